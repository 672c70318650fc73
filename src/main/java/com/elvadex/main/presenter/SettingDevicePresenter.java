/*
 * Reads gateway devices from the local database for a list of device types, and builds the list of
 * device types offered for selection. getDevice runs one query per requested type on a new thread,
 * merges the results in argument order, and delivers them on the main thread. getDeviceType runs
 * synchronously on the calling thread.
 */
package com.elvadex.main.presenter;

import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.devicebase.Cmd;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.R;
import com.elvadex.main.contract.SettingDeviceContract;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.GatewayDeviceResultDao;
import com.elvadex.main.entity.DeviceTypeInfo;
import com.elvadex.main.entity.GatewayDeviceResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SettingDevicePresenter extends BasePresenter<SettingDeviceContract.View> implements SettingDeviceContract.Presenter {
    /**
     * Resolved once when the presenter is built and reused by every query.
     */
    private GatewayDeviceResultDao deviceDao = DbManager.getInstance().getDeviceResultDao();

    /**
     * The types are varargs, so passing none yields an empty list. Passing the same type twice
     * queries it twice and adds its devices twice.
     */
    @Override
    public void getDevice(final int gwid, final int... deviceTypes) {
        Observable.create(new ObservableOnSubscribe<List<GatewayDeviceResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GatewayDeviceResult>> observableEmitter) {
                List<GatewayDeviceResult> deviceResultList = new ArrayList<>();
                for (int deviceType : deviceTypes) {
                    List<GatewayDeviceResult> list = null;
                    // device types 121, 125 and 127 are skipped
                    if (deviceType != 121 && deviceType != 125 &&
                            deviceType != 127) {
                        list = getDeviceByDeviceType(gwid, deviceType);
                    }
                    // A type with no devices adds nothing. The merged list stays empty rather than
                    // null.
                    if (list != null && list.size() > 0) {
                        deviceResultList.addAll(list);
                    }
                }
                observableEmitter.onNext(deviceResultList);
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<GatewayDeviceResult>>() {
            @Override
            public void accept(List<GatewayDeviceResult> deviceResults) {
                if (isViewAttached()) {
                    getView().onDeviceList(deviceResults);
                }
            }
        });
    }

    /**
     * 根据设备类型查询设备数据库结果
     */
    private List<GatewayDeviceResult> getDeviceByDeviceType(int gwid, int deviceType) {
        // The gateway and type filters are combined, so a device must match both.
        return deviceDao.queryBuilder().where(GatewayDeviceResultDao.Properties.GatewayId.in(gwid))
                .where(GatewayDeviceResultDao.Properties.DeviceType.in(deviceType))
                .list();
    }

    @Override
    public void getDeviceType(int gwid) {
        List<DeviceTypeInfo> deviceTypeInfoList = new ArrayList<>();
        // Builds one entry per value in Cmd.deviceTypes, in array order, each starting with the
        // unchecked background.
        for (int i = 0; i < Cmd.deviceTypes.length; i++) {
            DeviceTypeInfo deviceTypeInfo = new DeviceTypeInfo();
            deviceTypeInfo.setDeviceType(Cmd.deviceTypes[i]);
            deviceTypeInfo.setBackgroundRes(R.drawable.rb_bg_unchecked_white);
            String name = DeviceUtils.getDeviceType(Cmd.deviceTypes[i], BaseApplication.getApplication());
            deviceTypeInfo.setName(name);
            deviceTypeInfoList.add(deviceTypeInfo);
        }
        // Called without an isViewAttached check, straight on the calling thread.
        getView().onDeviceTypeList(deviceTypeInfoList);
    }

}
