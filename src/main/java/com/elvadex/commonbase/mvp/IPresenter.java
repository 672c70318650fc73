/*
 * MVP presenter contract for attaching, reading, checking and detaching its view.
 */
package com.elvadex.commonbase.mvp;

public interface IPresenter<V extends IView> {
    V getView();
    void attachView(V view);
    boolean isViewAttached();
    void detachView();
}
