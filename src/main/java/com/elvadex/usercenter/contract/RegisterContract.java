/*
 * Pairs a presenter that registers from phone, password, zone and check code with a view that
 * receives a success message.
 */
package com.elvadex.usercenter.contract;

import com.elvadex.commonbase.mvp.IView;

public interface RegisterContract {
    interface View extends IView {

        void registerSuccess(String information);
    }

    interface Presenter {
        void register(String tel, String pwd, String zone, String ckCode);
    }
}
