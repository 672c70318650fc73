package com.elvadex.fzd.mvp;

import com.elvadex.commonbase.base.BaseResponse;
import com.elvadex.commonbase.http.ApiException;
import com.elvadex.commonbase.http.ExceptionHandler;
import com.elvadex.commonbase.mvp.IView;

import io.reactivex.observers.DisposableObserver;

/**
 * Unwraps a watch platform reply. resultCode 20000 hands the data to onSuccess; any other code,
 * and any transport or parse failure, ends in onError(int, String). The view, when given, drives
 * the loading indicator.
 */
public abstract class FzdBaseObserver<T> extends DisposableObserver<BaseResponse<T>> {

    private IView baseView;

    public FzdBaseObserver(IView baseView) {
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
    public void onNext(BaseResponse<T> response) {
        if (baseView != null) {
            baseView.hideLoading();
        }
        if (response.getResultCode() == 20000) {
            onSuccess(response.getData());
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
     *
     * @param data 返回的数据
     */
    protected abstract void onSuccess(T data);

    /**
     * 失败或者错误回调
     *
     * @param errcode 错误码
     * @param errmsg  错误信息
     */
    protected abstract void onError(int errcode, String errmsg);
}
