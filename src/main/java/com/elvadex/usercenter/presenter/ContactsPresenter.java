/*
 * Drives contact management against UserCenterApiService: each method builds one request for a
 * gateway id, subscribes it through addSubscribe and routes the result back to the attached view.
 * Successful add, import, edit and delete all call sendUpdateContactsMsg first, which sends a
 * contacts-profile update through MqUtils, and then report code 20000 to the view. Results reach
 * the view only when it implements the matching ContactsContract callback interface; otherwise no
 * callback is made. Failures of single add, edit and delete go to that same callback with the
 * server error code, while list and import failures go to the generic onError.
 */
package com.elvadex.usercenter.presenter;

import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.mvp.IView;
import com.elvadex.devicebase.Cmd;
import com.elvadex.mqtt.util.MqUtils;
import com.elvadex.usercenter.apiservice.UserCenterApiService;
import com.elvadex.usercenter.contract.ContactsContract;
import com.elvadex.usercenter.entity.ContactsInfo;

import java.util.List;

public class ContactsPresenter extends BasePresenter<IView> implements ContactsContract.Presenter {

    @Override
    public void getContracts(int gwid) {
        // Fetches the contact list for gwid; the list is handed to onDatas only if the view is a
        // ContactsContract.View.
        addSubscribe(create(UserCenterApiService.class).findRelationshipPhone(gwid), new BaseObserver<List<ContactsInfo>>(getView()) {

            @Override
            protected void onSuccess(List<ContactsInfo> datas) {
                if (isViewAttached() && getView() != null && getView() instanceof ContactsContract.View) {
                    ((ContactsContract.View) getView()).onDatas(datas);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                // Only attachment is checked here, because onError is declared on the base IView
                // type that getView returns.
                if (isViewAttached()) {
                    getView().onError(errcode, errmsg);
                }
            }
        });
    }

    @Override
    public void addContract(int gwid, String name, String phone) {
        addSubscribe(create(UserCenterApiService.class).addRelationshipPhone(gwid, name, phone), new BaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object msg) {
                // The update message goes out before the view check, so it is sent even when the
                // view has detached or does not implement the callback.
                sendUpdateContactsMsg();
                // 20000 is passed on success; on failure the same callback receives the server
                // error code instead, so the view tells the two apart by this value.
                if (isViewAttached() && getView() != null && getView() instanceof ContactsContract.AddContractCallback) {
                    ((ContactsContract.AddContractCallback) getView()).onAddContractCallback(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached() && getView() != null && getView() instanceof ContactsContract.AddContractCallback) {
                    ((ContactsContract.AddContractCallback) getView()).onAddContractCallback(errcode);
                }
            }
        });
    }

    @Override
    public void addContracts(int gwid, String jsonUser) {
        // jsonUser is passed straight to relationshipImport, so a whole batch is imported in one
        // request and one update message covers it.
        addSubscribe(create(UserCenterApiService.class).relationshipImport(gwid, jsonUser), new BaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object o) {
                sendUpdateContactsMsg();
                if (isViewAttached() && getView() != null && getView() instanceof ContactsContract.AddContractsCallback) {
                    ((ContactsContract.AddContractsCallback) getView()).onAddContractsCallback(20000);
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
    public void editContract(int gwid, int id, String name, String phone) {
        // Edits the contact with the given id under gwid; the flow matches addContract, reporting
        // through EditContractCallback.
        addSubscribe(create(UserCenterApiService.class).modifyRelationshipPhone(gwid, id, name, phone), new BaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object data) {
                sendUpdateContactsMsg();
                if (isViewAttached() && getView() != null && getView() instanceof ContactsContract.EditContractCallback) {
                    ((ContactsContract.EditContractCallback) getView()).onEditContractCallback(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached() && getView() != null && getView() instanceof ContactsContract.EditContractCallback) {
                    ((ContactsContract.EditContractCallback) getView()).onEditContractCallback(errcode);
                }
            }
        });
    }

    @Override
    public void deleteContract(int gwid, int id) {
        // Deletes by contact id; the flow matches addContract, reporting through
        // DelContractCallback.
        addSubscribe(create(UserCenterApiService.class).delRelationshipPhoned(gwid, id), new BaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object data) {
                sendUpdateContactsMsg();
                if (isViewAttached() && getView() != null && getView() instanceof ContactsContract.DelContractCallback) {
                    ((ContactsContract.DelContractCallback) getView()).onDelContractCallback(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached() && getView() != null && getView() instanceof ContactsContract.DelContractCallback) {
                    ((ContactsContract.DelContractCallback) getView()).onDelContractCallback(errcode);
                }
            }
        });
    }

    /**
     * Reads app id and gateway id from AppCache when called, so the gateway sent is the cached
     * one, which may differ from the gwid passed to the request that just succeeded.
     */
    public void sendUpdateContactsMsg() {
        MqUtils.sendUpdateToApp(Cmd.PROFILE_TYPE_CONTACTS, AppCache.getInstance().getAppId(), AppCache.getInstance().getGwid());
    }
}
