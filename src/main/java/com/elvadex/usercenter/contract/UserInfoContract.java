/*
 * Contract for editing the profile. saveUserInfo accepts a null imgFile to save the name only, and
 * the view receives the server's image string through saveUserInfoSuccess.
 */
package com.elvadex.usercenter.contract;

import com.elvadex.commonbase.mvp.IView;

import java.io.File;

public interface UserInfoContract {
    interface View extends IView {
        void saveUserInfoSuccess(String userImg);
    }

    interface Presenter {
        void saveUserInfo(int uid, String userName, File imgFile);

        void setUserName(String userName);

        void setUserImgPath(String imgPath);

        String getUserName();

        String getUserImg();

        String getPhone();
    }
}
