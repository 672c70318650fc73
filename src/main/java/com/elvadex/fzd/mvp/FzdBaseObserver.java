package com.elvadex.fzd.mvp;

import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.mvp.IView;

/**
 * Unwraps a watch platform reply, which carries the app server's envelope: resultCode 20000 hands
 * the data to onSuccess; any other code, and any transport or parse failure, ends in
 * onError(int, String). The view drives the loading indicator.
 */
public abstract class FzdBaseObserver<T> extends BaseObserver<T> {

    public FzdBaseObserver(IView baseView) {
        super(baseView);
    }
}
