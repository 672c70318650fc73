/*
 * Manages the users of a health gateway. getUsers fetches them from the server, passes them to the
 * view and mirrors them into the local database, and getUsersForDb reads that copy back
 * synchronously by gateway id. Add, edit and delete each report one int to their own callback
 * interface, 20000 on success or the server errcode on failure. They do not touch the local copy,
 * which changes only when getUsers succeeds again.
 */
package com.elvadex.health.presenter;

import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.mvp.IView;
import com.elvadex.health.apiservice.HealthApiService;
import com.elvadex.health.contract.HealthUserContract;
import com.elvadex.health.db.DbManager;
import com.elvadex.health.db.DeviceUserInfoDao;
import com.elvadex.health.entity.DeviceUserInfo;

import java.util.List;

public class HealthUserPresenter extends BasePresenter<IView> implements HealthUserContract.Presenter {

    @Override
    public void getUsers(int gwid) {
        HealthApiService healthApiService = create(HealthApiService.class);
        addSubscribe(healthApiService.findEquipmentUser(gwid), new BaseObserver<List<DeviceUserInfo>>(getView()) {
            @Override
            protected void onSuccess(List<DeviceUserInfo> data) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof HealthUserContract.View)
                        ((HealthUserContract.View) getView()).onUsers(data);
                }
                // The database write sits outside the view check, so the cache is refreshed even
                // when the view has detached.
                DeviceUserInfoDao deviceUserInfoDao = DbManager.getInstance().getDeviceUserInfoDao();
                // Every row is removed, not just the rows of this gwid, so after a fetch the table
                // holds only the users from the latest response.
                deviceUserInfoDao.deleteAll();
                // Inserts the whole list in one transaction; a row whose key already exists is
                // overwritten instead of causing a failure.
                deviceUserInfoDao.insertOrReplaceInTx(data);
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    // A failed fetch leaves the database as it was, so getUsersForDb keeps
                    // returning the earlier list.
                    getView().onError(errcode, errmsg);
                }
            }
        });
    }

    @Override
    public void addUser(int gwid, String nickname) {
        HealthApiService healthApiService = create(HealthApiService.class);
        addSubscribe(healthApiService.addEquipmentUser(gwid, nickname), new BaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object data) {
                if (isViewAttached()) {
                    IView view = getView();
                    // 20000 is reported to the view as the success code
                    if (view != null && view instanceof HealthUserContract.AddUserCallback)
                        ((HealthUserContract.AddUserCallback) getView()).onAddUserCallback(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof HealthUserContract.AddUserCallback)
                        ((HealthUserContract.AddUserCallback) getView()).onAddUserCallback(errcode);
                }
            }
        });
    }

    @Override
    public void editUser(int gwid, int uid, String nickname) {
        HealthApiService healthApiService = create(HealthApiService.class);
        addSubscribe(healthApiService.modifyEquipmentUser(gwid, uid, nickname), new BaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object data) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof HealthUserContract.EditUserCallback)
                        ((HealthUserContract.EditUserCallback) getView()).onEditUserCallback(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof HealthUserContract.EditUserCallback)
                        ((HealthUserContract.EditUserCallback) getView()).onEditUserCallback(errcode);
                }
            }
        });
    }

    @Override
    public void delUser(int gwid, int uid) {
        HealthApiService healthApiService = create(HealthApiService.class);
        addSubscribe(healthApiService.delEquipmentUser(gwid, uid), new BaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object data) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof HealthUserContract.DelUserCallback)
                        ((HealthUserContract.DelUserCallback) getView()).onDelUserCallback(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof HealthUserContract.DelUserCallback)
                        ((HealthUserContract.DelUserCallback) getView()).onDelUserCallback(errcode);
                }
            }
        });
    }

    /**
     * Returns cached users of one gateway without any network access. The result reflects the last
     * successful getUsers, and because each fetch clears the whole table, users of any gateway
     * other than the last one fetched are absent.
     */
    public List<DeviceUserInfo> getUsersForDb(int gwid) {
        // in with a single value works as an equality match on the gateway column.
        return DbManager.getInstance().getDeviceUserInfoDao().queryBuilder().where(DeviceUserInfoDao.Properties.Gwid.in(gwid)).list();
    }
}
