/*
 * Maps a failure from a network call to a numeric error code for the caller, and picks a matching
 * message resource in msgId. Server ApiException codes pass through unchanged, after
 * handleServerException may report a token failure to the current activity. HTTP errors return
 * their status code. Local parse, connection, TLS and timeout failures get fixed codes from 900000
 * to 900005.
 */
package com.elvadex.commonbase.http;

import android.net.ParseException;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.elvadex.commonbase.R;
import com.elvadex.commonbase.manager.AppManager;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandler {
    private static final int BIZ_TO_LOGIN = 4002;
    private static final String TAG = "ExceptionHandler";
    /**
     * Null or any throwable not listed falls through to the final else and returns 900005.
     */
    public  static int handleException(Throwable e) {
        int code = 0;
        int msgId = R.string.network_connect_exception;
        if (e instanceof ApiException) {
             code = ((ApiException) e).getErrcode();
             // Example: errcode 40014 returns 40014 and selects the username/password message,
             // while 70001 first reaches tokenFail through handleServerException.
             handleServerException(code);
            switch (code) {
                case 40012:
                    msgId = R.string.parameter_empty;
                    break;
                case 40014:
                    msgId = R.string.username_password_error;
                    break;
                case 40015:
                    msgId = R.string.username_exist;
                    break;
                case 50000:
                    msgId = R.string.service_exception;
                    break;
                case 50001:
                    msgId = R.string.security_code_error;
                    break;
                case 70001:
                    msgId = R.string.token_code_error;
                    break;
                default:
                    break;
            }
        }else  if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
          // Example: an HTTP 404 returns 404, and every status selects the service-exception
          // message.
          code =  exception.code();
            switch (code) {
                default:
                    msgId = R.string.service_exception;
                    break;
            }
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            msgId = R.string.json_parse_exception;
            code = 900000;
        } else if (e instanceof ConnectException) {
            msgId = R.string.connect_exception;
            code = 900001;
        } else if (e instanceof SSLHandshakeException) {
            msgId = R.string.ssl_handshake_exception;
            code = 900002;
            // Only the TLS handshake case logs its stack trace and message.
            e.printStackTrace();
            Log.d(TAG, "handleException: "+e.getMessage());
        } else if (e instanceof ConnectTimeoutException) {
            msgId = R.string.network_connect_timeout;
            code = 900003;
        } else if (e instanceof SocketTimeoutException) {
            msgId = R.string.connect_timeout;
            code = 900004;
        } else {
            msgId = R.string.network_connect_exception;
            code = 900005;
        }
        return code;
    }

    /**
     * Codes 40002, 70000 and 70001 go to tokenFail on the activity AppManager reports as current,
     * and other codes do nothing here.
     */
    private static void handleServerException(int code){
        switch (code) {
            case 40002:
            case 70000:
            case 70001:
                AppManager.getAppManager().currentActivity().tokenFail(code);
                break;
        }
    }
}
