/*
 * Backs the profile screen: name, phone and avatar are read from and written to AppCache, and
 * saveUserInfo uploads the name and an optional image file as multipart form parts. getUserImg
 * turns the cached image name into a full address on the configured server, and setUserImgPath
 * switches the avatar to a local path.
 */
package com.elvadex.usercenter.presenter;

import android.text.TextUtils;

import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.usercenter.R;
import com.elvadex.usercenter.apiservice.UserCenterApiService;
import com.elvadex.usercenter.contract.UserInfoContract;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoPresenter extends BasePresenter<UserInfoContract.View> implements UserInfoContract.Presenter {

    @Override
    public void setUserName(String name) {
        AppCache.getInstance().setName(name);
    }

    @Override
    public void setUserImgPath(String path) {
        // Clears the server image name so getUserImg returns null and the local path is the one
        // left to use.
        AppCache.getInstance().setUserImg(null);
        AppCache.getInstance().setUserImgPath(path);
    }

    @Override
    public String getUserName() {
        return AppCache.getInstance().getName();
    }

    @Override
    public String getUserImg() {
        // An empty or null image name yields null rather than an address with no file name.
        if (TextUtils.isEmpty(AppCache.getInstance().getUserImg())) {
            return null;
        }
        // e.g. image name "a.jpg" gives server_url followed by "lifeCups/a.jpg"; server_url has to
        // end with a slash for the two to join.
        return BaseApplication.getApplication().getString(R.string.server_url) + "lifeCups/" + AppCache.getInstance().getUserImg();
    }

    @Override
    public String getPhone() {
        return AppCache.getInstance().getTelphone();
    }

    @Override
    public void saveUserInfo(int uid, String name, File imgFile) {
        MultipartBody.Part part = null;
        MultipartBody.Part file = null;
        if (imgFile != null) {
            // The file body is sent with the multipart/form-data media type rather than an image
            // type.
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
            // Lower- and upper-case ".jpeg" become ".jpg" in the uploaded file name, e.g.
            // "IMG.JPEG" becomes "IMG.jpg"; mixed case such as ".Jpeg" is left unchanged.
            file = MultipartBody.Part.createFormData("file",
                    imgFile.getName().replace(".jpeg", ".jpg").replace(".JPEG", ".jpg"), imageBody);
            part = MultipartBody.Part.createFormData("file", (imgFile == null) ? "" : imgFile.getName());
        }

        // uid is sent as its decimal text.
        MultipartBody.Part id = MultipartBody.Part.createFormData("uid", uid + "");
        MultipartBody.Part namePart = MultipartBody.Part.createFormData("name", name);
        // With no image the two-part overload is used, so no file fields are sent at all.
        addSubscribe(imgFile == null
                ? create(UserCenterApiService.class).userImageUpload(id, namePart)
                : create(UserCenterApiService.class).userImageUpload(id, namePart, part, file),
                new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String o) {
                if (isViewAttached()) {
                    getView().saveUserInfoSuccess(o);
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
}
