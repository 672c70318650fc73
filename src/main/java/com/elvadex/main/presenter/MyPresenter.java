/*
 * Supplies the user's name and avatar location from AppCache.
 */
package com.elvadex.main.presenter;

import android.text.TextUtils;

import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.main.R;
import com.elvadex.main.contract.MyContract;

public class MyPresenter extends BasePresenter implements MyContract.Presenter{
    @Override
    public String getUserName() {
        return AppCache.getInstance().getName();
    }

    @Override
    public String getUserImg() {

        // A server image name takes priority and is appended to server_url plus "lifeCups/", so
        // "a.png" becomes server_url followed by "lifeCups/a.png". Otherwise the local path is
        // used, and null means neither value exists.
        if (!TextUtils.isEmpty(AppCache.getInstance().getUserImg())){
            return BaseApplication.getApplication().getString(R.string.server_url) + "lifeCups/" + AppCache.getInstance().getUserImg();
        }else if (!TextUtils.isEmpty(AppCache.getInstance().getUserImgPath())){
            return AppCache.getInstance().getUserImgPath();
        }else {
            return null;
        }
    }
}
