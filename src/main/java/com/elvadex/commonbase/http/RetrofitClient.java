package com.elvadex.commonbase.http;

import com.elvadex.commonbase.R;
import com.elvadex.commonbase.base.BaseApplication;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app server. The base URL is the string resource server_url (must end
 * with "/"); every request carries the headers of InterceptorUtil.
 */
public class RetrofitClient {

    private static final int TIMEOUT_SECONDS = 15;

    private static volatile RetrofitClient instance;

    /**
     * Call.enqueue callbacks run on the main thread, as Retrofit does on Android (it does not see
     * Android on a plain JVM host), since they touch views.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    private RetrofitClient() {
        createNewOkHttpClient();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a fresh OkHttp client and the Retrofit on top of it (called after login, so no
     * connection of an earlier session is reused).
     */
    public synchronized void createNewOkHttpClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(InterceptorUtil.headerInterceptor())
                .addInterceptor(InterceptorUtil.logInterceptor())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BaseApplication.getApplication().getString(R.string.server_url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
    }

    public synchronized Retrofit getRetrofit() {
        return retrofit;
    }
}
