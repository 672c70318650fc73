/*
 * Builds one summary tile per type in Cmd.getMainDeviceType for one gateway and room, using the
 * locally cached device table. The database work runs on a new thread, and the finished list is
 * delivered on the Android main thread to MainDeviceContract.View if it is still attached. Each
 * tile records whether any devices of its type exist, how many of them have a non-zero status, and
 * the image and text colour that DeviceUtils picks from those values. Tiles that have devices are
 * moved to the front of the list.
 */
package com.elvadex.main.presenter;

import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.devicebase.Cmd;
import com.elvadex.devicebase.DeviceStatus;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.R;
import com.elvadex.main.contract.MainDeviceContract;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.GatewayDeviceResultDao;
import com.elvadex.main.entity.GatewayDeviceResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MainDevicePresenter extends BasePresenter<MainDeviceContract.View> implements MainDeviceContract.Presenter {
    /**
     * Holds the rows that InitDataPresenter.saveDevcies writes; this presenter only queries them.
     */
    GatewayDeviceResultDao deviceDao = DbManager.getInstance().getDeviceResultDao();
    @Override
    public void getDevice(final int gwid, final String roomKey) {
        Observable.create(new ObservableOnSubscribe<List<GatewayDeviceResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GatewayDeviceResult>> emitter)  {
                List<GatewayDeviceResult> datas = new ArrayList<>();
                List<Integer> deviceType = Cmd.getMainDeviceType();
                for (int type : deviceType) {
                    // Every type gets a tile even when no devices match; such a tile keeps its
                    // default status.
                    GatewayDeviceResult gatewayDeviceResult = createDeviceInfo(type, gwid, roomKey);
                    // types 121, 125 and 127 are listed without looking up their devices
                    if (type != 121 && type != 125 && type != 127) {
                        List<GatewayDeviceResult> deviceResults = getDeviceByDeviceType(gwid, roomKey, type);
                        // The tile for type 131 also covers devices of types 144 and 145, and it
                        // is renamed to the electrical_equipment string.
                        if (type == 131) {
                            // The DAO result may be replaced here so that the extra types can be
                            // appended to it.
                            if (deviceResults == null) {
                                deviceResults = new ArrayList<>();
                            }
                            List<GatewayDeviceResult> roboticArms = getDeviceByDeviceType(gwid, roomKey, 144);
                            if (roboticArms != null && roboticArms.size() > 0) {
                                deviceResults.addAll(roboticArms);
                            }
                            List<GatewayDeviceResult> alarmBells = getDeviceByDeviceType(gwid, roomKey, 145);
                            if (alarmBells != null && alarmBells.size() > 0) {
                                deviceResults.addAll(alarmBells);
                            }

                            gatewayDeviceResult.setName(BaseApplication.getApplication().getString(R.string.electrical_equipment));
                        }
                        if ((deviceResults != null && deviceResults.size() > 0)) {
                            // Status 101 marks a tile with at least one device. It drives both the
                            // image choice below and the ordering of the list.
                            gatewayDeviceResult.setStatus(101);
                            int count = getOpenCount(deviceResults);
                            gatewayDeviceResult.setCount(count);
                        }
                    }

                    // Colour and image are picked only after status and count are final, so they
                    // reflect the lookup result.
                    int textColor = DeviceUtils.getDeviceTextColor(gatewayDeviceResult.getDeviceType(), gatewayDeviceResult.getStatus());
                    int imag = DeviceUtils.getDeviceImage(gatewayDeviceResult.getDeviceType(), gatewayDeviceResult.getStatus(), gatewayDeviceResult.getCount());
                    gatewayDeviceResult.setImgRes(imag);
                    gatewayDeviceResult.setTextColorRes(textColor);

                    // Each tile with devices is inserted at index 0, so these tiles come first but
                    // in reverse type order. Example: if types A and then B both have devices, the
                    // list starts B, A.
                    if (gatewayDeviceResult.getStatus() == 101) {
                        datas.add(0, gatewayDeviceResult);
                    } else {
                        datas.add(gatewayDeviceResult);
                    }
                }
                emitter.onNext(datas);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GatewayDeviceResult>>() {
                    @Override
                    public void accept(List<GatewayDeviceResult> gatewayDeviceResults) {
                        if (isViewAttached()) {
                            getView().onDeviceList(gatewayDeviceResults);
                        }
                    }
                });
    }

    /**
     * Sets only the type, gateway, room and localized type name; status and count keep their
     * defaults until getDevice sets them.
     */
    private GatewayDeviceResult createDeviceInfo(int type,int gwid,String roomKey){
        GatewayDeviceResult deviceInfo = new GatewayDeviceResult();
        deviceInfo.setDeviceType(type);
        deviceInfo.setGatewayId(gwid);
        deviceInfo.setRoomKey(roomKey);
        String name = DeviceUtils.getDeviceType(type,BaseApplication.getApplication());
        deviceInfo.setName(name);
        return deviceInfo;
    }

    private List<GatewayDeviceResult> getDeviceByDeviceType(int gwid,String roomKey,int type){
        // The three where clauses combine with AND: same gateway, same room key and the given
        // type.
        return deviceDao.queryBuilder()
                .where(GatewayDeviceResultDao.Properties.GatewayId.in(gwid))
                .where(GatewayDeviceResultDao.Properties.RoomKey.eq(roomKey))
                .where(GatewayDeviceResultDao.Properties.DeviceType.in(type))
                .list();
    }


    /**
     * Walks the list from the end so that removing an entry does not shift indices still to be
     * visited; it mutates the caller's list. It counts entries whose DeviceStatus.getStatus value,
     * called with the address code and 0, is non-zero. Example: three devices with statuses 0, 1
     * and 2 give a count of 2.
     */
    private int getOpenCount(List<GatewayDeviceResult> results){
        int count =0;
        if (results != null && results.size()>0){
            for (int i = results.size()-1; i >= 0; i--) {
                GatewayDeviceResult result = results.get(i);
                if (checkPower(result.getAddrCode())){
                    results.remove(i);
                }else {
                    int status = DeviceStatus.getStatus(result.getAddrCode(),0);
                    if (status != 0){
                        count++;
                    }
                }
            }
        }
        return count;
    }


    private boolean checkPower(String addrCode){
        return false;
    }
}
