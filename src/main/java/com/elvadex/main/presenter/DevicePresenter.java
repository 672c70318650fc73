/*
 * Drives the sector and device screens for a gateway. Each add, edit or delete goes to the profile
 * or gateway web service. On success it broadcasts an update through MqUtil to the gateway and to
 * other apps, then requests the full list again from the server. Each reload replaces a local
 * greenDAO table, fires a DataEvent, and hands the list to the attached view if that view
 * implements the matching contract interface. The ...ForLocal methods read those tables back and
 * add image, text colour and labels to each row for display, so they show only what the last
 * reload stored.
 */
package com.elvadex.main.presenter;

import android.util.ArrayMap;

import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.event.DataEvent;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.mvp.IView;
import com.elvadex.devicebase.Cmd;
import com.elvadex.devicebase.DeviceStatus;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.R;
import com.elvadex.main.apiservice.GatewayApiService;
import com.elvadex.main.apiservice.ProfileApiService;
import com.elvadex.main.contract.ControlContract;
import com.elvadex.main.contract.DeviceContract;
import com.elvadex.main.contract.SectorContract;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.GatewayDeviceResultDao;
import com.elvadex.main.db.MyAirInfoDao;
import com.elvadex.main.db.MyTvInfoDao;
import com.elvadex.main.db.RemoteInfoDao;
import com.elvadex.main.db.RoomInfoDao;
import com.elvadex.main.db.SectorInfoDao;
import com.elvadex.main.entity.AlertResult;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.RoomInfo;
import com.elvadex.main.entity.SectorInfo;
import com.elvadex.main.mqtt.MqUtil;
import com.elvadex.remote.bean.MyAirInfo;
import com.elvadex.remote.bean.MyTvInfo;
import com.elvadex.remote.bean.RemoteInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Serves both SectorContract and DeviceContract with a single IView type parameter; the narrower
 * view interfaces are reached by casting after an instanceof check, so one presenter instance can
 * back several screens.
 */
public class DevicePresenter extends BasePresenter<IView> implements SectorContract.Presenter, DeviceContract.Presenter {


    @Override
    public void addSector(final SectorInfo info) {
        // Success broadcasts update type PROFILE_TYPE_SECTOR for the sector's own gateway, but the
        // reload uses the cached gateway id, which may be a different one.
        addSubscribe(create(ProfileApiService.class).defenceAreaAdd(info.getGwid(), info.getDType(),
                info.getState(),info.getCameraId(),info.getLinkage(),info.getSectorType(),info.getCode(), info.getName()), new BaseObserver<String>(getView()) {

            // The reload is only requested here and is not waited for, so onAddSector is called
            // before the refreshed list comes back.
            @Override
            protected void onSuccess(String msg) {
                MqUtil.sendUpdateMessage(Cmd.PROFILE_TYPE_SECTOR,"update",info.getGwid());
                MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_SECTOR, AppCache.getInstance().getAppId(),info.getGwid());
                getSectorList(AppCache.getInstance().getGwid());
                // The view gets 20000 on success and the server's error code on failure, so one
                // callback reports both outcomes.
                if (isViewAttached() && getView() instanceof SectorContract.AddView) {
                    ((SectorContract.AddView)getView()).onAddSector(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached() && getView() instanceof SectorContract.AddView) {
                    ((SectorContract.AddView)getView()).onAddSector(errcode);
                }
            }
        });

    }

    @Override
    public void deleteSectorInfo(String deviceId) {
    }

    /**
     * Same sequence as addSector, but the sector id is sent first so the server changes that
     * existing row; the broadcasts use the sector's gateway while the reload uses the cached one.
     */
    @Override
    public void editSector(final SectorInfo info) {
        addSubscribe(create(ProfileApiService.class).defenceAreaModify(info.getId(), info.getGwid(), info.getDType(),
                info.getState(),info.getCameraId(),info.getLinkage(),info.getSectorType(),info.getCode(), info.getName()), new BaseObserver<String>(getView()) {

            @Override
            protected void onSuccess(String msg) {
                MqUtil.sendUpdateMessage(Cmd.PROFILE_TYPE_SECTOR,"update",info.getGwid());
                MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_SECTOR, AppCache.getInstance().getAppId(),info.getGwid());
                getSectorList(AppCache.getInstance().getGwid());
                if (isViewAttached() && getView() instanceof SectorContract.EditView) {
                    ((SectorContract.EditView)getView()).onEditSector(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached() && getView() instanceof SectorContract.EditView) {
                    ((SectorContract.EditView)getView()).onEditSector(errcode);
                }
            }
        });
    }

    /**
     * Only the id is sent, so the broadcasts and the reload all use the gateway id read from
     * AppCache at the moment the reply arrives.
     */
    @Override
    public void delSector(final int id) {
        addSubscribe(create(ProfileApiService.class).defenceAreaDelete(id), new BaseObserver<String>(getView()) {

            @Override
            protected void onSuccess(String msg) {
                int gwid = AppCache.getInstance().getGwid();
                MqUtil.sendUpdateMessage(Cmd.PROFILE_TYPE_SECTOR,"update",gwid);
                MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_SECTOR, AppCache.getInstance().getAppId(),gwid);
                getSectorList(gwid);
                if (isViewAttached() && getView() instanceof SectorContract.DelView) {
                    ((SectorContract.DelView)getView()).onDelSector(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached() && getView() instanceof SectorContract.DelView) {
                    ((SectorContract.DelView)getView()).onDelSector(errcode);
                }
            }
        });
    }

    @Override
    public void getSectorList(final int gwid) {
        addSubscribe(create(ProfileApiService.class).defenceAreaSelect(gwid), new BaseObserver<List<SectorInfo>>(getView()) {

            @Override
            protected void onSuccess(List<SectorInfo> sectors) {
                // A null reply becomes an empty list, so the table is cleared and the view
                // receives an empty list rather than null.
                if(sectors==null){
                    sectors=new ArrayList<>();
                }
                // Rows are stored before event PROFILE_TYPE_SECTOR fires, so listeners that read
                // the database see the new list.
                saveSectors(sectors);
                DataEvent.getInstance().OnDataEvent(Cmd.PROFILE_TYPE_SECTOR);
                if (isViewAttached() && getView() instanceof SectorContract.View) {
                    ((SectorContract.View)getView()).onSector(sectors);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                // Errors go to the generic IView.onError with no instanceof check, since every
                // view type has that method.
                if (isViewAttached()) {
                    getView().onError(errcode, errmsg);
                }
            }

        });
    }

    @Override
    public void getSectorsForRemote(int gwid) {

    }

    @Override
    public void getSectorListForRemote(int gwid) {
    }

    /**
     * Builds a lookup from room key to room for one gateway; no rows gives an empty map, and if
     * two rows share a key the later one in query order wins.
     */
    private ArrayMap<String, RoomInfo> getRoomMap(int gwid) {
        RoomInfoDao dao = DbManager.getInstance().getRoomInfoDao();
        ArrayMap<String, RoomInfo> roomMap = new ArrayMap<>();
        List<RoomInfo> roomList = dao.queryBuilder().where(RoomInfoDao.Properties.Gwid.in(gwid)).list();
        if (roomList != null && roomList.size() > 0) {
            for (RoomInfo r : roomList) {
                roomMap.put(r.getRoomKey(), r);
            }
        }
        return roomMap;
    }

    /**
     * Clears every row in the sector table, for all gateways, then inserts the new list in one
     * transaction; a null or empty list leaves the table empty.
     */
    private void saveSectors(List<SectorInfo> sectors) {
        DbManager.getInstance().getSectorDao().deleteAll();
        if (sectors != null && sectors.size() > 0) {
            DbManager.getInstance().getSectorDao().insertOrReplaceInTx(sectors);
        }
    }

    /**
     * Same replace-all pattern for the gateway device table: delete everything, then insert the
     * whole list in one transaction.
     */
    private void saveDevcies(List<GatewayDeviceResult> deviceResults) {
        DbManager.getInstance().getDeviceResultDao().deleteAll();
        if (deviceResults != null && deviceResults.size() > 0) {
            DbManager.getInstance().getDeviceResultDao().insertOrReplaceInTx(deviceResults);
        }
    }

    @Override
    public void getDevices(int gwid) {
        addSubscribe(create(GatewayApiService.class).gatewayDeviceDump(gwid), new BaseObserver<List<GatewayDeviceResult>>(getView()) {

            @Override
            protected void onSuccess(List<GatewayDeviceResult> devices) {
                // A null list from the server reaches saveDevcies, which then leaves the table
                // empty; the view still receives the null list as is.
                saveDevcies(devices);
                // Event PROFILE_TYPE_DEVICE fires after the save, so listeners read the refreshed
                // devices.
                DataEvent.getInstance().OnDataEvent(Cmd.PROFILE_TYPE_DEVICE);
                if (isViewAttached()) {
                    IView view = getView();
                    if(view!=null&&view instanceof ControlContract.View){
                        ((ControlContract.View)getView()).onDeviceList(devices);
                    }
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

    /**
     * The gateway id is taken from the device being removed, and the reload requests that same
     * gateway rather than the cached one.
     */
    @Override
    public void delDevice(final GatewayDeviceResult info) {
        addSubscribe(create(GatewayApiService.class).gatewayDeviceDel(info.getGatewayId(), info.getId()), new BaseObserver<List<AlertResult>>(getView()) {

            @Override
            protected void onSuccess(List<AlertResult> data) {
                int gwid=info.getGatewayId();
                // Command 117 goes to the device's address on its gateway before the update
                // broadcasts of type PROFILE_TYPE_DEVICE.
                MqUtil.sendControlMessage(info.getDeviceType(), 117,info.getAddrCode(),gwid);
                MqUtil.sendUpdateMessage(Cmd.PROFILE_TYPE_DEVICE,"update",gwid);
                MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_DEVICE, AppCache.getInstance().getAppId(),gwid);
                getDevices(info.getGatewayId());

                if (isViewAttached()&&getView() instanceof DeviceContract.DelDeviceView) {
                    ((DeviceContract.DelDeviceView)getView()).onDelDeviceView(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()&&getView() instanceof DeviceContract.DelDeviceView) {
                    ((DeviceContract.DelDeviceView)getView()).onDelDeviceView(errcode);
                }
            }
        });
    }

    /**
     * Registers the device code on gateway gwId; on success it broadcasts for that gateway,
     * reloads that gateway's devices, and reports 20000 to an AddDeviceView.
     */
    @Override
    public void addDevice(final int gwId, String deviceCode, int deviceType, String name, int status, String room) {
        addSubscribe(create(GatewayApiService.class).gatewayDeviceLogin(gwId,
                deviceCode, deviceType, name, status, room), new BaseObserver<String>(getView()) {

            @Override
            protected void onSuccess(String msg) {
                MqUtil.sendUpdateMessage(Cmd.PROFILE_TYPE_DEVICE,"update",gwId);
                MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_DEVICE, AppCache.getInstance().getAppId(),gwId);
                getDevices(gwId);
                if (isViewAttached()&&getView() instanceof DeviceContract.AddDeviceView) {
                    ((DeviceContract.AddDeviceView)getView()).onAddDeviceView(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()&&getView() instanceof DeviceContract.AddDeviceView) {
                    ((DeviceContract.AddDeviceView)getView()).onAddDeviceView(errcode);
                }
            }
        });
    }

    /**
     * Each where call adds an AND condition; unique() returns null when no row matches and throws
     * when more than one does, so callers must handle null.
     */
    @Override
    public SectorInfo getSectorByCodeAndGwidAndType(String deviceid, int gwid, int deviceType) {
        return DbManager.getInstance().getSectorDao().queryBuilder()
                .where(SectorInfoDao.Properties.Gwid.in(gwid))
                .where(SectorInfoDao.Properties.Did.in(deviceid))
                .where(SectorInfoDao.Properties.DType.in(deviceType))
                .unique();
    }

    /**
     * Without a device type filter, two rows sharing an id on one gateway make unique() throw
     * instead of returning one of them.
     */
    @Override
    public GatewayDeviceResult getDeviceByCodeAndGwid(String deviceid, int gwid) {
        return DbManager.getInstance().getDeviceResultDao().queryBuilder()
                .where(GatewayDeviceResultDao.Properties.GatewayId.in(gwid))
                .where(GatewayDeviceResultDao.Properties.Id.in(deviceid))
                .unique();
    }

    @Override
    public GatewayDeviceResult getDeviceByCodeAndGwidAndType(String deviceid, int gwid, int deviceType) {
        return DbManager.getInstance().getDeviceResultDao().queryBuilder()
                .where(GatewayDeviceResultDao.Properties.GatewayId.in(gwid))
                .where(GatewayDeviceResultDao.Properties.Id.in(deviceid))
                .where(GatewayDeviceResultDao.Properties.DeviceType.in(deviceType))
                .unique();
    }

    /**
     * Reads this gateway's stored sectors, leaving out rows whose DType is 120, and fills the
     * display-only fields; the changes are made on the loaded entities and are not written back to
     * the database.
     */
    public List<SectorInfo> getSectorsForLocal(int gwid) {
        QueryBuilder<SectorInfo> qb = DbManager.getInstance().getSectorDao().queryBuilder();
        List<SectorInfo> sectors = qb.where(qb.and(
                SectorInfoDao.Properties.Gwid.in(gwid), SectorInfoDao.Properties.DType.notIn(120)))
                .list();
        ArrayMap<String, RoomInfo> roomMap = getRoomMap(gwid);
        for (SectorInfo sectorInfo : sectors) {
            // Image and text colour depend on both DType and state, so they must be worked out
            // again whenever the state changes.
            int imageRes = DeviceUtils.getDeviceImage(sectorInfo.getDType(),sectorInfo.getState(), 1);
            int textColorRes=DeviceUtils.getDeviceTextColor(sectorInfo.getDType(),sectorInfo.getState());
            sectorInfo.setImgRes(imageRes);
            sectorInfo.setTextColorRes(textColorRes);
            // Sectors whose room key has no match in the map keep their existing roomName.
            RoomInfo roomInfo = roomMap.get(sectorInfo.getRoom());
            if (roomInfo != null) {
                sectorInfo.roomName = roomInfo.getRoomName();
            }
            // The type label is resolved with the application context, so it works while no view
            // is attached.
            sectorInfo.deviceType = DeviceUtils.getDeviceType(sectorInfo.getDType(), BaseApplication.getApplication());
        }
        return sectors;
    }

    /**
     * Reads every stored device of the gateway and overlays its live status from DeviceStatus,
     * looked up by address code with 0 passed as the second argument.
     */
    public List<GatewayDeviceResult>getControlDevicesForLocal(int gwid){

        List<GatewayDeviceResult> devices = DbManager.getInstance().getDeviceResultDao().queryBuilder()
                .where(GatewayDeviceResultDao.Properties.GatewayId.in(gwid))
                .list();
        for (GatewayDeviceResult gatewayDeviceResult : devices) {
            int status = DeviceStatus.getStatus(gatewayDeviceResult.getAddrCode(), 0);
            // The status is written onto the entity before colour and image are derived from
            // getStatus(); swapping these steps would draw the stored status instead of the live
            // one.
            gatewayDeviceResult.setStatus(status);

            int textColorRes=DeviceUtils.getDeviceTextColor(gatewayDeviceResult.getDeviceType(),gatewayDeviceResult.getStatus());
            gatewayDeviceResult.setImgRes(DeviceUtils.getDeviceImage(gatewayDeviceResult.getDeviceType(), gatewayDeviceResult.getStatus(), 1));
            gatewayDeviceResult.setTextColorRes(textColorRes);
        }
        return devices;
    }

    public List<RemoteInfo>getRemoteInfoForLocal(int gwid){
        List<RemoteInfo> remoteInfoWithId = DbManager.getInstance().getRemoteInfoDao().queryBuilder()
                .where(RemoteInfoDao.Properties.Gwid.in(gwid))
                .list();
        for (RemoteInfo info : remoteInfoWithId) {
            // Remotes of deviceType 1 get step_text_color and all others get timer_text_color; the
            // image depends only on the device type.
            int textColorRes=info.getDeviceType()==1?R.color.step_text_color:R.color.timer_text_color;
            info.setImgRes(DeviceUtils.getRemountImage(info.getDeviceType()));
            info.setTextColorRes(textColorRes);
        }
       return remoteInfoWithId;
    }
    public List<MyTvInfo> getMyTvInfoForLocal(int gwid) {
        // Plain query by gateway with no extra display fields set; a gateway with no rows gives an
        // empty list.
        return DbManager.getInstance().getMyTvDao().queryBuilder().where(MyTvInfoDao.Properties.Gwid.in(gwid)).list();
    }

    public List<MyAirInfo> getMyAriInfoForLocal(int gwid) {
        return DbManager.getInstance().getMyAirDao().queryBuilder()
                .where(MyAirInfoDao.Properties.Gwid.in(gwid)).list();
    }
}
