package com.elvadex.fzd.mvp;

import com.elvadex.commonbase.mvp.IView;

/**
 * Like FzdBaseObserver, for watch platform replies that carry no data: resultCode 20000 calls
 * onSuccess(), everything else onError(int, String).
 */
public abstract class FzdBaseObserver2 extends FzdBaseObserver<Object> {

    public FzdBaseObserver2(IView baseView) {
        super(baseView);
    }

    @Override
    protected final void onSuccess(Object data) {
        onSuccess();
    }

    /**
     * 成功回调
     */
    protected abstract void onSuccess();
}
