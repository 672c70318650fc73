/*
 * Checks what a JPush delivery does in the logged-in app: the alarm sound, the vibration and the
 * dialog, the one-minute timeout, and the notification that reopens the app. setUp gives the media
 * player info for every sound before logging in through AppHost. tearDown stops any alarm still
 * ringing before releasing the servers.
 */
package com.elvadex.itonelife;

import static com.elvadex.itonelife.AppHost.await;
import static com.elvadex.itonelife.PushHost.dialogMessage;
import static com.elvadex.itonelife.PushHost.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A JPush alarm rings with a dialog; its notification opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() throws Exception {
        // Set before login so that any sound the app plays from then on has media info.
        PushHost.sounds();
        AppHost.start();
        AppHost.home();
    }

    @After
    public void tearDown() {
        AlarmUtils.getInstance().stopWarning();
        AppHost.stop();
    }

    @Test
    public void pushedAlarmRingsVibratesAndShowsADialog() throws Exception {
        assertEquals(1, JPushInterface.deliverPush(AppHost.PHONE, true, "Alarm", "Door sensor triggered", null));
        await(() -> "Door sensor triggered".equals(dialogMessage()));
        await(() -> playing() == R.raw.sound_alarm);
        assertTrue(PushHost.vibrating());
        // The positive button stops the sound, which playing reports as 0.
        PushHost.dialogButton(R.id.dialog_positive_btn);
        assertEquals(0, playing());

        // a custom message raises the same alarm
        JPushInterface.deliverPush(AppHost.PHONE, false, "", "Smoke detected", null);
        await(() -> "Smoke detected".equals(dialogMessage()));
        await(() -> playing() == R.raw.sound_alarm);
    }

    /** An alarm nobody answers stops after 60 s, and its dialog closes. */
    @Test
    public void unansweredAlarmStopsAfterAMinute() throws Exception {
        JPushInterface.deliverPush(AppHost.PHONE, true, "Alarm", "Window opened", null);
        await(() -> playing() == R.raw.sound_alarm);
        // Advancing the looper clock 61 s, just past the 60 s limit, runs the timeout; the dialog
        // closes too, so dialogMessage gives null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(0, playing());
        assertEquals(null, dialogMessage());
    }

    @Test
    public void tappingThePushNotificationOpensTheApp() throws Exception {
        JPushInterface.deliverPush(AppHost.PHONE, true, "Alarm", "Gas leak", null);
        NotificationManager nm = AppHost.app().getSystemService(NotificationManager.class);
        Notification tray = await(() -> {
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                // Matching on the text picks this alarm's notification even if the tray holds
                // others.
                if ("Gas leak".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return n;
            }
            return null;
        });
        tray.contentIntent.send();
        Intent open = await(() -> {
            // Takes started intents one by one until it finds the one for FirstActivity, skipping
            // any others that were started first.
            for (Intent i; (i = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
                if (FirstActivity.class.getName().equals(i.getComponent().getClassName())) return i;
            }
            return null;
        });
        assertEquals("Gas leak", open.getStringExtra(JPushInterface.EXTRA_ALERT));
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // Masking with the two flags checks that both are set, whatever other flags the intent
        // carries.
        assertEquals(flags, open.getFlags() & flags);
        // The message id extra must be present; getStringExtra would give null and fail here if it
        // were missing.
        assertFalse(open.getStringExtra(JPushInterface.EXTRA_MSG_ID).isEmpty());
    }
}
