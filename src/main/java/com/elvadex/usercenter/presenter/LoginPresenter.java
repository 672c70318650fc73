/*
 * Performs phone and password login and manages the values the login screen persists. login calls
 * the API and passes the LoginResult to the view; the other methods read and write account,
 * password, auto-login, consent flag, token and uid through SPUtils, and setUserInfo copies
 * profile fields from a LoginResult into AppCache. Reads supply defaults, so with nothing stored
 * the account and password come back empty and the flags false.
 */
package com.elvadex.usercenter.presenter;

import android.text.TextUtils;

import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.util.SPUtils;
import com.elvadex.usercenter.apiservice.UserCenterApiService;
import com.elvadex.usercenter.contract.LoginContract;
import com.elvadex.usercenter.entity.LoginResult;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    @Override
    public void login(String phoneNum, String password) {
        // The third argument is always the empty string here.
        addSubscribe(create(UserCenterApiService.class).login(phoneNum, password, ""), new BaseObserver<LoginResult>(getView()) {
            @Override
            protected void onSuccess(LoginResult result) {
                if (isViewAttached()) {
                    getView().loginSuccess(result);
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
    public String getAccount() {
        // Defaults to "" when nothing was saved; the cast expects a String, which is what
        // saveAccount writes under this key.
        return (String) SPUtils.get(BaseApplication.getApplication(), "account", "");
    }

    @Override
    public void saveAccount(String account) {
        SPUtils.put(BaseApplication.getApplication(), "account", account);
    }

    @Override
    public String getPasswrod() {
        return (String) SPUtils.get(BaseApplication.getApplication(), "password", "");
    }

    @Override
    public void savePassword(String password) {
        SPUtils.put(BaseApplication.getApplication(), "password", password);
    }

    @Override
    public boolean isAutoLogin() {
        // The cast unboxes the stored value; with nothing stored the false default is returned.
        return (boolean) SPUtils.get(BaseApplication.getApplication(), "autoLogin", false);
    }

    @Override
    public boolean isConsentAgreement() {
        // Reads the same key setConsentAgreement writes; false until agreement has been recorded.
        return (boolean) SPUtils.get(BaseApplication.getApplication(), "consent_agreement ", false);
    }

    @Override
    public boolean isSavePassword() {
        // Derived from whether an account is stored rather than from a separate flag, e.g. after
        // saveAccount("") this returns false.
        return !TextUtils.isEmpty(getAccount());
    }

    @Override
    public void setSavePassword(boolean isSavePassword) {
    }

    @Override
    public void setAutoLogin(boolean isAutoLogin) {
        SPUtils.put(BaseApplication.getApplication(), "autoLogin", isAutoLogin);
    }

    @Override
    public void setConsentAgreement(boolean isConsentAgreement) {
        SPUtils.put(BaseApplication.getApplication(), "consent_agreement ", isConsentAgreement);
    }

    @Override
    public void setUserInfo(LoginResult info) {
        // Only these four fields are copied; token and uid are stored separately via saveToken and
        // saveUid. info must not be null.
        AppCache.getInstance().setPicUrl(info.getPicUrl());
        AppCache.getInstance().setUserImg(info.getUserImg());
        AppCache.getInstance().setName(info.getName());
        AppCache.getInstance().setTelphone(info.getTelphone());
    }

    @Override
    public void saveToken(String token) {
        SPUtils.put(BaseApplication.getApplication(), "token", token);
    }

    @Override
    public void saveUid(int uid) {
        SPUtils.put(BaseApplication.getApplication(), "uid", uid);
    }
}
