/*
 * Loads and deletes gateway users through GatewayApiService, registering each request with
 * addSubscribe. Results are forwarded to a UsersContract view only while that view is still
 * attached.
 */
package com.elvadex.main.presenter;

import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.main.apiservice.GatewayApiService;
import com.elvadex.main.contract.UsersContract;
import com.elvadex.main.entity.GatewayUserInfo;

import java.util.List;

public class UsersPresenter extends BasePresenter<UsersContract.View> implements UsersContract.Presenter {
    @Override
    public void getUsers(int gwid) {
        addSubscribe(create(GatewayApiService.class).gatewayDumpUser(gwid), new BaseObserver<List<GatewayUserInfo>>(getView()) {
            @Override
            protected void onSuccess(List<GatewayUserInfo> users) {
                if (isViewAttached()) {
                    if (users != null && users.size() > 0) {
                        for (GatewayUserInfo gatewayUserInfo : users) {
                            // Copies each user's id into uid before the view sees the list. A null
                            // or empty list is passed on unchanged.
                            gatewayUserInfo.setUid(gatewayUserInfo.getId());
                        }
                    }
                    getView().onUsers(users);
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

    @Override
    public void gatewayDelUser(int gwid, int uid) {
        addSubscribe(create(GatewayApiService.class).gatewayDelUser(gwid, uid), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String msg) {
                if (isViewAttached()) {
                    // The response text is ignored; the view is only told that the deletion
                    // finished.
                    getView().onDelete();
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
}
