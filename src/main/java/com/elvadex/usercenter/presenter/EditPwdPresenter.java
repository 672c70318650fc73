/*
 * Resets a forgotten password through the forget endpoint and hands the server's string to the
 * view. Separately stores the password and auto-login flag through SPUtils under the keys that
 * LoginPresenter reads back.
 */
package com.elvadex.usercenter.presenter;

import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.util.SPUtils;
import com.elvadex.usercenter.apiservice.UserCenterApiService;
import com.elvadex.usercenter.contract.EditPwdContract;

public class EditPwdPresenter extends BasePresenter<EditPwdContract.View> implements EditPwdContract.Presenter {

    @Override
    public void editPassword(String phoneNum, String passwrod, String curCountryNum, String securityCode) {
        // The endpoint takes the country code before the security code, the reverse of this
        // method's parameter order, so the two are swapped here.
        addSubscribe(create(UserCenterApiService.class).forget(phoneNum, passwrod, curCountryNum, securityCode), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String resule) {
                if (isViewAttached()) {
                    getView().editPwdSuccess(resule);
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

    /**
     * Same "password" key that LoginPresenter.getPasswrod reads, so the value saved here becomes
     * what it returns.
     */
    public void savePassword(String password) {
        SPUtils.put(BaseApplication.getApplication(), "password", password);
    }

    /**
     * Written to "autoLogin", the key LoginPresenter.isAutoLogin reads.
     */
    public void setAutoLogin(boolean isAutoLogin) {
        SPUtils.put(BaseApplication.getApplication(), "autoLogin", isAutoLogin);
    }
}
