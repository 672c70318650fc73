/*
 * Drives the camera screens: each public method sends one request through MonitorApiService,
 * registers it with addSubscribe, and hands the result to whichever view contract the attached
 * view implements. Fetching the list rewrites the local camera table before the view, the camera
 * connections and data event 5 hear about it. Adding or editing a camera also broadcasts an MQTT
 * update built from the app id and gateway id held in AppCache. The callbacks check isViewAttached
 * first and then the view's type, so a view that lacks the matching contract gets no result.
 */
package com.elvadex.monitor.presenter;

import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.event.DataEvent;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.mvp.IView;
import com.elvadex.devicebase.Cmd;
import com.elvadex.monitor.apiservice.MonitorApiService;
import com.elvadex.monitor.bean.CameraInfo;
import com.elvadex.monitor.contract.MonitorContract;
import com.elvadex.monitor.db.CameraInfoDao;
import com.elvadex.monitor.db.DbManager;
import com.elvadex.mqtt.util.MqUtils;
import com.tutk.CameraStatusUtil;

import java.util.List;

/**
 * Function:数据交互处理
 */
public class MonitorPresenter extends BasePresenter<IView> implements MonitorContract.Presenter {

    /**
     * 摄像头数据库
     */
    private CameraInfoDao cameraDao;

    /**
     * 构造函数
     */
    public MonitorPresenter(){
        // The DAO is fetched once from the DbManager singleton and reused by every getCamera
        // success.
        cameraDao = DbManager.getInstance().getCameraInfoDao();
    }

    /**
     * 获取摄像头列表，成功后写入本地数据库并连接所有摄像头
     */
    @Override
    public void getCamera(final int gwid) {
        addSubscribe(create(MonitorApiService.class).cameraSelect(gwid),new BaseObserver<List<CameraInfo>>(getView()) {
            @Override
            protected void onSuccess(final List<CameraInfo> data) {
                // deleteAll runs before the insert, so after a success the table holds exactly
                // this response's cameras rather than a merge with earlier rows; insertInTx writes
                // the whole list in one transaction.
                cameraDao.deleteAll();
                cameraDao.insertInTx(data);
                if (isViewAttached()) {
                    if(getView() instanceof MonitorContract.View){
                        ((MonitorContract.View) getView()).onCameraList(data);
                    }
                }
                // Camera connections and data event 5 are triggered even when no view is attached,
                // and only after the table has been rewritten.
                CameraStatusUtil.getInstance(mContext).connectAllCamera();
                DataEvent.getInstance().OnDataEvent(5);

            }

            @Override
            protected void onError(int errcode, String errmsg) {
                // Errors go through the base IView.onError, so unlike the other methods any
                // attached view receives them without a type check.
                if (isViewAttached()) {
                    getView().onError(errcode, errmsg);
                }
            }
        });
    }

    /**
     * 获取摄像头列表（本地），未实现，始终返回 null
     */
    @Override
    public List<CameraInfo> getCameraForLocal(int gwid) {
        return null;
    }

    /**
     * 删除摄像头
     * @param id 摄像头id
     */
    @Override
    public void deleteCamera(int id) {
        addSubscribe(create(MonitorApiService.class).cameraDelete(id),new BaseObserver<String>(getView()){
            @Override
            protected void onSuccess(String data) {
                // Success reports the fixed code 20000 where the error branch passes the server's
                // errcode, so a DelView tells the outcomes apart by the code alone.
                if (isViewAttached()) {
                    if(getView() instanceof MonitorContract.DelView){
                        ((MonitorContract.DelView)getView()).onDelCallback(20000);
                    }
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    if(getView() instanceof MonitorContract.DelView){
                        //error delete Camera
                        ((MonitorContract.DelView)getView()).onDelCallback(errcode);
                    }
                }
            }
        });
    }

    /**
     * 编辑摄像头
     *
     * @param cameraInfo 参数实体类
     */
    @Override
    public void editCamera(CameraInfo cameraInfo) {
        // Eleven fields of the entity, starting with its id, are passed by position, so their
        // order must match the parameters of cameraModify.
        addSubscribe(create(MonitorApiService.class).cameraModify(cameraInfo.getId(),cameraInfo.getGwid(),cameraInfo.getType(),cameraInfo.getWifiPwd(),
                cameraInfo.getWifi(),cameraInfo.getAccount(),cameraInfo.getCode(),cameraInfo.getRoom(),
                cameraInfo.getPassword(),cameraInfo.getName(),cameraInfo.getVersion()),new BaseObserver<String>(getView()){
            @Override
            protected void onSuccess(String data) {
                // The MQTT update uses the app id and gateway id from AppCache, not the gwid of
                // the edited camera.
                MqUtils.sendUpdateToApp(Cmd.PROFILE_TYPE_CAMERA, AppCache.getInstance().getAppId(),
                        AppCache.getInstance().getGwid());
                if (isViewAttached()) {
                    if(getView() instanceof MonitorContract.EditView){
                        ((MonitorContract.EditView)getView()).onEditCallback(20000,"");
                    }
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    if(getView() instanceof MonitorContract.EditView){
                        ((MonitorContract.EditView)getView()).onEditCallback(errcode,errmsg);
                    }
                }
            }
        });
    }

    /**
     * 添加摄像头
     *
     * @param cameraInfo 参数实体类
     */
    @Override
    public void addCamera(final CameraInfo cameraInfo) {
        // The same ten fields as an edit, without the id.
        addSubscribe(create(MonitorApiService.class).cameraAdd(cameraInfo.getGwid(),cameraInfo.getType(),cameraInfo.getWifiPwd(),
                cameraInfo.getWifi(),cameraInfo.getAccount(),cameraInfo.getCode(),cameraInfo.getRoom(),
                cameraInfo.getPassword(),cameraInfo.getName(),cameraInfo.getVersion()),new BaseObserver<String>(getView()){
            @Override
            protected void onSuccess(String data) {
                // A fresh getCamera for the camera's own gateway reloads the list and rewrites the
                // local table; it is asynchronous, so the MQTT update and the AddView callback
                // below run before that list arrives.
                getCamera(cameraInfo.getGwid());
                MqUtils.sendUpdateToApp(Cmd.PROFILE_TYPE_CAMERA, AppCache.getInstance().getAppId(),
                        AppCache.getInstance().getGwid());
                if (isViewAttached()) {
                    if(getView() instanceof MonitorContract.AddView){
                        ((MonitorContract.AddView)getView()).onAddCallback(20000,"");
                    }
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    if(getView() instanceof MonitorContract.AddView){
                        ((MonitorContract.AddView)getView()).onAddCallback(errcode,errmsg);
                    }
                }
            }
        });
    }

}
