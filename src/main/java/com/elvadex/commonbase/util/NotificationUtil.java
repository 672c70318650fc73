/*
 * Posts a high-priority notification with a full-screen intent. On Android 8+ it first makes sure
 * the channel exists. Each call takes a new id from a counter, and that id serves both as the
 * notification id and as the PendingIntent request code.
 */
package com.elvadex.commonbase.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts notifications that pop up over the screen (high priority, full-screen intent) and open
 * the given activity.
 */
public class NotificationUtil {

    /**
     * The alarm/push channel the app registers at start (NotificationHelper.createChannelAlarm);
     * created here too when it is missing.
     */
    public static final String CHANNEL_ID = "PUSH_NOTIFY_ID";
    private static final String CHANNEL_NAME = "PUSH_NOTIFY_NAME";

    /**
     * Ids start at 256 and rise by one per call, so the first notification gets 256 and the next
     * 257. Earlier notifications and their PendingIntents are therefore neither replaced nor
     * updated by later ones.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(0x100);

    public static void showFullScreen(Context context, Class<?> cls, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist only from API 26. The channel is made only when missing, so an existing
        // channel and its settings stay as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, cls);
        // NEW_TASK is required because the context may not be an activity. SINGLE_TOP reuses the
        // activity when it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists only from API 23, so older versions use FLAG_UPDATE_CURRENT
            // alone.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        int id = NEXT_ID.getAndIncrement();
        // Using the unique id as the request code keeps each notification's PendingIntent
        // distinct.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true)
                .build();
        // The same id is used here, so each call adds a new notification.
        manager.notify(id, notification);
    }
}
