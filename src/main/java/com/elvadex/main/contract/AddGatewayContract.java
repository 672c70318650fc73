/*
 * The presenter binds a gateway from string ids, MAC and address; the view's addGatewaySuccess
 * reports completion.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;

public interface AddGatewayContract {
    interface View extends IView{
        void addGatewaySuccess();
    }

    interface Presenter{
        void gatewayBindRoot(String gwid,String uid,String mac,String address);
    }
}
