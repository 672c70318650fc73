/*
 * Builds OkHttp interceptors for the HTTP client. The header interceptor stamps each request with
 * a platform header, plus the stored token and uid when present. logInterceptor returns a logging
 * interceptor.
 */
package com.elvadex.commonbase.http;

import android.text.TextUtils;

import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.util.SPUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class InterceptorUtil {
    public static Interceptor headerInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                // OkHttp requests are immutable, so headers go on a copied builder.
                Request.Builder builder = chain.request().newBuilder();
                builder.addHeader("paltform", "Android");

                // Token and uid are read from SPUtils on every request, so a change in stored
                // credentials applies to the next call without rebuilding the client.
                String token = (String) SPUtils.get(BaseApplication.getApplication(), "token", "");
                if (!TextUtils.isEmpty(token)) {
                    builder.addHeader("userToken", token);
                }

                // -1 is the default when no uid is stored and leaves the header out; the cast
                // requires the stored value to be an int.
                int uid = (int) SPUtils.get(BaseApplication.getApplication(), "uid", -1);
                if (uid != -1) {
                    builder.addHeader("uid", "" + uid);
                }
                return chain.proceed(builder.build());
            }
        };
    }

    public static Interceptor logInterceptor() {
        return new HttpLoggingInterceptor();
    }
}
