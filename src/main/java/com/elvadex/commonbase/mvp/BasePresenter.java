package com.elvadex.commonbase.mvp;

import android.content.Context;

import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.http.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter base: holds the attached view, creates Retrofit services and keeps the running
 * requests, which detachView cancels.
 */
public class BasePresenter<V extends IView> implements IPresenter<V> {

    protected Context mContext = BaseApplication.getApplication();

    private V view;
    private CompositeDisposable compositeDisposable;

    @Override
    public V getView() {
        return view;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void detachView() {
        view = null;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * A Retrofit service of the app server.
     */
    public <S> S create(Class<S> service) {
        return RetrofitClient.getInstance().getRetrofit().create(service);
    }

    /**
     * Runs the request on the io scheduler and delivers the answer to the observer on the main
     * thread. The observer's element type is not checked against the observable's.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void addSubscribe(Observable observable, BaseObserver observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        Disposable disposable = (Disposable) observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        compositeDisposable.add(disposable);
    }
}
