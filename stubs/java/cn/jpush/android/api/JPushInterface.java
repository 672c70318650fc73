// Stand-in for the JPush (Jiguang) Android SDK's cn.jpush.android.api.JPushInterface: there is no
// push server here, so init/setAlias only hold the app's registration in this process, and
// deliverPush(...) plays the push service's part by broadcasting a notification or custom message
// intent, explicitly, to the receivers the app registers for that action (a notification is also
// shown in the tray; tapping it broadcasts NOTIFICATION_OPENED).
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static final String TAG = "JPushInterface";
    private static final String TRAY_CHANNEL_ID = "JPush";

    private static boolean debugMode;
    private static Context appContext;
    private static String alias;
    private static int nextNotificationId = 1;
    private static long nextMsgId = 1;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        log("init " + appContext.getPackageName());
    }

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        if (appContext == null) {
            init(context);
        }
        alias = newAlias;
        log("setAlias seq=" + sequence + " alias=" + newAlias);
    }

    /**
     * What the push service does when a push reaches this device: a notification is broadcast as
     * NOTIFICATION_RECEIVED (title in NOTIFICATION_CONTENT_TITLE, text in ALERT), a custom message
     * as MESSAGE_RECEIVED (text in MESSAGE, title in TITLE). A push addressed to an alias reaches
     * the app only when the app set that alias; a null alias addresses every device. Nothing is
     * delivered before init. Returns the number of receivers the intent was sent to.
     */
    public static synchronized int deliverPush(String toAlias, boolean notification, String title,
                                               String content, String extraJson) {
        if (appContext == null) {
            log("push dropped: JPush not initialised");
            return 0;
        }
        if (toAlias != null && !toAlias.equals(alias)) {
            log("push dropped: alias " + toAlias + " is not this device's (" + alias + ")");
            return 0;
        }
        String packageName = appContext.getPackageName();
        Intent intent = new Intent(notification ? ACTION_NOTIFICATION_RECEIVED : ACTION_MESSAGE_RECEIVED);
        intent.addCategory(packageName);
        intent.putExtra(EXTRA_MSG_ID, String.valueOf(nextMsgId++));
        if (notification) {
            intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
            intent.putExtra(EXTRA_ALERT, content);
            intent.putExtra(EXTRA_NOTIFICATION_ID, nextNotificationId++);
        } else {
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_MESSAGE, content);
        }
        if (extraJson != null) {
            intent.putExtra(EXTRA_EXTRA, extraJson);
        }
        Intent query = new Intent(intent.getAction());
        query.setPackage(packageName);
        List<ResolveInfo> receivers = appContext.getPackageManager().queryBroadcastReceivers(query, 0);
        int sent = 0;
        if (receivers != null) {
            for (ResolveInfo info : receivers) {
                Intent explicit = new Intent(intent);
                explicit.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                appContext.sendBroadcast(explicit);
                sent++;
            }
        }
        log("push " + intent.getAction() + " sent to " + sent + " receiver(s)");
        if (notification) {
            showInTray(intent, title, content);
        }
        return sent;
    }

    /**
     * The push service also shows a notification in the tray; tapping it broadcasts
     * NOTIFICATION_OPENED, with the same extras, to the receiver the app registers for it.
     */
    private static void showInTray(Intent received, String title, String content) {
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Intent opened = new Intent(received);
        opened.setAction(ACTION_NOTIFICATION_OPENED);
        Intent query = new Intent(ACTION_NOTIFICATION_OPENED);
        query.setPackage(appContext.getPackageName());
        List<ResolveInfo> receivers = appContext.getPackageManager().queryBroadcastReceivers(query, 0);
        if (receivers == null || receivers.isEmpty()) {
            return;
        }
        ResolveInfo info = receivers.get(0);
        opened.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        int id = received.getIntExtra(EXTRA_NOTIFICATION_ID, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(TRAY_CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(TRAY_CHANNEL_ID, "JPush", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(appContext, TRAY_CHANNEL_ID) : new Notification.Builder(appContext);
        builder.setSmallIcon(appContext.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(appContext, id, opened,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
