/*
 * Drives the device control screens on top of the remote presenter. It builds mixed lists of a
 * gateway's locally stored devices, remotes and sectors, deletes devices and sectors on the
 * server, and refreshes the local device table from the cloud. Local lists are built on a new
 * thread and reported on the main thread, while network calls go through the base presenter's
 * subscriptions. Delete results go through one callback that receives either the server's error
 * code or 20000. Each view callback fires only when the attached view implements the matching
 * contract interface.
 */
package com.elvadex.main.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.event.DataEvent;
import com.elvadex.commonbase.mvp.IView;
import com.elvadex.devicebase.Cmd;
import com.elvadex.devicebase.DeviceStatus;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.R;
import com.elvadex.main.apiservice.GatewayApiService;
import com.elvadex.main.apiservice.ProfileApiService;
import com.elvadex.main.contract.ControlContract;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.GatewayDeviceResultDao;
import com.elvadex.main.db.RemoteInfoDao;
import com.elvadex.main.db.SectorInfoDao;
import com.elvadex.main.entity.AlertResult;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.ProfileResult;
import com.elvadex.main.entity.SectorInfo;
import com.elvadex.main.mqtt.MqUtil;
import com.elvadex.remote.bean.RemoteInfo;
import com.elvadex.remote.presenter.RemotePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ControlPresenter extends RemotePresenter
        implements ControlContract.Presenter, ControlContract.DelDevicePresenter{

    /**
     * Shared by getAllDeviceList and getDeviceList: each call stores its own subscription here,
     * and detachView disposes whichever one was stored last.
     */
    private Disposable disposable;

    public ControlPresenter()
    {

    }


    @Override
    public void getAllDeviceList(final int gwid) {
        disposable = Observable
                .create(new ObservableOnSubscribe<List<Object>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Object>> e) {
                        GatewayDeviceResultDao dao = DbManager.getInstance().getDeviceResultDao();
                        List<GatewayDeviceResult> devicelist = dao.queryBuilder().where(GatewayDeviceResultDao.Properties.GatewayId.in(gwid)).list();
                        if (devicelist != null && devicelist.size() > 0) {
                            for(GatewayDeviceResult result:devicelist){
                                // Each device's current status is looked up by its address code.
                                // The icon and text colour are then derived from the device type
                                // plus that status, so the list shows the state at the moment it
                                // is built.
                                int status = DeviceStatus.getStatus(result.getAddrCode(), 0);
                                result.setStatus(status);
                                int textColor = DeviceUtils.getDeviceTextColor(result.getDeviceType(), status);
                                result.setImgRes(DeviceUtils.getDeviceImage(result.getDeviceType(), status, 1));
                                result.setTextColorRes(textColor);
                            }
                        }

                        RemoteInfoDao remoteDao = DbManager.getInstance().getRemoteInfoDao();
                        List<RemoteInfo> remoteList = remoteDao.queryBuilder().where(RemoteInfoDao.Properties.Gwid.in(gwid)).list();
                        if (remoteList != null && remoteList.size() > 0) {
                            for(RemoteInfo info:remoteList){
                                // Remotes of type 1 use the step text colour and every other type
                                // uses the timer colour. The icon depends only on the remote type.
                                int textColor = (info.getDeviceType() == 1)
                                        ? R.color.step_text_color : R.color.timer_text_color;
                                info.setImgRes(DeviceUtils.getRemountImage(info.getDeviceType()));
                                info.setTextColorRes(textColor);
                            }

                        }
                        // Remotes are added before devices, so the view receives all remotes
                        // first. A null query result adds nothing.
                        final List<Object> list = new ArrayList<>();
                        if(remoteList != null){
                            list.addAll(remoteList);
                        }

                        if(devicelist != null){
                            list.addAll(devicelist);
                        }
                        e.onNext(list);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Object>>() {
                    @Override
                    public void accept(List<Object> s) {
                        if(isViewAttached()){
                            IView iView = getView();
                            // The callback is skipped unless the view implements AllDeviceView,
                            // because this presenter is shared by several kinds of view.
                            if(iView != null && iView instanceof ControlContract.AllDeviceView){
                                ((ControlContract.AllDeviceView)getView()).onAllDeviceList(s);
                            }

                        }
                    }
                });

    }

    @Override
    public void getDeviceList(final int gwid) {
        disposable = Observable
                .create(new ObservableOnSubscribe<List<Object>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Object>> e) {
                        GatewayDeviceResultDao deviceDao = DbManager.getInstance().getDeviceResultDao();
                        List<GatewayDeviceResult> devices = deviceDao.queryBuilder().where(GatewayDeviceResultDao.Properties.GatewayId.in(gwid)).list();
                        SectorInfoDao sectorDao = DbManager.getInstance().getSectorDao();
                        List<SectorInfo> sectors = sectorDao.queryBuilder().where(SectorInfoDao.Properties.Gwid.in(gwid)).list();
                        // Here devices come first, then sectors. Both reach the view through the
                        // same onAllDeviceList callback that getAllDeviceList uses.
                        final List<Object> list = new ArrayList<>();
                        if(devices != null && devices.size() > 0){
                            list.addAll(devices);
                        }
                        if(sectors != null && sectors.size() > 0){
                            list.addAll(sectors);
                        }
                        e.onNext(list);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Object>>() {
                    @Override
                    public void accept(List<Object> s) {
                        if(isViewAttached()){
                            IView iView = getView();
                            if(iView != null && iView instanceof ControlContract.AllDeviceView){
                                ((ControlContract.AllDeviceView)getView()).onAllDeviceList(s);
                            }

                        }
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    @Override
    public void delDevice(final int gwid,final GatewayDeviceResult info){

        addSubscribe(create(GatewayApiService.class).gatewayDeviceDel(gwid,info.getId()), new BaseObserver<List<AlertResult>>(getView()) {
            @Override
            protected void onSuccess(List<AlertResult> data) {

                // Once the server has deleted the record, a control message is sent for the
                // removed device's type and address on this gateway. The device list is then
                // reloaded from the cloud, and the delete callback gets 20000.
                MqUtil.sendControlMessage(info.getDeviceType(), 117,info.getAddrCode(),gwid);
                getDevicesForCloud(gwid);
                editDevicesResult(20000);

            }

            @Override
            protected void onError(int code, String msg) {

                editDevicesResult(code);

            }
        });
    }

    /**
     * Removes a sector from the gateway's PROFILE_TYPE_SECTOR profile, which the server stores as a
     * JSON list.
     * Every call here uses the sector's own gateway id.
     */
    @Override
    public void delSector(int gwid,final SectorInfo sector){

        addSubscribe(create(ProfileApiService.class).profileDump(sector.getGwid(), Cmd.PROFILE_TYPE_SECTOR), new BaseObserver<List<ProfileResult>>(getView()) {
            @Override
            protected void onSuccess(List<ProfileResult> result) {

                // With no sector profile on the server there is nothing to remove, and the
                // callback still gets 20000.
                if(result == null || result.size() <= 0){
                    editDevicesResult(20000);
                    return;
                }
                if(result.size() > 1){

                    // keep only the first profile, remove the duplicates
                    for(int i  = 1;i <  result.size();i++){
                        // The extra profiles are deleted by separate requests whose results are
                        // ignored. The edit below goes ahead without waiting for them.
                        addSubscribe(create(ProfileApiService.class).profileDelete(result.get(i).getGatewayId(),result.get(i).getId()), new BaseObserver<String>(getView()) {

                            @Override
                            protected void onSuccess(String data) {

                            }

                            @Override
                            protected void onError(int code, String msg) {

                            }
                        });
                    }
                }

                ProfileResult resultModify = result.get(0);

                Gson gson = new Gson();


                List<SectorInfo> list = null;
                try {
                    // A profile that fails to parse leaves list null and is handled the same way
                    // as an empty one.
                    list = gson.fromJson(resultModify.getProfile(), new TypeToken<List<SectorInfo>>(){}.getType());
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                if(list == null || list.size() <= 0){
                    editDevicesResult(20000);
                    return;
                }

                boolean canDelete = false;
                // Codes are compared ignoring case, and only the first match is removed. Breaking
                // right after remove keeps the for-each loop from moving on over the changed list,
                // which would throw ConcurrentModificationException.
                for(SectorInfo info : list){
                    if(sector.getCode().equalsIgnoreCase(info.getCode())){
                        list.remove(info);
                        canDelete = true;
                        break;
                    }
                }

                if(canDelete){
                    // The remaining sectors are written back as JSON under the first profile's id.
                    addSubscribe(create(ProfileApiService.class).profileModify(sector.getGwid(),resultModify.getId(), gson.toJson(list)), new BaseObserver<String>(getView()) {
                        @Override
                        protected void onSuccess(String data) {

                            // On success the local sector list is reloaded through a new
                            // SectorPresenter. Update messages are then published for the gateway
                            // and, with this app's id, through sendUpdateToApp. Only after that
                            // does the callback get 20000.
                            new SectorPresenter().getSectorListForRemote(sector.getGwid());

                            MqUtil.sendUpdateMessage(Cmd.PROFILE_TYPE_SECTOR, "update", sector.getGwid());
                            MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_SECTOR, AppCache.getInstance().getAppId(), sector.getGwid());

                            if(isViewAttached()){
                                editDevicesResult(20000);
                            }
                        }

                        @Override
                        protected void onError(int code, String msg) {

                            editDevicesResult(code);

                        }
                    });

                }
                else {
                    // A sector that is not in the profile is also reported as 20000.
                    editDevicesResult(20000);
                }
            }

            @Override
            protected void onError(int code, String msg) {

                editDevicesResult(code);

            }
        });

    }


    /**
     * The result reaches only a view that implements DelDeviceCallback; for any other view it is
     * dropped.
     */
    private void editDevicesResult(int resultCode)
    {
        if(isViewAttached()){
            IView iView = getView();
            if(iView != null && iView instanceof ControlContract.DelDeviceCallback){

                ((ControlContract.DelDeviceCallback)getView()).onDelDeviceCallback(resultCode);
            }
        }
    }



    @Override
    public void getDevicesForCloud(final int gwid){
        addSubscribe(create(GatewayApiService.class).gatewayDeviceDump(gwid), new BaseObserver<List<GatewayDeviceResult>>(getView()) {
            @Override
            protected void onSuccess(List<GatewayDeviceResult> data) {

                // The local table is replaced before data event PROFILE_TYPE_DEVICE fires, so
                // listeners that read the database see the new rows.
                saveDevcies(data);
                DataEvent.getInstance().OnDataEvent(Cmd.PROFILE_TYPE_DEVICE);
                if(isViewAttached()){
                    IView iView = getView();
                    // The fresh server list goes to onDeviceList only for views that implement
                    // ControlContract.View.
                    if(iView != null && iView instanceof ControlContract.View){
                        ((ControlContract.View)getView()).onDeviceList(data);
                    }
                }
            }

            @Override
            protected void onError(int code, String msg) {

                if(isViewAttached()){
                    getView().onError(code,msg);
                }
            }
        });
    }


    private void saveDevcies(final List<GatewayDeviceResult> devcies){
        // The table is emptied first, so a null or empty server response leaves no local devices.
        // Otherwise all rows are written in one transaction.
        DbManager.getInstance().getDeviceResultDao().deleteAll();
        if(devcies == null || devcies.size() <= 0){
            return;
        }
        DbManager.getInstance().getDeviceResultDao().insertOrReplaceInTx(devcies);
    }
}
