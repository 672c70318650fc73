/*
 * Loads sectors from the local table as three separate lists, for sector types 0, 1 and 2. Each
 * list has its own worker-thread query and is delivered to onInnerSector, onOutsideSector or
 * onForeverSector. parData rebuilds the sector table from profile JSON the same way
 * SectorPresenter does, but raises no data event and sets no image or color, then starts all three
 * loads. Every local stream is added to a CompositeDisposable that detachView clears.
 */
package com.elvadex.main.presenter;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.devicebase.Cmd;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.contract.SectorContractOld;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.RoomInfoDao;
import com.elvadex.main.db.SectorInfoDao;
import com.elvadex.main.entity.ProfileResult;
import com.elvadex.main.entity.RoomInfo;
import com.elvadex.main.entity.SectorInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SectorPresenterOld extends ProfilePresenter<SectorContractOld.View> implements SectorContractOld.Presenter {
    private Disposable disposable;

    /**
     * Collects each stream so that detachView can cancel all three loads that parData starts in
     * parallel. The single disposable field tracks only the last of them.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onProfileAddSuccess() {

    }

    @Override
    public void onProfileDeleteSuccess() {

    }

    @Override
    public void onProfileModifySuccess() {

    }


    @Override
    public void getInnerSectorList(final int gwid) {
        // Inner sectors are sector type 0.
        getSectorList(gwid, 0);
    }

    @Override
    public void getForeverSectorList(int gwid) {
        // Forever sectors are type 2, not the next number after inner.
        getSectorList(gwid, 2);
    }

    @Override
    public void getOutsideSectorList(int gwid) {
        // Outside sectors are type 1.
        getSectorList(gwid, 1);
    }

    @Override
    public void getSectorListForRemote(int gwid) {
        getProfileList(gwid,Cmd.PROFILE_TYPE_SECTOR);
    }

    private void getSectorList(final int gwid, final int sectorTyoe) {
        disposable = Observable.create(new ObservableOnSubscribe<List<SectorInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SectorInfo>> observableEmitter) throws Exception {
                // The two where clauses are combined, so only rows matching both the gateway and
                // the sector type are returned.
                List<SectorInfo> sectorInfoList = DbManager.getInstance().getSectorDao().queryBuilder().where(SectorInfoDao.Properties.Gwid.in(gwid)).where(SectorInfoDao.Properties.SectorType.in(sectorTyoe)).list();
                if (sectorInfoList == null) {
                    sectorInfoList = new ArrayList<>();
                }
                // Room names and type labels are filled in as in SectorPresenter, but no image or
                // text color is set.
                ArrayMap<String, RoomInfo> roomInfoArrayMap = getRoomMap(gwid);
                for (SectorInfo sectorInfo : sectorInfoList) {
                    RoomInfo roomInfo = roomInfoArrayMap.get(sectorInfo.getRoom());
                    if (roomInfo != null) {
                        sectorInfo.roomName = roomInfo.getRoomName();
                    }
                    sectorInfo.deviceType = DeviceUtils.getDeviceType(sectorInfo.getDType(), BaseApplication.getApplication());
                }
                observableEmitter.onNext(sectorInfoList);
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<SectorInfo>>() {
            @Override
            public void accept(List<SectorInfo> sectorInfoList) {
                if (isViewAttached()) {
                    // The type chosen at call time selects the callback. A value other than 0, 1
                    // or 2 would query but deliver nothing.
                    if (sectorTyoe == 0) {
                        getView().onInnerSector(sectorInfoList);
                    } else if (sectorTyoe == 1) {
                        getView().onOutsideSector(sectorInfoList);
                    } else if (sectorTyoe == 2) {
                        getView().onForeverSector(sectorInfoList);
                    }
                }
            }
        });
        compositeDisposable.add(disposable);
    }

    private ArrayMap<String, RoomInfo> getRoomMap(int gwid) {
        RoomInfoDao roomInfoDao = DbManager.getInstance().getRoomInfoDao();
        ArrayMap<String, RoomInfo> roomInfoArrayMap = new ArrayMap<>();
        List<RoomInfo> roomInfoList = roomInfoDao.queryBuilder().where(RoomInfoDao.Properties.Gwid.in(gwid)).list();
        if (roomInfoList != null && roomInfoList.size() > 0) {
            for (RoomInfo roomInfo : roomInfoList) {
                roomInfoArrayMap.put(roomInfo.getRoomKey(), roomInfo);
            }
        }
        return roomInfoArrayMap;
    }

    @Override
    public void parData(final List<ProfileResult> datas, final int gwid, int profileType) {
        disposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                // Clears sectors of every gateway before inserting the parsed ones for this gwid.
                // A null datas leaves the table empty.
                DbManager.getInstance().getSectorDao().deleteAll();
                for (ProfileResult profileResult : datas != null ? datas : new ArrayList<ProfileResult>()) {
                    try {
                        List<SectorInfo> sectorInfoList = new Gson().fromJson(profileResult.getProfile(), new TypeToken<List<SectorInfo>>() {
                        }.getType());
                        if (sectorInfoList != null) {
                            for (SectorInfo sectorInfo : sectorInfoList) {
                                sectorInfo.setGwid(gwid);
                            }
                            DbManager.getInstance().getSectorDao().insertInTx(sectorInfoList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                observableEmitter.onNext(1);
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The three loads each run on their own new thread, so their callbacks can reach
                // the view in any order.
                getInnerSectorList(gwid);
                getOutsideSectorList(gwid);
                getForeverSectorList(gwid);
            }
        });
        compositeDisposable.add(disposable);
    }

    @Override
    public void detachView() {
        super.detachView();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // clear disposes every collected stream and leaves the container usable if a view attaches
        // again.
        compositeDisposable.clear();
    }
}
