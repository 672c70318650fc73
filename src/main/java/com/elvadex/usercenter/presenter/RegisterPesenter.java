/*
 * Registers a new account through the registe endpoint and passes the server's string to the view.
 * Also offers the same password and auto-login storage helpers as EditPwdPresenter, writing the
 * keys LoginPresenter reads.
 */
package com.elvadex.usercenter.presenter;

import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.util.SPUtils;
import com.elvadex.usercenter.apiservice.UserCenterApiService;
import com.elvadex.usercenter.contract.RegisterContract;

public class RegisterPesenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {

    @Override
    public void register(String phoneNum, String passwrod, String securityCode, String curCountryNum) {
        // The endpoint takes the country code before the security code, the reverse of this
        // method's parameter order, so the two are swapped here.
        addSubscribe(create(UserCenterApiService.class).registe(phoneNum, passwrod, curCountryNum, securityCode), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String result) {
                if (isViewAttached()) {
                    getView().registerSuccess(result);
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
     * Uses the "password" key that LoginPresenter.getPasswrod reads back.
     */
    public void savePassword(String password) {
        SPUtils.put(BaseApplication.getApplication(), "password", password);
    }

    /**
     * Uses the "autoLogin" key that LoginPresenter.isAutoLogin reads back.
     */
    public void setAutoLogin(boolean isAutoLogin) {
        SPUtils.put(BaseApplication.getApplication(), "autoLogin", isAutoLogin);
    }
}
