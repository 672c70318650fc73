/*
 * Pairs a view that receives a success message with a presenter that changes the password from a
 * phone number, the old and new passwords and a check code.
 */
package com.elvadex.usercenter.contract;

import com.elvadex.commonbase.mvp.IView;

public interface EditPwdContract {
    interface View extends IView {
        void editPwdSuccess(String information);
    }

    interface Presenter {
        void editPassword(String tel, String oldPwd, String newPwd, String ckCode);
    }
}
