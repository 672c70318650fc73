/*
 * Loads a gateway's alert list from the server and fills it in with local data before it is shown.
 * A background thread builds a map of the gateway's sectors keyed by code, with each sector
 * labelled with its room name and resolved device type. Each alert then gets a formatted date and
 * its matching sector. The finished list is delivered to the view on the main thread, and
 * detaching the view disposes that background work.
 */
package com.elvadex.main.presenter;

import android.util.ArrayMap;

import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.apiservice.GatewayApiService;
import com.elvadex.main.contract.AlertContract;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.RoomInfoDao;
import com.elvadex.main.db.SectorInfoDao;
import com.elvadex.main.entity.AlertResult;
import com.elvadex.main.entity.RoomInfo;
import com.elvadex.main.entity.SectorInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AlertPresenter extends BasePresenter<AlertContract.View>
        implements AlertContract.Presenter {

    /**
     * Holds the most recent enrichment subscription, which detachView disposes.
     */
    private Disposable disposable;

    @Override
    public void getAlertList(final int gwid)
    {
        addSubscribe(create(GatewayApiService.class).lookUpWarningDetail(gwid), new BaseObserver<List<AlertResult>>(getView()) {
            @Override
            protected void onSuccess(List<AlertResult> data) {

                if(isViewAttached()){
                    packAlertResult(data,gwid);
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

    private void packAlertResult(final List<AlertResult> data,final int gwid)
    {
        disposable =Observable
                .create(new ObservableOnSubscribe<List<AlertResult>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<AlertResult>> emitter) {
                        // The result is a new list, but it holds the same AlertResult objects that
                        // were received, so their fields are changed in place. Null or empty input
                        // still emits an empty list, so an attached view still gets a callback.
                        final List<AlertResult> list = new ArrayList<>();
                        if(data != null && data.size() > 0){
                            ArrayMap<String, SectorInfo> secList = getSectorMap(gwid);
                            list.addAll(data);
                            for(AlertResult res : list){
                                res.strDate = TimeUtil.showYMDHMS(res.getCreateTime());
                                // Alerts are matched to sectors by comparing the alert's address
                                // code with the sector code. For example, an alert with code "A1"
                                // picks the sector stored under "A1". An alert whose code has no
                                // sector gets a null sectorInfo.
                                res.sectorInfo = secList.get(res.getAddrCode());
                            }
                        }
                        emitter.onNext(list);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AlertResult>>() {
                    @Override
                    public void accept(List<AlertResult> s) {
                        if(isViewAttached()) {
                            getView().onAlertList(s);
                        }
                    }
                });
    }

    /**
     * Maps room key to room for one gateway. If two rows share a key, the later row replaces the
     * earlier one.
     */
    private ArrayMap<String,RoomInfo> getRoomMap(final int gwid){
        RoomInfoDao roomDao = DbManager.getInstance().getRoomInfoDao();

        ArrayMap<String,RoomInfo> roomMap = new ArrayMap<>();

        List<RoomInfo> list = roomDao.queryBuilder().where(RoomInfoDao.Properties.Gwid.in(gwid)).list();
        if(list != null && list.size() > 0){
            for(RoomInfo info : list){
                roomMap.put(info.getRoomKey(),info);
            }
        }
        return roomMap;
    }

    private ArrayMap<String,SectorInfo> getSectorMap(final int gwid)
    {

        SectorInfoDao sectorDao = DbManager.getInstance().getSectorDao();

        ArrayMap<String,SectorInfo> sectorMap = new ArrayMap<>();

        List<SectorInfo> list = sectorDao.queryBuilder().where(SectorInfoDao.Properties.Gwid.in(gwid)).list();
        if(list != null && list.size() > 0){
            // Rooms are loaded only when the gateway has sectors. A sector whose room value
            // matches no room key keeps its roomName unchanged.
            ArrayMap<String,RoomInfo> roomMap = getRoomMap(gwid);
            for(SectorInfo info : list){
                RoomInfo roomInfo = roomMap.get(info.getRoom());
                if(roomInfo != null){
                    info.roomName = roomInfo.getRoomName();
                }
                info.deviceType = DeviceUtils.getDeviceType(info.getDType(),BaseApplication.getApplication());
                sectorMap.put(info.getCode(),info);
            }
        }
        return sectorMap;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposing here stops a pending enrichment from calling back into a view that is gone.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }
}
