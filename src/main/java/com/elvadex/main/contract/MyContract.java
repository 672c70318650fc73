/*
 * Presenter that supplies the user's name and image as strings, synchronously.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IPresenter;

public interface MyContract {

    interface Presenter extends IPresenter {
        String getUserName();

        String getUserImg();
    }
}
