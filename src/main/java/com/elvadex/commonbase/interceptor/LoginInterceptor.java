/*
 * ARouter interceptor that lets every navigation through unchanged. process hands each postcard
 * straight to onContinue, and init only logs when the router sets it up.
 */
package com.elvadex.commonbase.interceptor;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

public class LoginInterceptor implements IInterceptor {

    private static final String TAG = "LoginInterceptor";

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
            callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
        Log.e(TAG, "init: ");
    }
}
