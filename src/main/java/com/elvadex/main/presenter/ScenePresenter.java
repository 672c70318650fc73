/*
 * Handles scenes as profiles of type PROFILE_TYPE_SCENE on top of the shared profile requests.
 * getSceneListForRemote requests that type. parData converts the returned ProfileResult list into
 * SceneResult objects through a Gson round trip, replaces the local scene table with them on a
 * background thread, and delivers the list to the view on the main thread. The add, modify and
 * delete hooks each notify an optional view sub-interface. getControlDevicesForLocal reads a
 * gateway's devices from the local table and attaches the status and display resources each row
 * needs.
 */
package com.elvadex.main.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvadex.devicebase.Cmd;
import com.elvadex.devicebase.DeviceStatus;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.contract.SceneContract;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.GatewayDeviceResultDao;
import com.elvadex.main.db.SceneResultDao;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.ProfileResult;
import com.elvadex.main.entity.SceneResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Scenes are the profiles of type PROFILE_TYPE_SCENE; see getSceneListForRemote.
 */
public class ScenePresenter extends ProfilePresenter<SceneContract.View> implements SceneContract.Presenter {
    /**
     * Holds the most recent parData job so detachView can stop it before it delivers.
     */
    private Disposable disposable;

    @Override
    public void parData(final List<ProfileResult> data, final int gwId, int type) {
        disposable = Observable.create(new ObservableOnSubscribe<List<SceneResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SceneResult>> e) throws Exception {
                List<SceneResult> list;
                SceneResultDao sceneDao = DbManager.getInstance().getSceneDao();
                // The table is cleared first, so it mirrors exactly the latest reply. When data is
                // null, the table stays empty and the view gets an empty list.
                sceneDao.deleteAll();
                if (data != null) {
                    // Serializing the ProfileResult list and parsing it as SceneResult copies
                    // every field whose JSON name the two classes share. Fields that exist only in
                    // SceneResult keep their defaults.
                    String jsonList = new Gson().toJson(data);
                    list = new Gson().fromJson(jsonList, new TypeToken<List<SceneResult>>() {
                    }.getType());
                    // insertInTx rather than insertOrReplaceInTx is enough here, because the table
                    // was emptied just above.
                    sceneDao.insertInTx(list);
                } else {
                    list = new ArrayList<>();
                }
                e.onNext(list);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SceneResult>>() {
                    @Override
                    public void accept(List<SceneResult> scenes) {
                        if (isViewAttached()) {
                            getView().onSceneList(scenes);
                        }
                    }
                });
    }

    @Override
    public void onProfileAddSuccess() {
        // Each success event goes only to a view implementing the matching sub-interface. A view
        // implementing none of them hears about no outcome, although errors still reach onError
        // through the base class.
        if (isViewAttached() && getView() instanceof SceneContract.AddView) {
            ((SceneContract.AddView) getView()).onSceneAdd();
        }
    }

    @Override
    public void onProfileModifySuccess() {
        if (isViewAttached() && getView() instanceof SceneContract.EditView) {
            ((SceneContract.EditView) getView()).onSceneEdit();
        }
    }

    @Override
    public void onProfileDeleteSuccess() {
        if (isViewAttached() && getView() instanceof SceneContract.DelView) {
            ((SceneContract.DelView) getView()).onSceneDel();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void getSceneListForRemote(int gatewayId) {
        // The reply comes back through parData, which fills the scene table and calls onSceneList.
        getProfileList(gatewayId, Cmd.PROFILE_TYPE_SCENE);
    }

    /**
     * Runs the query synchronously on the caller's thread, and the returned rows are modified in
     * place before being returned.
     */
    public List<GatewayDeviceResult> getControlDevicesForLocal(int gatewayId) {
        List<GatewayDeviceResult> deviceResults = DbManager.getInstance().getDeviceResultDao().queryBuilder()
                .where(GatewayDeviceResultDao.Properties.GatewayId.in(gatewayId))
                .list();

        for (GatewayDeviceResult deviceResult : deviceResults) {
            // Status must be set first, because both the text colour and the image are derived
            // from it. The status is looked up by addrCode, with 0 as the second argument.
            deviceResult.setStatus(DeviceStatus.getStatus(deviceResult.getAddrCode(), 0));
            int textColorRes = DeviceUtils.getDeviceTextColor(deviceResult.getDeviceType(), deviceResult.getStatus());
            deviceResult.setImgRes(DeviceUtils.getDeviceImage(deviceResult.getDeviceType(), deviceResult.getStatus(), 1));
            deviceResult.setTextColorRes(textColorRes);
        }
        return deviceResults;
    }
}
