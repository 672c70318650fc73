/*
 * Checks through a recording BaseObserver subclass that only an envelope with resultCode 20000
 * reaches onSuccess while any other code reaches onError with that code. It also checks that a
 * token code raises a dialog over the running screen, and that ExceptionHandler.handleException
 * turns each exception type into its code. Envelopes are parsed by Gson from JSON text, so the
 * fields are filled by the names the server uses.
 */
package com.elvadex.commonbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.base.BaseResponse;
import com.elvadex.commonbase.http.ApiException;
import com.elvadex.commonbase.http.ExceptionHandler;
import com.elvadex.itonelife.FirstActivity;
import com.google.gson.JsonParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** The envelope rule every screen rests on, and the error-code mapping. */
@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    /**
     * Keeps what the observer passed to its callbacks; a field left null shows that its callback
     * was never called.
     */
    static class Recorder extends BaseObserver<String> {
        String data;
        Integer code;
        String msg;

        @Override
        protected void onSuccess(String data) {
            this.data = data;
        }

        @Override
        protected void onError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    /**
     * msg and data are pasted into the JSON text unescaped, so they must not contain quotes or
     * backslashes.
     */
    private static BaseResponse<String> response(int code, String msg, String data) {
        return new com.google.gson.Gson().fromJson(
                "{\"resultCode\":" + code + ",\"message\":\"" + msg + "\",\"data\":\"" + data + "\"}",
                new com.google.gson.reflect.TypeToken<BaseResponse<String>>() { }.getType());
    }

    @Test
    public void onlyResultCode20000IsSuccess() {
        Recorder ok = new Recorder();
        // onNext is called directly, with no stream, so the envelope rule is tested on its own.
        ok.onNext(response(20000, "ok", "payload"));
        assertEquals("payload", ok.data);
        assertNull(ok.code);

        Recorder refused = new Recorder();
        refused.onNext(response(40014, "wrong password", "x"));
        assertNull(refused.data);
        assertEquals(Integer.valueOf(40014), refused.code);
    }

    @Test
    public void tokenCodesAskTheCurrentScreenToLogInAgain() {
        // A started activity gives the dialog a current screen to appear over.
        Robolectric.buildActivity(FirstActivity.class).setup();
        new Recorder().onNext(response(70000, "token", ""));
        // Runs the work posted to the main thread, so the dialog exists before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exceptionsMapToTheirCodes() {
        // An ApiException keeps its own code, while parse, connect and timeout failures get fixed
        // codes.
        assertEquals(40015, ExceptionHandler.handleException(new ApiException(40015, "taken")));
        assertEquals(900000, ExceptionHandler.handleException(new JsonParseException("bad")));
        assertEquals(900001, ExceptionHandler.handleException(new ConnectException("refused")));
        assertEquals(900004, ExceptionHandler.handleException(new SocketTimeoutException("slow")));
        // An HTTP error maps to its status code, 404 here.
        assertEquals(404, ExceptionHandler.handleException(new HttpException(
                Response.error(404, ResponseBody.create(MediaType.parse("text/plain"), "")))));
    }
}
