/*
 * Builds the Android notifications the app uses: a silent one that fires a caller-supplied
 * PendingIntent, and an alarm one whose tap opens AlarmDialogActivity with the same title and
 * content. On API 26 and up, pupNotification creates its own silent channel on each call.
 * getNotification relies on the alarm channel that createChannelAlarm registers. getNotification,
 * getIntent and getPendingIntent all take their Context from AppManager's current activity, so
 * they depend on one being present when called.
 */
package com.elvadex.itonelife;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.elvadex.commonbase.manager.AppManager;
import com.elvadex.itonelife.push.AlarmDialogActivity;

public class NotificationHelper {

    public static final int PUSH_NOTIFICATION_ID = 0x002;

    /**
     * Channel and group IDs for the alarm channel. The channel ID must match between
     * createChannelAlarm and getNotification. Once a channel exists, Android keeps its sound and
     * vibration settings, so later edits here do not reach installed apps.
     */
    public static final String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";
    public static final String PUSH_CHANNEL_NAME = "PUSH_NOTIFY_NAME";
    public static final String PUSH_CHANNEL_GROUP_ID = "PUSH_GROUP_ID";
    public static final String PUSH_CHANNEL_GROUP_NAME = "PUSH_NOTIFY_GROUP_NAME";


    /**
     * Builds but does not post the notification; the caller posts it. Tapping it fires pi. On O
     * and above it first creates BACKGROUND_CHANNEL_ID, and recreating an existing channel leaves
     * that channel's current settings unchanged.
     */
    public static Notification pupNotification(Context mContext, PendingIntent pi, String content) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "BACKGROUND_CHANNEL_ID";
            String channelName = "BACKGROUND_CHANNEL_NAME";
            NotificationManager notificationManager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH);
            // Vibration off, a zero pattern and a null sound keep this channel quiet even though
            // it has IMPORTANCE_HIGH.
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder = new Notification.Builder(mContext, channelId);
        } else {
            // Before O there are no channels, so the single-argument builder is used.
            builder = new Notification.Builder(mContext);
        }

        // setWhen stamps the time the notification is built, not the time it is posted.
        return builder.setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.icon_elvadex_life)
                .setContentText(content)
                .setContentIntent(pi)
                .build();
    }

    /**
     * Registers the alarm push channel and its group. On API 26 (O) and above this must run before
     * getNotification is posted, because that builder names PUSH_CHANNEL_ID without creating it.
     */
    public static void createChannelAlarm(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The group is registered first so that the channel's setGroup refers to a group
                // that already exists.
                NotificationChannelGroup pushNotifyChannelGroup = new NotificationChannelGroup(PUSH_CHANNEL_GROUP_ID,
                        PUSH_CHANNEL_GROUP_NAME);
                notificationManager.createNotificationChannelGroup(pushNotifyChannelGroup);
                NotificationChannel pushNotifyChannel = new NotificationChannel(
                        PUSH_CHANNEL_ID,
                        PUSH_CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH
                );
                pushNotifyChannel.setGroup(PUSH_CHANNEL_GROUP_ID);
                // 设置在锁屏界面启示授权的APP通知
                pushNotifyChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                pushNotifyChannel.setBypassDnd(true);
                pushNotifyChannel.enableLights(true);
                pushNotifyChannel.enableVibration(true);
                // The pattern is in milliseconds: wait 500, then vibrate 1000.
                pushNotifyChannel.setVibrationPattern(new long[]{500, 1000});
                // A raw resource is addressed by package name plus numeric resource ID. The
                // package is fixed in this string, so it must match the app's package or the sound
                // will not resolve.
                Uri alarm = Uri.parse("android.resource://com.elvadex.itonelife/" + R.raw.sound_alarm);
                pushNotifyChannel.setSound(alarm, null);
                notificationManager.createNotificationChannel(pushNotifyChannel);
            }
        }
    }

    /**
     * Builds an auto-cancelling notification, so it is removed once tapped. Tapping it opens
     * AlarmDialogActivity with the same title and content.
     */
    public static Notification getNotification(String title, String content) {
        Notification.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new Notification.Builder(AppManager.getAppManager().
                    currentActivity(), PUSH_CHANNEL_ID);
        } else {
            notificationBuilder = new Notification.Builder(AppManager.getAppManager().
                    currentActivity());
        }
        return notificationBuilder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(getPendingIntent(getIntent(title, content)))
                .setSmallIcon(R.drawable.icon_elvadex_life)
                .setAutoCancel(true)
                .build();
    }

    /**
     * Stores title and content under the extra keys the push library uses, so AlarmDialogActivity
     * reads them the same way whether the intent came from here or from a push.
     */
    public static Intent getIntent(String title, String content) {
        Intent intent = new Intent(AppManager.getAppManager().currentActivity(),
                AlarmDialogActivity.class);
        intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title);
        intent.putExtra("cn.jpush.android.ALERT", content);
        return intent;
    }

    /**
     * With request code 0 and FLAG_UPDATE_CURRENT, every call returns the same PendingIntent with
     * its extras replaced by the latest ones. An older notification's tap therefore shows the
     * newest title and content.
     */
    public static PendingIntent getPendingIntent(Intent intent) {
        return PendingIntent.getActivity(AppManager.getAppManager().currentActivity(),
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
