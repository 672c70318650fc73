package com.elvadex.fzd.mvp;

import com.elvadex.commonbase.base.BaseResponse;
import com.elvadex.commonbase.http.ApiException;
import com.elvadex.commonbase.http.ExceptionHandler;
import com.elvadex.commonbase.mvp.IView;

import io.reactivex.observers.DisposableObserver;

/**
 * Like FzdBaseObserver, for watch platform replies that carry no data: resultCode 20000 calls
 * onSuccess(), everything else onError(int, String).
 */
public abstract class FzdBaseObserver2 extends DisposableObserver<BaseResponse<Object>> {

    private IView baseView;

    public FzdBaseObserver2(IView baseView) {
        super();
        this.baseView = baseView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (baseView != null) {
            baseView.showLoading();
        }
    }

    @Override
    public void onNext(BaseResponse<Object> response) {
        if (baseView != null) {
            baseView.hideLoading();
        }
        if (response.getResultCode() == 20000) {
            onSuccess();
        } else {
            onError(new ApiException(response.getResultCode(), response.getMessage()));
        }
    }

    @Override
    public void onError(Throwable e) {
        if (baseView != null) {
            baseView.hideLoading();
        }
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            onError(apiException.getErrcode(), apiException.getErrmsg());
        } else {
            onError(ExceptionHandler.handleException(e), e.getMessage());
        }
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
        if (baseView != null) {
            baseView.hideLoading();
        }
    }

    /**
     * 成功回调
     */
    protected abstract void onSuccess();

    /**
     * 失败或者错误回调
     *
     * @param errcode 错误码
     * @param errmsg  错误信息
     */
    protected abstract void onError(int errcode, String errmsg);
}
