package com.elvadex.fzd.mvp;

import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.mvp.IPresenter;
import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Presenter base for the watch platform: holds the attached view, creates Retrofit services of the
 * watch platform and keeps the running requests, which detachView cancels. The platform is a
 * server of its own, so this class builds its own Retrofit (Gson converter, RxJava2 adapter) on the
 * base URL R.string.fzd_url (must end with "/"). The cloud's headers (userToken, uid) are not sent
 * there; the platform calls carry appId/appKey or the watch UID in their JSON bodies.
 */
public class FzdBasePresenter<V extends IView> implements IPresenter<V> {

    private static final int TIMEOUT_SECONDS = 15;

    private static Retrofit retrofit;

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
     * Built on first use, so BaseApplication must be set up by then.
     */
    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(BaseApplication.getApplication().getString(R.string.fzd_url))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * A Retrofit service of the watch platform.
     */
    public <S> S create(Class<S> service) {
        return getRetrofit().create(service);
    }

    /**
     * Runs the request on the io scheduler and delivers the answer to the observer on the main
     * thread. The observer's element type is not checked against the observable's, so both the
     * watch observers and a cloud BaseObserver can be passed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void addSubscribe(Observable<?> observable, DisposableObserver<?> observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        Disposable disposable = (Disposable) ((Observable) observable).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith((DisposableObserver) observer);
        compositeDisposable.add(disposable);
    }
}
