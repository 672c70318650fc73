/*
 * Fetches the list of gateways for a user from GatewayApiService and passes it to the view.
 * setGwid stores the chosen gateway id in shared preferences.
 */
package com.elvadex.main.presenter;

import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.util.SPUtils;
import com.elvadex.main.apiservice.GatewayApiService;
import com.elvadex.main.contract.SwitchGatewayContract;
import com.elvadex.main.entity.GatewayResult;

import java.util.List;

public class SwitchGatewayPresenter extends BasePresenter<SwitchGatewayContract.View> implements SwitchGatewayContract.Presenter {
    @Override
    public void getGatewayList(int uid) {
        // A successful result and an error each reach the view only while it is still attached.
        addSubscribe(create(GatewayApiService.class).listThisGateways(uid), new BaseObserver<List<GatewayResult>>(getView()) {
            @Override
            protected void onSuccess(List<GatewayResult> gatewayResultList) {
                if (isViewAttached()) {
                    getView().onGatewayList(gatewayResultList);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    getView().onError(errcode, errmsg);
                }
            }
        });
    }

    public void setGwid(int gwid) {
        // Writes the id under the key gwid using the application context, so this does not depend
        // on a view being attached.
        SPUtils.put(BaseApplication.getApplication(), "gwid", gwid);
    }
}
