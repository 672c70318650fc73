/*
 * Observes BaseResponse streams and splits them into onSuccess and onError. onNext treats result
 * code 20000 as success and passes the data on. Any other code is wrapped in an ApiException and
 * sent through onError(Throwable), which unpacks its code and message; for other errors it uses
 * ExceptionHandler's code. When built with an IView, it shows loading on start and hides it on
 * next, error or complete.
 */
package com.elvadex.commonbase.base;

import com.elvadex.commonbase.http.ApiException;
import com.elvadex.commonbase.http.ExceptionHandler;
import com.elvadex.commonbase.mvp.IView;

import io.reactivex.observers.DisposableObserver;

public abstract class BaseObserver<T> extends DisposableObserver<BaseResponse<T>> {

    private IView baseView;

    /**
     * Without a view, no loading indicator is shown or hidden.
     */
    public BaseObserver() {
    }

    public BaseObserver(IView baseView) {
        super();
        this.baseView = baseView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(baseView != null)
        baseView.showLoading();
    }

    @Override
    public void onNext(BaseResponse<T> baseResponse) {
        if(baseView != null)
            baseView.hideLoading();

        T data;
        int resultCode=baseResponse.getResultCode();
        String message=baseResponse.getMessage();

        if (resultCode == 20000) {
            data = baseResponse.getData();
            //请求成功
            onSuccess(data);
        } else {
            //请求失败
            onError(new ApiException(resultCode,message));
        }
    }

    @Override
    public void onError(Throwable e) {
        // handleException runs for every error, but its code is used only for errors that are not
        // ApiException.
        int errcode= ExceptionHandler.handleException(e);
        if(e instanceof ApiException){
            ApiException be=(ApiException) e;
            onError(be.getErrcode(),be.getErrmsg());
        }else{
            onError(errcode,e.getMessage());
        }
        if(baseView != null)
            baseView.hideLoading();
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
        if(baseView != null)
            baseView.hideLoading();
    }


    /**
     * 成功回调
     *
     * @param data        返回的数据
     */
    protected abstract void onSuccess(T data);


    /**
     * 失败或者错误方法
     * 主动调用，更加灵活
     *
     * @param code      错误码
     * @param msg        错误信息
     */
    protected abstract void onError(int code, String msg);



}
