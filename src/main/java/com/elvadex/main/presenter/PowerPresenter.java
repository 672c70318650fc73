/*
 * Presenter bound to PowerContract.View; its getPower method has an empty body and does nothing.
 */
package com.elvadex.main.presenter;

import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.main.contract.PowerContract;

public class PowerPresenter extends BasePresenter<PowerContract.View> implements PowerContract.Presenter {
    @Override
    public void getPower() {
    }
}
