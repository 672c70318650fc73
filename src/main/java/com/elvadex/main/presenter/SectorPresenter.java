/*
 * Loads, stores and edits security sectors for one gateway. A remote profile fetch goes through
 * ProfilePresenter and comes back into parData. parData rebuilds the local sector table from the
 * profile JSON, raises a data event, and then calls getSectorList. getSectorList reads the table
 * on a new thread, adds image, color, room name and type label to each sector, and delivers the
 * list on the main thread. The add, modify, delete and select calls go straight to
 * ProfileApiService, and their results reach only views that implement the matching SectorContract
 * interface.
 */
package com.elvadex.main.presenter;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.event.DataEvent;
import com.elvadex.commonbase.mvp.IView;
import com.elvadex.devicebase.Cmd;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.apiservice.ProfileApiService;
import com.elvadex.main.contract.SectorContract;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SectorPresenter extends ProfilePresenter<IView> implements SectorContract.Presenter {
    /**
     * Holds the latest local database stream. Both getSectorList and parData reassign it, so the
     * reload that parData starts replaces the parData reference, and detachView can dispose only
     * whichever stream was assigned last.
     */
    private Disposable disposable;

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
    public void getSectorListForRemote(int gwid) {
        // Requests profiles of type PROFILE_TYPE_SECTOR through ProfilePresenter.
        getProfileList(gwid,Cmd.PROFILE_TYPE_SECTOR);
    }

    @Override
    public void getSectorsForRemote(int gwid) {
        // Reads sectors from the server without touching the local table. A result is delivered
        // only to a view that implements SectorContract.View, while an error goes to any attached
        // view.
        addSubscribe(create(ProfileApiService.class).defenceAreaSelect(gwid), new BaseObserver<List<SectorInfo>>(getView()) {
            @Override
            protected void onSuccess(List<SectorInfo> sectorInfos) {
                if (isViewAttached() && getView() instanceof SectorContract.View) {
                    ((SectorContract.View) getView()).onSector(sectorInfos);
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

    @Override
    public void addSector(SectorInfo sectorInfo) {
        // Every field except the id is sent as a separate argument. Success reports the fixed code
        // 20000 and failure reports the server errcode through the same onAddSector callback, so
        // the view tells the two apart only by value.
        addSubscribe(create(ProfileApiService.class).defenceAreaAdd(sectorInfo.getGwid(),sectorInfo.getDType(),sectorInfo.getState(),sectorInfo.getCameraId(),sectorInfo.getLinkage(),sectorInfo.getSectorType(),sectorInfo.getCode(),sectorInfo.getName()),new BaseObserver<String>(getView()){

            @Override
            protected void onSuccess(String s) {
                if (isViewAttached() && getView() instanceof SectorContract.AddView) {
                    ((SectorContract.AddView) getView()).onAddSector(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached() && getView() instanceof SectorContract.AddView) {
                    ((SectorContract.AddView) getView()).onAddSector(errcode);
                }
            }
        });
    }

    @Override
    public void editSector(SectorInfo sectorInfo) {
        // Sends the same fields as addSector, with getId() first to name the record being changed.
        // onEditSector receives 20000 on success or the errcode on failure.
        addSubscribe(create(ProfileApiService.class).defenceAreaModify(sectorInfo.getId(),sectorInfo.getGwid(),sectorInfo.getDType(),sectorInfo.getState(),sectorInfo.getCameraId(),sectorInfo.getLinkage(),sectorInfo.getSectorType(),sectorInfo.getCode(),sectorInfo.getName()),new BaseObserver<String>(getView()){
            @Override
            protected void onSuccess(String s) {
                if (isViewAttached() && getView() instanceof SectorContract.EditView) {
                    ((SectorContract.EditView) getView()).onEditSector(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached() && getView() instanceof SectorContract.EditView) {
                    ((SectorContract.EditView) getView()).onEditSector(errcode);
                }

            }
        });
    }

    @Override
    public void delSector(int id) {
        // Deletes by id alone, and reports 20000 or the errcode to onDelSector as addSector does.
        addSubscribe(create(ProfileApiService.class).defenceAreaDelete(id), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String s) {
                if (isViewAttached() && getView() instanceof SectorContract.DelView) {
                    ((SectorContract.DelView) getView()).onDelSector(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached() && getView() instanceof SectorContract.DelView) {
                    ((SectorContract.DelView) getView()).onDelSector(errcode);
                }

            }
        });

    }


    @Override
    public SectorInfo getSectorByCodeAndGwidAndType(String deviceid, int gwid, int deviceType) {
        return null;
    }

    @Override
    public void getSectorList(final int gwid) {
        // Each call opens a new thread for the database work and posts the finished list to the
        // main thread. A second call before the first finishes runs both, and only the later
        // stream stays in disposable.
        disposable = Observable.create(new ObservableOnSubscribe<List<SectorInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SectorInfo>> observableEmitter) throws Exception {
                List<SectorInfo> sectorInfoList = DbManager.getInstance().getSectorDao().queryBuilder().where(SectorInfoDao.Properties.Gwid.in(gwid)).list();
                // A null query result becomes an empty list, so the view always gets a list it can
                // iterate.
                if (sectorInfoList == null) {
                    sectorInfoList = new ArrayList<>();
                }
                // The room map is built once per call, so each sector costs one map lookup rather
                // than one query. A sector whose room key has no match keeps roomName unset.
                ArrayMap<String, RoomInfo> roomInfoArrayMap = getRoomMap(gwid);
                for (SectorInfo sectorInfo : sectorInfoList) {
                    // The image and text color both come from the device type and the stored
                    // state. A state change in the table therefore shows only after the next
                    // reload.
                    int imgRes = DeviceUtils.getDeviceImage(sectorInfo.getDType(), sectorInfo.getState(), 1);
                    int colorRes = DeviceUtils.getDeviceTextColor(sectorInfo.getDType(), sectorInfo.getState());
                    sectorInfo.setImgRes(imgRes);
                    sectorInfo.setTextColorRes(colorRes);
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
                // The cast is needed because this presenter is typed on plain IView. A view that
                // does not implement SectorContract.View gets nothing.
                if (isViewAttached() && getView() instanceof SectorContract.View) {
                    ((SectorContract.View) getView()).onSector(sectorInfoList);
                }
            }
        });
    }

    /**
     * Maps room key to room for the gateway. For a duplicate key, the room that comes later in the
     * query result wins. A null or empty result gives an empty map, so lookups return null.
     */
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
        // deleteAll empties the whole sector table, including rows of other gateways, before the
        // profiles for this gwid are inserted.
        disposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                DbManager.getInstance().getSectorDao().deleteAll();
                // A null datas is treated as empty, so the table is left cleared.
                for (ProfileResult profileResult : datas != null ? datas : new ArrayList<ProfileResult>()) {
                    try {
                        // Each profile string holds a JSON array of sectors. A profile that fails
                        // to parse or insert is printed and skipped, so the remaining profiles
                        // still load.
                        List<SectorInfo> sectorInfoList = new Gson().fromJson(profileResult.getProfile(), new TypeToken<List<SectorInfo>>() {
                        }.getType());
                        if (sectorInfoList != null) {
                            for (SectorInfo sectorInfo : sectorInfoList) {
                                // Stamping gwid on every row lets the Gwid filter in getSectorList
                                // find these rows.
                                sectorInfo.setGwid(gwid);
                            }
                            // The whole batch from one profile is inserted in a single
                            // transaction.
                            DbManager.getInstance().getSectorDao().insertInTx(sectorInfoList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Event PROFILE_TYPE_SECTOR is raised after all inserts and before the list reload
                // starts.
                DataEvent.getInstance().OnDataEvent(Cmd.PROFILE_TYPE_SECTOR);
                // The emitted value is only a signal to move to the main thread and reload.
                observableEmitter.onNext(1);
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // This reload reassigns disposable to the new getSectorList stream.
                getSectorList(gwid);
            }
        });
    }

    @Override
    public void deleteSectorInfo(String deviceId) {

    }

    @Override
    public void detachView() {
        super.detachView();
        // Only the stream last assigned to disposable is cancelled here.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
