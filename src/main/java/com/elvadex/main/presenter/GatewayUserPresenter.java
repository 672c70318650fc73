/*
 * Manages the users of one gateway through four server requests: listing users, deleting one,
 * adding one by uid with a nickname and type, and binding a root user. Each request is registered
 * with addSubscribe, and its observer talks to the view only while the view is attached and
 * implements the matching contract interface. Listing delivers the list to
 * GatewayUserContract.View and sends failures to the generic onError. Delete, add and bind report
 * a single int code, which is 20000 on success or the server errcode on failure, so the error
 * message text is dropped. Add and bind share AddUserCallback, so a view running both cannot tell
 * which one answered.
 */
package com.elvadex.main.presenter;

import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.apiservice.GatewayApiService;
import com.elvadex.main.contract.GatewayUserContract;
import com.elvadex.main.entity.GatewayUserInfo;

import java.util.List;

public class GatewayUserPresenter extends BasePresenter<IView> implements GatewayUserContract.Presenter {
    @Override
    public void getUsers(int gwid) {
        // gwid picks the gateway whose users the server returns; nothing is stored locally.
        addSubscribe(create(GatewayApiService.class).gatewayDumpUser(gwid),
                new BaseObserver<List<GatewayUserInfo>>(getView()) {
                    @Override
                    protected void onSuccess(List<GatewayUserInfo> users) {
                        // The view is checked again inside the callback because it may have
                        // detached while the request was running.
                        if (isViewAttached()){
                            IView view = getView();
                            if (view != null) {
                                // Views of another type silently receive nothing, not even an
                                // empty list.
                                if (view instanceof GatewayUserContract.View) {
                                    ((GatewayUserContract.View) getView()).onDatas(users);
                                }
                            }
                        }
                    }

                    // Listing failures go to the view's generic onError with both the code and the
                    // message.
                    @Override
                    protected void onError(int errcode, String errmsg) {
                        if (isViewAttached()){
                            getView().onError(errcode,errmsg);
                        }
                    }
                });
    }

    @Override
    public void delUser(int gwid, int uid) {
        // The delete result reaches the view only through DelUserCallback, never through onError.
        addSubscribe(create(GatewayApiService.class).gatewayDelUser(gwid, uid),
                new BaseObserver<String>(getView()) {
                    @Override
                    protected void onSuccess(String msg) {
                        if (isViewAttached()){
                            IView view = getView();
                            if (view != null) {
                                if (view instanceof GatewayUserContract.DelUserCallback) {
                                    ((GatewayUserContract.DelUserCallback) getView()).onDelUserCallback(20000);
                                }
                            }
                        }
                    }

                    // Failures use the same callback as success and carry the server errcode in
                    // place of 20000, so the view must compare the code with 20000 to learn the
                    // outcome.
                    @Override
                    protected void onError(int errcode, String errmsg) {
                        if (isViewAttached()){
                            IView view = getView();
                            if (view != null) {
                                if (view instanceof GatewayUserContract.DelUserCallback) {
                                    ((GatewayUserContract.DelUserCallback) getView()).onDelUserCallback(errcode);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void addUser(int gwid, int uid, String nickname, int type) {
        // Adds a user by uid; nickname and type are passed to the server unchanged.
        addSubscribe(create(GatewayApiService.class)
                .gatewayAddUserForUid(gwid,uid,nickname,type),
                new BaseObserver<String>(getView()) {
                    @Override
                    protected void onSuccess(String msg) {
                        if (isViewAttached()){
                            IView view = getView();
                            if (view != null) {
                                if (view instanceof GatewayUserContract.AddUserCallback) {
                                    ((GatewayUserContract.AddUserCallback) getView()).onAddUserCallback(20000);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onError(int errcode, String errmsg) {
                        if (isViewAttached()){
                            if (isViewAttached()){
                                IView view = getView();
                                if (view != null) {
                                    if (view instanceof GatewayUserContract.AddUserCallback) {
                                        ((GatewayUserContract.AddUserCallback) getView()).onAddUserCallback(errcode);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void gatewayBindRoot(int gwid, int uid, int operateUid) {
        // Sends uid and operateUid to gatewayBindRoot in that order, together with two fixed
        // string arguments.
        addSubscribe(create(GatewayApiService.class)
                .gatewayBindRoot(gwid,uid,operateUid,"",""),
                new BaseObserver<String>(getView()) {
                    @Override
                    protected void onSuccess(String msg) {
                        if (isViewAttached()){
                            IView view = getView();
                            if (view != null) {
                                // Success is reported through AddUserCallback with 20000, the same
                                // path addUser uses.
                                if (view instanceof GatewayUserContract.AddUserCallback) {
                                    ((GatewayUserContract.AddUserCallback) getView()).onAddUserCallback(20000);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onError(int errcode, String errmsg) {
                        if (isViewAttached()){
                            if (isViewAttached()){
                                IView view = getView();
                                if (view != null) {
                                    // Bind failures also arrive as onAddUserCallback(errcode), the
                                    // same as a failed add.
                                    if (view instanceof GatewayUserContract.AddUserCallback) {
                                        ((GatewayUserContract.AddUserCallback) getView()).onAddUserCallback(errcode);
                                    }
                                }
                            }
                        }
                    }
                });
    }
}
