/*
 * MVP view contract for loading indicators and reporting coded errors.
 */
package com.elvadex.commonbase.mvp;

public interface IView {
    void showLoading();

    void hideLoading();

    void onError(final int code, final String msg);
}
