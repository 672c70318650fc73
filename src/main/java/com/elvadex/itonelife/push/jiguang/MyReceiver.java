/*
 * Receives push library broadcasts and routes them by action. Registration and connection changes
 * are only logged. Custom messages and received notifications raise the alarm. A tapped
 * notification opens FirstActivity with the push extras. showAlarm plays the alarm sound and, when
 * an app activity is present, shows a two-button dialog on it. The dialog's click listener and its
 * dismiss listener both stop the sound.
 */
package com.elvadex.itonelife.push.jiguang;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvadex.commonbase.manager.AppManager;
import com.elvadex.commonbase.util.LogUtil;
import com.elvadex.itonelife.AlarmUtils;
import com.elvadex.itonelife.FirstActivity;
import com.elvadex.itonelife.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "JIGUANG";
    /**
     * Fetched once at construction; currentActivity() is queried again at each step because the
     * current activity can change.
     */
    private AppManager appManager;

    public MyReceiver() {
        appManager = AppManager.getAppManager();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception is caught and logged, including the one from null extras, which
        // printBundle hits before any dispatch.
        try {
            Bundle bundle = intent.getExtras();
            LogUtil.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // The registration ID is only logged, not stored.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtil.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // Custom messages carry their text under MESSAGE, while notifications carry it
                // under ALERT.
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                String alert = bundle.getString("cn.jpush.android.ALERT");
                showAlarm(context, alert);
                LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt returns 0 when the key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.ALERT"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtil.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP
                // brings an existing FirstActivity to the top and closes the activities above it.
                Intent secondIntent = new Intent(context, FirstActivity.class);
                // Copies all of the push extras onto the FirstActivity intent.
                secondIntent.putExtras(bundle);
                secondIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(secondIntent);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtil.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtil.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtil.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "[MyReceiver] onReceive failed for " + intent.getAction() + ": " + android.util.Log.getStackTraceString(e));
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An EXTRA that is empty or missing is logged and adds no line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtil.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "Get message extra JSON error!");
                }
            } else {
                // Any other value prints through bundle.get and its string form.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        showAlarm(context, message);
    }

    /**
     * With no current activity, only the sound plays and no dialog is shown.
     */
    private void showAlarm(Context context, final String msg) {
        Activity currentActivity = appManager.currentActivity();
        if (currentActivity == null) {
            AlarmUtils.getInstance().play(context, R.raw.sound_alarm);
            return;
        }
        appManager.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any sound still playing is stopped before the new one starts.
                AlarmUtils.getInstance().stopWarning();
                AlarmUtils.getInstance().play(context, R.raw.sound_alarm);
                // Checked again because the activity may have gone away between posting this
                // Runnable and running it.
                if (appManager.currentActivity() == null) {
                    return;
                }
                // Shows msg with cancel and confirm labels; a button click stops the sound.
                appManager.currentActivity().showDoubleBtnDialog(msg, R.string.cancel, R.string.confirm, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlarmUtils.getInstance().stopWarning();
                    }
                });
                // The dismiss listener also stops the sound when the dialog closes without a
                // click. It reads customDialog right after showDoubleBtnDialog, relying on that
                // call having set it.
                appManager.currentActivity().customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AlarmUtils.getInstance().stopWarning();
                    }
                });
            }
        });
    }

}
