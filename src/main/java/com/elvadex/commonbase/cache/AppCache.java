package com.elvadex.commonbase.cache;

import android.text.TextUtils;

import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.constants.KeyUtil;
import com.elvadex.commonbase.util.SPUtils;
import com.elvadex.commonbase.util.Utils;

/**
 * In-memory data of the signed-in user and the selected gateway, filled at login
 * (LoginPresenter, InitDataActivity).
 */
public class AppCache {

    private static volatile AppCache instance;

    private int uid;
    private String telphone;
    private int gwid;
    private String name;
    private String userImg;
    private String userImgPath;
    private String picUrl;
    private String news;
    private boolean admin;
    private String appId;

    private AppCache() {
    }

    public static AppCache getInstance() {
        if (instance == null) {
            synchronized (AppCache.class) {
                if (instance == null) {
                    instance = new AppCache();
                }
            }
        }
        return instance;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public int getGwid() {
        return gwid;
    }

    public void setGwid(int gwid) {
        this.gwid = gwid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * File name of the avatar on the image host.
     */
    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    /**
     * Local path of an avatar just picked and not yet known by its host file name.
     */
    public String getUserImgPath() {
        return userImgPath;
    }

    public void setUserImgPath(String userImgPath) {
        this.userImgPath = userImgPath;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    /**
     * True when the user is the root user of the selected gateway.
     */
    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    /**
     * Id of this installation, the {account} part of the MQTT topics this phone publishes to and
     * the device code that marks its own messages. Made once and kept in SharedPreferences.
     */
    public synchronized String getAppId() {
        if (TextUtils.isEmpty(appId)) {
            appId = (String) SPUtils.get(BaseApplication.getApplication(), KeyUtil.KEY_APPID, "");
            if (TextUtils.isEmpty(appId)) {
                appId = Utils.getGUID();
                SPUtils.put(BaseApplication.getApplication(), KeyUtil.KEY_APPID, appId);
            }
        }
        return appId;
    }
}
