/*
 * Manages the rooms of a gateway. The local RoomInfo table, keyed by gwid, is read by getRooms,
 * addRoom, deleteRoom and editRoom(RoomInfo). The three editing methods work on a background
 * thread, build the full updated room list and send it through editRoom(int, List). That method
 * serializes the list to JSON for gatewayModifyRoom, and on success announces the change over MQ
 * and tells the view. editRoom does not write the local table. getRoomsForRemote rewrites it from
 * the server's gateway list and then reloads the rooms of one gateway. The local jobs share one
 * Disposable, which is released in detachView.
 */
package com.elvadex.main.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.http.ApiException;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.apiservice.GatewayApiService;
import com.elvadex.main.contract.RoomContract;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.RoomInfoDao;
import com.elvadex.main.entity.GatewayResult;
import com.elvadex.main.entity.RoomInfo;
import com.elvadex.main.mqtt.MqUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RoomPresenter extends BasePresenter<RoomContract.View> implements RoomContract.Presenter {
    /**
     * Each local job overwrites this field, so detachView disposes only the most recently started
     * one.
     */
    private Disposable disposable;

    public void getRooms(final int gwId) {
        // The query runs on a new thread and the result is delivered on the Android main thread,
        // where the view can be updated.
        disposable = Observable.create(new ObservableOnSubscribe<List<RoomInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RoomInfo>> e) throws Exception {
                List<RoomInfo> rooms = DbManager.getInstance().getRoomInfoDao().queryBuilder()
                        .where(RoomInfoDao.Properties.Gwid.eq(gwId))
                        .build()
                        .list();
                // A null query result is replaced by an empty list, so onRooms always receives a
                // list.
                e.onNext(rooms == null ? new ArrayList<RoomInfo>() : rooms);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RoomInfo>>() {
                    @Override
                    public void accept(List<RoomInfo> roomInfos) {
                        if (isViewAttached()) {
                            getView().onRooms(roomInfos);
                        }
                    }
                });
    }

    @Override
    public void editRoom(final int gatewayId, List<RoomInfo> roomResults) {
        // The complete room list is sent as a single JSON array, so callers must pass every room
        // of the gateway, not only the changed one.
        addSubscribe(create(GatewayApiService.class).gatewayModifyRoom(gatewayId, new Gson().toJson(roomResults)), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String data) {
                // The update is published before the view check, so other clients are told about
                // the change even when this screen has already detached.
                MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_GATEWAY, AppCache.getInstance().getAppId(), gatewayId);
                if (isViewAttached()) {
                    getView().onEditRoom();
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
    public void getRoomsForRemote(int userId, final int gatewayId) {
        // The server returns all gateways of the user. gatewayId only selects whose rooms are
        // shown once the tables are refreshed.
        addSubscribe(create(GatewayApiService.class).listThisGateways(userId), new BaseObserver<List<GatewayResult>>(getView()) {
            @Override
            protected void onSuccess(List<GatewayResult> data) {
                // The tables are written synchronously here, before getRooms starts its background
                // read, so the read sees the refreshed rows.
                saveGatewayInfo(data);
                getRooms(gatewayId);
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    getView().onError(errcode, errmsg);
                }
            }
        });
    }

    private void saveGatewayInfo(List<GatewayResult> gateways) {
        // The gateway table is cleared first. If the server returns no gateways, saveRoom is not
        // called, and the room table keeps whatever rows it had.
        DbManager.getInstance().getGatewayResultDao().deleteAll();
        if (gateways != null && gateways.size() > 0) {
            DbManager.getInstance().getGatewayResultDao().insertOrReplaceInTx(gateways);
            saveRoom(gateways);
        }
    }

    private void saveRoom(List<GatewayResult> gateways) {
        // The room table is cleared before rebuilding, so rooms removed on the server disappear
        // locally.
        DbManager.getInstance().getRoomInfoDao().deleteAll();
        if (gateways != null && gateways.size() > 0) {
            List<RoomInfo> roomInfoList = new ArrayList<>();
            for (GatewayResult gateway : gateways) {
                // Each gateway carries its rooms as a JSON string. Gson returns null for a null
                // string, and the check below skips that case.
                List<RoomInfo> rooms = new Gson().fromJson(gateway.getRoom(), new TypeToken<List<RoomInfo>>() {
                }.getType());
                if (rooms != null && rooms.size() > 0) {
                    for (RoomInfo roomResult : rooms) {
                        // Parsed rooms carry no gateway link, so each is stamped with its owner's
                        // id. For example, gateway 7 with two rooms in its JSON yields two
                        // RoomInfo rows with gwid 7.
                        roomResult.setGwid(gateway.getId());
                        roomInfoList.add(roomResult);
                    }
                }
            }

            // Insert only when at least one room was parsed, which avoids an empty transaction.
            if (roomInfoList.size() > 0) {
                DbManager.getInstance().getRoomInfoDao().insertOrReplaceInTx(roomInfoList);
            }
        }
    }

    @Override
    public void detachView() {
        // The base detach runs first, and then any pending local job is disposed so it cannot
        // deliver into the detached presenter.
        super.detachView();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Finds the stored room whose roomKey matches, ignoring case, and removes it only if
     * roomIsEmpty allows it. Otherwise the stream ends with an ApiException carrying -10000. If no
     * key matches, nothing is emitted and nothing is sent to the server.
     */
    public void deleteRoom(final RoomInfo roomInfo) {
        disposable = Observable.create(new ObservableOnSubscribe<List<RoomInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RoomInfo>> e) throws Exception {
                List<RoomInfo> list = getRoomInfos(roomInfo.getGwid());
                for (RoomInfo r : list
                ) {
                    // Assumes every stored row has a non-null roomKey.
                    if (r.getRoomKey().equalsIgnoreCase(roomInfo.getRoomKey())) {
                        boolean empty = roomIsEmpty(roomInfo.getGwid(), roomInfo.getRoomKey());
                        if (empty) {
                            // Removing while iterating with for-each is only possible because the
                            // loop breaks right after, before the iterator would detect the
                            // change.
                            list.remove(r);
                            editRoom(roomInfo.getGwid(), list);
                            if (list != null) {
                                e.onNext(list);
                            }
                        } else {
                            e.onError(new ApiException(-10000, ""));
                            // The return skips onComplete, because the stream is already
                            // terminated by the error.
                            return;
                        }
                        break;
                    }
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RoomInfo>>() {
                    @Override
                    public void accept(List<RoomInfo> list) {
                        editRoom(roomInfo.getGwid(), list);
                    }
                });
    }

    /**
     * Reads the rooms of one gateway straight from the table. The returned list is then modified
     * by the callers.
     */
    private List<RoomInfo> getRoomInfos(int gwid) {
        return DbManager.getInstance().getRoomInfoDao().queryBuilder()
                .where(RoomInfoDao.Properties.Gwid.eq(gwid))
                .build()
                .list();
    }

    /**
     * Appends the new room to the gateway's stored rooms and sends the whole list. There is no
     * roomKey check, so a key already present ends up in the list twice.
     */
    public void addRoom(final RoomInfo roomInfo) {
        disposable = Observable.create(new ObservableOnSubscribe<List<RoomInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RoomInfo>> e) throws Exception {
                List<RoomInfo> roominfo = getRoomInfos(roomInfo.getGwid());
                roominfo.add(roomInfo);

                if (roominfo != null) {
                    e.onNext(roominfo);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RoomInfo>>() {
                    @Override
                    public void accept(List<RoomInfo> list) {
                        editRoom(roomInfo.getGwid(), list);
                    }
                });
    }

    /**
     * Renames the stored room whose roomKey matches, ignoring case. Only the name is copied from
     * roomInfo. If no key matches, the unchanged list is still emitted and sent.
     */
    public void editRoom(final RoomInfo roomInfo) {
        disposable = Observable.create(new ObservableOnSubscribe<List<RoomInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RoomInfo>> e) throws Exception {
                List<RoomInfo> roominfo = getRoomInfos(roomInfo.getGwid());
                for (RoomInfo r : roominfo
                ) {
                    if (r.getRoomKey().equalsIgnoreCase(roomInfo.getRoomKey())) {
                        r.setRoomName(roomInfo.getRoomName());
                        editRoom(roomInfo.getGwid(), roominfo);
                        break;
                    }
                }
                if (roominfo != null) {
                    e.onNext(roominfo);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RoomInfo>>() {
                    @Override
                    public void accept(List<RoomInfo> list) {
                        editRoom(roomInfo.getGwid(), list);
                    }
                });
    }


    /**
     * Returns true for every input, so deleteRoom always takes the removal branch unless a
     * subclass overrides this method.
     */
    public boolean roomIsEmpty(int gatewayId, String roomKey) {
        return true;
    }
}
