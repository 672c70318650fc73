/*
 * Turns profile results fetched through ProfilePresenter into panel or scene objects on a new
 * thread, and hands them to the view on the main thread. It also forwards profile add, modify and
 * delete outcomes to the view. Only the latest parsing stream is kept in disposable for detachView
 * to dispose.
 */
package com.elvadex.main.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.contract.SceneContract;
import com.elvadex.main.contract.SmartPanelContract;
import com.elvadex.main.entity.ProfileResult;
import com.elvadex.main.entity.ScenePanel;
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
 * Parses profiles into panels when profileType is PROFILE_TYPE_SMART_PANEL and into scenes when
 * it is PROFILE_TYPE_SCENE. Any other profileType is ignored. Add, modify and delete results go
 * to whichever sub-view interface the attached view implements.
 */
public class SmartPanelPresenter extends ProfilePresenter<SmartPanelContract.View> {
    /**
     * Both parse branches reassign this, so only the most recent parse can be cancelled.
     */
    private Disposable disposable;


    @Override
    public void parData(final List<ProfileResult> datas, final int gwid, int profileType) {
        if (profileType == Cmd.PROFILE_TYPE_SMART_PANEL) {
            // Each profile string is one panel object, and the id of its ProfileResult is copied
            // onto it.
            disposable = Observable.create(new ObservableOnSubscribe<List<ScenePanel>>() {
                @Override
                public void subscribe(ObservableEmitter<List<ScenePanel>> observableEmitter) {
                    List<ScenePanel> scenePanelList=new ArrayList<>();
                    // One Gson instance is shared across every profile in the loop.
                    Gson gson=new Gson();
                    for (ProfileResult profileResult : datas != null ? datas : new ArrayList<ProfileResult>()) {
                        ScenePanel scenePanel=gson.fromJson(profileResult.getProfile(),ScenePanel.class);
                        scenePanel.setProfileId(profileResult.getId());
                        scenePanelList.add(scenePanel);
                    }
                    observableEmitter.onNext(scenePanelList);
                    observableEmitter.onComplete();
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ScenePanel>>() {
                @Override
                public void accept(List<ScenePanel> scenes) {
                    if (isViewAttached() && getView() instanceof SmartPanelContract.View) {
                        getView().onSmartPanelList(scenes);
                    }
                }
            });
        } else if (profileType == Cmd.PROFILE_TYPE_SCENE) {
            // Serializes the whole ProfileResult list back to JSON and reads it as SceneResult.
            // Fields with matching names carry over, and Gson skips the rest. A null datas gives
            // an empty list.
            disposable = Observable.create(new ObservableOnSubscribe<List<SceneResult>>() {
                @Override
                public void subscribe(ObservableEmitter<List<SceneResult>> observableEmitter) {
                    List<SceneResult> sceneResultList = null;
                    if (datas != null) {
                        String sceneJSon = new Gson().toJson(datas);
                        sceneResultList = new Gson().fromJson(sceneJSon, new TypeToken<List<SceneResult>>() {
                        }.getType());
                    } else {
                        sceneResultList = new ArrayList<>();
                    }
                    observableEmitter.onNext(sceneResultList);
                    observableEmitter.onComplete();
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<SceneResult>>() {
                @Override
                public void accept(List<SceneResult> scenes) {
                    // There is no isViewAttached check here, but a detached view returns null from
                    // getView, and null instanceof is false, so nothing is delivered.
                    if (getView() instanceof SceneContract.View) {
                        ((SceneContract.View) getView()).onSceneList(scenes);
                    }
                }
            });
        }
    }

    @Override
    public void onProfileAddSuccess() {
        // Only views that implement AddView are told. Other views attached to this presenter
        // ignore the add.
        if (isViewAttached() && getView() instanceof SmartPanelContract.AddView) {
            ((SmartPanelContract.AddView) getView()).onSceneAdd();
        }
    }

    @Override
    public void onProfileModifySuccess() {
        // Only a view that implements EditView hears about the modification.
        if (isViewAttached() && getView() instanceof SmartPanelContract.EditView) {
            ((SmartPanelContract.EditView) getView()).onSceneEdit();
        }
    }

    @Override
    public void onProfileDeleteSuccess() {
        // Only a view that implements DelView hears about the deletion.
        if (isViewAttached() && getView() instanceof SmartPanelContract.DelView) {
            ((SmartPanelContract.DelView) getView()).onSceneDel();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels a parse that is still running, so its result never reaches a view that is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
