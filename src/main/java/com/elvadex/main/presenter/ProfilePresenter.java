/*
 * An abstract presenter for the profile endpoints: fetching a list, adding, modifying and
 * deleting. Each method builds its ProfileApiService call with create and registers it through
 * addSubscribe, paired with a BaseObserver that is tied to the current view. A successful call is
 * handed to an abstract hook, which is parData for the list and one onProfile…Success method for
 * each write, so subclasses decide how results are stored and shown. A failed call goes to the
 * view's onError, but only while a view is still attached.
 */
package com.elvadex.main.presenter;

import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.apiservice.ProfileApiService;
import com.elvadex.main.contract.ProfileContract;
import com.elvadex.main.entity.ProfileResult;

import java.util.List;

/**
 * Generic in the view type, so each subclass can bind its own contract view while reusing the
 * request plumbing below.
 */
public abstract class ProfilePresenter<V extends IView> extends BasePresenter<V> implements ProfileContract.Presenter {
    @Override
    public void getProfileList(int gwId, int type) {
        // gwId and type are captured by the observer, so parData receives the same values the
        // request was made with and a subclass knows which gateway and profile type the list
        // belongs to.
        addSubscribe(create(ProfileApiService.class).profileDump(gwId, type), new BaseObserver<List<ProfileResult>>(getView()) {
            @Override
            protected void onSuccess(List<ProfileResult> data) {
                parData(data, gwId, type);
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                // The response can arrive after the screen has detached, so the error is dropped
                // rather than sent to a missing view.
                if (isViewAttached()) {
                    getView().onError(errcode, errmsg);
                }
            }
        });
    }

    @Override
    public void profileAdd(int gwId, String profileName, int profileSel, String deviceJson) {
        // deviceJson is passed through unchanged, so the caller must already have serialized it.
        // The returned string body is ignored, and success is signalled only through
        // onProfileAddSuccess.
        addSubscribe(create(ProfileApiService.class).profileAdd(gwId, profileName, profileSel, deviceJson), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String data) {
                onProfileAddSuccess();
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
    public void profileModify(int gwId, int profileId, String deviceJson) {
        addSubscribe(create(ProfileApiService.class).profileModify(gwId, profileId, deviceJson), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String data) {
                onProfileModifySuccess();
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
    public void profileDelete(int gwId, int profileId) {
        addSubscribe(create(ProfileApiService.class).profileDelete(gwId, profileId), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String data) {
                onProfileDeleteSuccess();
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
     * Receives the raw list from getProfileList together with the gateway and profile type used in
     * the request. An implementation decides where the list is stored and how it reaches the view.
     */
    public abstract void parData(List<ProfileResult> data, int gwId, int profileType);

    public abstract void onProfileAddSuccess();

    public abstract void onProfileDeleteSuccess();

    public abstract void onProfileModifySuccess();
}
