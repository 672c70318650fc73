/*
 * Presenter for the add-gateway contract, attached to its view through the base presenter. It
 * keeps no fields, and its constructor sets nothing up.
 */
package com.elvadex.main.presenter;

import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.main.contract.AddGatewayContract;

public class AddGatewayPresenter extends BasePresenter<AddGatewayContract.View>
        implements AddGatewayContract.Presenter {

    public AddGatewayPresenter()
    {

    }

    @Override
    public void gatewayBindRoot(final String gwid, final String uid, final String mac,final String address){
    }
}
