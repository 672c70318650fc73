/*
 * Contract for login. The presenter reads and writes the saved preferences (save password,
 * auto-login, agreement consent), stores account, password, uid, token and user info, and logs in
 * from a phone number and check code. The view receives the LoginResult through loginSuccess.
 */
package com.elvadex.usercenter.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.usercenter.entity.LoginResult;

public interface LoginContract {
    interface View extends IView {
        void loginSuccess(LoginResult loginResult);
    }

    interface Presenter {
        boolean isSavePassword();

        void setSavePassword(boolean isSavePassword);

        boolean isAutoLogin();

        void setAutoLogin(boolean isAutoLogin);

        boolean isConsentAgreement();

        void setConsentAgreement(boolean isConsentAgreement);

        void setUserInfo(LoginResult loginResult);

        void saveAccount(String account);

        void savePassword(String password);

        void saveUid(int uid);

        void saveToken(String token);

        String getAccount();

        String getPasswrod();

        void login(String tel, String ckCode);
    }
}
