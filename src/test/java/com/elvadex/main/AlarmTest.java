/*
 * Drives three alarm paths under Robolectric. The first is the alarm log, reached from a tile of
 * the guard tab. The second is the alarm screen, opened by tapping a push notification or by a
 * vendor intent that carries JSON data. The third is the notifications raised when the gateway
 * pushes new health readings. Every test starts the app through AppHost after PushHost.sounds()
 * and ends by stopping the warning sound and then AppHost. Results are read from the Robolectric
 * shadow of NotificationManager and from views found by id.
 */
package com.elvadex.main;

import static com.elvadex.itonelife.AppHost.await;
import static com.elvadex.itonelife.PushHost.playing;
import static com.elvadex.main.RobotHost.row;
import static com.elvadex.main.RobotHost.string;
import static com.elvadex.main.RobotHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.itonelife.AlarmUtils;
import com.elvadex.itonelife.AppHost;
import com.elvadex.itonelife.FirstActivity;
import com.elvadex.itonelife.NotificationHelper;
import com.elvadex.itonelife.PushHost;
import com.elvadex.itonelife.push.AlarmDialogActivity;
import com.elvadex.main.activity.AlertLogActivity;
import com.elvadex.main.activity.MainActivity;
import com.elvadex.main.fragment.main.SectorFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The alarm log, the alarm screen of a notification, the new-health-data notifications. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    @Before
    public void setUp() throws Exception {
        PushHost.sounds();
        AppHost.start();
    }

    @After
    public void tearDown() {
        // Stops any alarm sound a test left running, before the app host is torn down.
        AlarmUtils.getInstance().stopWarning();
        AppHost.stop();
    }

    /**
     * Returns every notification the app has posted and not cancelled, as the shadow
     * NotificationManager records them. Health notifications arrive asynchronously, so the tests
     * poll this list.
     */
    private static List<Notification> notifications() {
        return shadowOf(AppHost.app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * String.valueOf turns a missing extra into the text "null" instead of throwing, so a failed
     * assertion shows the mismatch rather than a NullPointerException.
     */
    private static String field(Notification n, String key) {
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void alarmLogNamesTheSectorAndItsRoom() throws Exception {
        // The gateway is bound and given a room list before the sector is added, so the sector's
        // room key r1 can be shown as "Kitchen" in the log.
        AppHost.cloud.bindGateway(AppHost.uid, AppHost.GWID, "home");
        AppHost.post("gateway/gatewayModify.life", "gwid", RobotHost.GW, "room", "[{\"roomKey\":\"r1\",\"roomName\":\"Kitchen\"}]");
        AppHost.post("defenceArea/defenceAreaAdd.life", "gwid", RobotHost.GW, "dType", "70", "state", "101",
                "sectorType", "2", "code", "S1", "name", "Back door", "room", "r1");
        long now = System.currentTimeMillis();
        // Two warnings are uploaded. X9 matches no sector of the home and is 3,600,000 ms (one
        // hour) older. S1 is the Back door sector and is current. The log lists the newest first,
        // so S1 is row 0 and X9 is row 1.
        AppHost.post("gateway/warningUpload.life", "gwid", RobotHost.GW, "addrCode", "X9", "createTime", String.valueOf(now - 3600000));
        AppHost.post("gateway/warningUpload.life", "gwid", RobotHost.GW, "addrCode", "S1", "createTime", String.valueOf(now));
        Activity home = AppHost.home();

        // The guard tab shows two tiles. Tapping tile 0 is what opens AlertLogActivity below.
        SectorFragment guard = RobotHost.tab(home, R.id.tab_guard, SectorFragment.class);
        RecyclerView tiles = RobotHost.list(guard.getView(), R.id.recycler_view, 2);
        row(tiles, 0).performClick();
        AlertLogActivity log = AppHost.next(AlertLogActivity.class);
        RecyclerView alerts = RobotHost.list(log.getWindow().getDecorView(), R.id.recycler_view, 2);
        View newest = row(alerts, 0);
        assertEquals(string(R.string.device_name) + "Back door", text(newest.findViewById(R.id.tv_name)));
        assertEquals(string(R.string.distribution_area) + "Kitchen", text(newest.findViewById(R.id.tv_position)));
        // The date column is the warning's createTime formatted by TimeUtil.showYMDHMS, so the
        // same now value is formatted here to compare.
        assertEquals(TimeUtil.showYMDHMS(now), text(newest.findViewById(R.id.tv_date)));
        // The log's detail request must name the gateway by its id in the gwid form field.
        assertEquals(String.valueOf(AppHost.GWID), AppHost.cloud.lastForm("gateway/lookUpWarningDetail.life").get("gwid"));
        // an alarm of a device the home does not know
        assertEquals(string(R.string.unknown_device), text(row(alerts, 1).findViewById(R.id.tv_name)));
    }

    @Test
    public void alarmScreenFromANotification() throws Exception {
        // Bringing the app home first makes sure the push channel has been created before its
        // sound is read.
        AppHost.home();
        // the channel made at start rings the alarm sound
        assertEquals(Uri.parse("android.resource://com.elvadex.itonelife/" + R.raw.sound_alarm), AppHost.app()
                .getSystemService(NotificationManager.class).getNotificationChannel(NotificationHelper.PUSH_CHANNEL_ID).getSound());
        // Builds the notification the app itself would post, posts it under PUSH_NOTIFICATION_ID,
        // then fires its content intent as a tap would.
        Notification n = NotificationHelper.getNotification("Alarm", "Back door opened");
        AppHost.app().getSystemService(NotificationManager.class).notify(NotificationHelper.PUSH_NOTIFICATION_ID, n);
        n.contentIntent.send();
        AlarmDialogActivity screen = AppHost.next(AlarmDialogActivity.class);
        assertEquals("Alarm", RobotHost.text(screen, R.id.dialog_title));
        assertEquals("Back door opened", RobotHost.text(screen, R.id.dialog_message));
        // The alarm sound starts after the screen opens, so it is awaited. Opening the screen also
        // clears the posted notification.
        await(() -> playing() == R.raw.sound_alarm);
        assertTrue(notifications().isEmpty());
        // Confirming stops the sound, finishes the screen and starts FirstActivity.
        screen.findViewById(R.id.dialog_positive_btn).performClick();
        assertEquals(0, playing());
        assertTrue(screen.isFinishing());
        assertEquals(FirstActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // a push vendor's channel starts it with the message as JSON data
        Intent vendor = new Intent(AppHost.app(), AlarmDialogActivity.class)
                .setData(Uri.parse("{\"n_title\":\"Alarm\",\"n_content\":\"Smoke in the kitchen\"}"));
        // The test starts this intent itself rather than the app starting it, so the activity is
        // built and set up directly instead of through AppHost.next.
        AlarmDialogActivity fromVendor = Robolectric.buildActivity(AlarmDialogActivity.class, vendor).setup().get();
        assertEquals("Smoke in the kitchen", RobotHost.text(fromVendor, R.id.dialog_message));
    }

    @Test
    public void newBloodPressureAndTemperatureNotify() throws Exception {
        RobotHost.home();
        // The second argument is the data type. Type 4 gives the blood pressure text and type 5
        // gives the temperature text asserted below.
        AppHost.gateway.pushHealth("hub-1", 1);
        AppHost.gateway.pushHealth("hub-1", 4);
        // Polls until at least one notification exists and returns the first. Because type 1 posts
        // nothing, this first one is the blood pressure notification.
        Notification bp = await(() -> notifications().isEmpty() ? null : notifications().get(0));
        assertEquals(string(R.string.new_health_data), field(bp, Notification.EXTRA_TITLE));
        assertEquals(string(R.string.new_health_bp_data), field(bp, Notification.EXTRA_TEXT));
        assertEquals(NotificationHelper.PUSH_CHANNEL_ID, bp.getChannelId());
        // The notification's tap intent opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(bp.contentIntent).getSavedIntent().getComponent().getClassName());
        // type 1 (silent) came first and added nothing
        assertEquals(1, notifications().size());

        // A temperature reading adds a second notification rather than replacing the first. So the
        // test waits for a count of two and matches the text at any position.
        AppHost.gateway.pushHealth("hub-1", 5);
        await(() -> notifications().size() == 2);
        assertTrue(notifications().stream().anyMatch(n -> field(n, Notification.EXTRA_TEXT)
                .equals(string(R.string.new_health_temp_data))));
    }
}
