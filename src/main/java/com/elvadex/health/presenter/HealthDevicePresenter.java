/*
 * Drives the health-device screens: each public method creates a HealthApiService, issues one
 * gateway or device request, and hands it with an anonymous BaseObserver to addSubscribe. Results
 * come back only through view callbacks, never as return values. The list call forwards the
 * devices or the error to the view. The four changing calls each report a single int to their own
 * callback interface, 20000 on success or the server's errcode on failure, so a view can implement
 * just the callbacks it needs.
 */
package com.elvadex.health.presenter;

import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.mvp.IView;
import com.elvadex.health.apiservice.HealthApiService;
import com.elvadex.health.contract.HealthDeviceContract;
import com.elvadex.health.entity.HealthDeviceInfo;

import java.util.List;

/**
 * Holds no fields of its own; each call builds its own service and observer, so separate requests
 * share nothing beyond what the base class keeps.
 */
public class HealthDevicePresenter extends BasePresenter<IView> implements HealthDeviceContract.Presenter {
    @Override
    public void getDeviceList(int gwid) {
        HealthApiService healthApiService = create(HealthApiService.class);
        // Both outcomes reach the view only while isViewAttached holds; once the view has
        // detached, the result is dropped.
        addSubscribe(healthApiService.findEquipmentHealth(gwid), new BaseObserver<List<HealthDeviceInfo>>(getView()) {
            @Override
            protected void onSuccess(List<HealthDeviceInfo> data) {
                if (isViewAttached()) {
                    IView view = getView();
                    // The device list goes only to a view implementing HealthDeviceContract.View.
                    // Any other IView gets nothing on success but still receives errors through
                    // the base onError.
                    if (view != null && view instanceof HealthDeviceContract.View) {
                        ((HealthDeviceContract.View) getView()).onDatas(data);
                    }
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    // Failures here pass both code and message to IView.onError, unlike the
                    // changing calls below, which pass only the code to their callback.
                    getView().onError(errcode, errmsg);
                }
            }
        });
    }

    @Override
    public void addDevice(int gwid, String bluetooth, String equipmentUUid, int type) {
        HealthApiService healthApiService = create(HealthApiService.class);
        addSubscribe(healthApiService.binding(gwid, bluetooth, equipmentUUid, type), new BaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object data) {
                if (isViewAttached()) {
                    IView view = getView();
                    // 20000 is reported to the view as the success code
                    if (view != null && view instanceof HealthDeviceContract.AddDeviceCallback)
                        ((HealthDeviceContract.AddDeviceCallback) getView()).onAddDeviceCallback(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                // The same callback is reused with the server errcode in place of 20000, so
                // callers tell the outcome apart only by comparing the code; errmsg is dropped.
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof HealthDeviceContract.AddDeviceCallback)
                        ((HealthDeviceContract.AddDeviceCallback) getView()).onAddDeviceCallback(errcode);
                }
            }
        });
    }

    @Override
    public void deleteDevice(int gwid, int id) {
        HealthApiService healthApiService = create(HealthApiService.class);
        addSubscribe(healthApiService.unbind(gwid, id), new BaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object data) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof HealthDeviceContract.DeleteDeviceCallback)
                        ((HealthDeviceContract.DeleteDeviceCallback) getView()).onDeleteDeviceCallback(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof HealthDeviceContract.DeleteDeviceCallback)
                        ((HealthDeviceContract.DeleteDeviceCallback) getView()).onDeleteDeviceCallback(errcode);
                }
            }
        });
    }

    @Override
    public void deviceBindUser(int did, int uid) {
        HealthApiService healthApiService = create(HealthApiService.class);
        addSubscribe(healthApiService.equipmentBindingUser(did, uid), new BaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object data) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof HealthDeviceContract.BindUserCallback)
                        ((HealthDeviceContract.BindUserCallback) getView()).onDeviceBindUserCallback(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof HealthDeviceContract.BindUserCallback)
                        ((HealthDeviceContract.BindUserCallback) getView()).onDeviceBindUserCallback(errcode);
                }
            }
        });
    }

    @Override
    public void unindUser(int did) {
        HealthApiService healthApiService = create(HealthApiService.class);
        addSubscribe(healthApiService.equipmentDelBindingUser(did), new BaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object data) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof HealthDeviceContract.UnindUserCallback)
                        ((HealthDeviceContract.UnindUserCallback) getView()).onUnindUserCallback(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof HealthDeviceContract.UnindUserCallback)
                        ((HealthDeviceContract.UnindUserCallback) getView()).onUnindUserCallback(errcode);
                }
            }
        });
    }
}
