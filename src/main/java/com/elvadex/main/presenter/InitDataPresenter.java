/*
 * Loads a user's gateways, a gateway's MQ passport and a gateway's device list from the server,
 * and hands each result to InitDataContract.View. Gateways, their rooms and their devices are also
 * mirrored into the local database. Each save clears its table first and then inserts the fresh
 * list, so the cache matches the last response instead of accumulating rows. Rooms are not fetched
 * separately; they are parsed from the JSON room field of each gateway record. The uid, account
 * and gwid helpers read SharedPreferences through SPUtils, and setGwid writes the gwid key that
 * the other presenters read back.
 */
package com.elvadex.main.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.event.DataEvent;
import com.elvadex.commonbase.util.SPUtils;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.apiservice.GatewayApiService;
import com.elvadex.main.contract.InitDataContract;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.GatewayMqInfoResult;
import com.elvadex.main.entity.GatewayResult;
import com.elvadex.main.entity.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class InitDataPresenter extends DevicePresenter implements InitDataContract.Presenter {

    @Override
    public void getGatewayList(int uid) {
        // uid selects whose gateways are listed.
        addSubscribe(create(GatewayApiService.class).listThisGateways(uid),
                new BaseObserver<List<GatewayResult>>(getView()) {
                    @Override
                    protected void onSuccess(List<GatewayResult> gatewayResults) {

                        if (isViewAttached() && getView() instanceof InitDataContract.View){
                            ((InitDataContract.View)getView()).onGatewayList(gatewayResults);
                        }
                        // The save runs even when the view is detached or of another type, so the
                        // cache is refreshed whenever the request succeeds.
                        saveGatewayInfo(gatewayResults);
                    }

                    @Override
                    protected void onError(int errcode, String errmsg) {
                        if (isViewAttached()){
                            getView().onError(errcode,errmsg);
                        }
                    }
                });



    }

    @Override
    public void getMqttInfo(int gwid) {
        // The MQ passport result is only passed to the view; it is not stored.
        addSubscribe(create(GatewayApiService.class).gatewayGetMQPassport(gwid),
                new BaseObserver<GatewayMqInfoResult>(getView()) {
                    @Override
                    protected void onSuccess(GatewayMqInfoResult gatewayMqInfoResult) {
                        if (isViewAttached() && getView() instanceof InitDataContract.View){
                            ((InitDataContract.View)getView()).onGatewayMqttInfo(gatewayMqInfoResult);
                        }
                    }

                    @Override
                    protected void onError(int errcode, String errmsg) {
                        if (isViewAttached()){
                            getView().onError(errcode,errmsg);
                        }
                    }
                });
    }

    @Override
    public void getDevices(final int gwid) {
        addSubscribe(create(GatewayApiService.class).gatewayDeviceDump(gwid),
                new BaseObserver<List<GatewayDeviceResult>>(getView()) {
                    @Override
                    protected void onSuccess(List<GatewayDeviceResult> gatewayDeviceResults) {
                        // The devices are saved before the event and the view callback, so
                        // anything that reacts to them and reads the device table sees the new
                        // rows.
                        saveDevcies(gatewayDeviceResults);
                        DataEvent.getInstance().OnDataEvent(Cmd.PROFILE_TYPE_DEVICE);//设备数据有缓存，即刻发送设备列表获取成功的通知
                        if (isViewAttached() && getView() instanceof InitDataContract.View){
                            ((InitDataContract.View)getView()).onDeviceList(gatewayDeviceResults);
                        }
                    }

                    @Override
                    protected void onError(int errcode, String errmsg) {
                        if (isViewAttached()){
                            getView().onError(errcode,errmsg);
                        }
                    }
                });

    }


    public int getUid() {
        // Returns -1 when no uid has been stored. The cast unboxes the stored value, so that value
        // must be an Integer.
        return (int) SPUtils.get(BaseApplication.getApplication(), "uid", -1);
    }

    public String getAccount() {
        // Returns an empty string when no account is stored.
        return (String) SPUtils.get(BaseApplication.getApplication(), "account", "");
    }

    public int getGwid() {
        return (int) SPUtils.get(BaseApplication.getApplication(), "gwid", -1);
    }

    public void setGwid(int gwid) {
        // Overwrites the stored gwid, which getGwid here and in MainPresenter read.
        SPUtils.put(BaseApplication.getApplication(),"gwid",gwid);
    }

    private void saveGatewayInfo(List<GatewayResult> datas){


        // The table is emptied first, so a null or empty response leaves no gateways stored. Rooms
        // are rebuilt only for a non-empty list, so in that case the room table keeps its previous
        // rows.
        DbManager.getInstance().getGatewayResultDao().deleteAll();
        if (datas != null && datas.size()>0){
            DbManager.getInstance().getGatewayResultDao().insertOrReplaceInTx(datas);
            //房间数据
            saveRoom(datas);
        }

    }

    private void saveDevcies(List<GatewayDeviceResult> datas){
        // Devices follow the same clear-then-insert rule: a null or empty list leaves the device
        // table empty.
        DbManager.getInstance().getDeviceResultDao().deleteAll();
        if (datas != null && datas.size()>0){
            DbManager.getInstance().getDeviceResultDao().insertOrReplaceInTx(datas);
        }
    }




    /**
     * Each gateway's getRoom string is parsed as a JSON array of RoomInfo, and every parsed room
     * is stamped with that gateway's id. Example: gateway 7 with two rooms and gateway 9 with
     * three rooms give five rows, two with gwid 7 and three with gwid 9.
     */
    private void saveRoom(List<GatewayResult> datas){
        DbManager.getInstance().getRoomInfoDao().deleteAll();
        if (datas != null && datas.size()>0){
            List<RoomInfo> roomInfos = new ArrayList<>();
            for (GatewayResult data : datas) {
                Gson gson=new Gson();
                // Gson returns null for a null room string, and the check below treats that the
                // same as an empty array.
                List<RoomInfo> gatewayRooms= gson.fromJson(data.getRoom(),
                        new TypeToken<List<RoomInfo>>(){}.getType());
                if (gatewayRooms != null && gatewayRooms.size()>0){
                    for (RoomInfo roomInfo : gatewayRooms) {
                        roomInfo.setGwid(data.getId());
                        roomInfos.add(roomInfo);
                    }
                }
            }
            // Nothing is inserted when no gateway carried rooms, so the table stays empty after
            // the deleteAll above.
            if (roomInfos.size()>0){
                DbManager.getInstance().getRoomInfoDao().insertOrReplaceInTx(roomInfos);
            }
        }
    }



}
