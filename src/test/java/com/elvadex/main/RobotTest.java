/*
 * Drives the robot page reached through Home › My: each test primes the gateway's robot record,
 * opens the page through robotPage and waits for the reported version, then acts as a user. It
 * checks the control messages the robot got from this phone, the robot record, the cloud's forms
 * and records, and the toasts. Messages are matched by type number through RobotHost.robot.
 * Loading is followed through the page's loadingStyleDialog field, which is set when a command is
 * sent and is null again once the reply comes or the wait times out.
 */
package com.elvadex.main;

import static com.elvadex.itonelife.AppHost.await;
import static com.elvadex.main.RobotHost.robot;
import static com.elvadex.main.RobotHost.string;
import static com.elvadex.main.RobotHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.SeekBar;

import com.elvadex.itonelife.AppHost;
import com.elvadex.main.activity.RobotAboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stand.gateway.Gateway;

/** The robot page (Home › My › robot manager): status, volume, wake-up word, firmware/clock, name. */
@RunWith(RobolectricTestRunner.class)
public class RobotTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** Home › My › robot manager, once the robot's status is shown. */
    private RobotAboutActivity robotPage() throws Exception {
        android.app.Activity home = RobotHost.home();
        // The robot record is filled in before the page opens, so the first status the page
        // receives already holds these values.
        Gateway.RobotInfo r = AppHost.gateway.robot();
        r.voice = 3;
        r.battery = 64;
        r.versionName = "2.1.0";
        r.versionCode = 21;
        r.wakeup = "hello xiaoke";
        RobotAboutActivity page = RobotHost.fromMy(home, R.id.tv_robot_manager, RobotAboutActivity.class);
        // The version text joins versionName and versionCode, 2.1.0 and 21 giving 2.1.0(21); once
        // it shows, the status has been applied and the other fields can be read.
        await(() -> text(page, R.id.tv_version).equals("2.1.0(21)"));
        return page;
    }

    @Test
    public void statusShowsWhatTheRobotReports() throws Exception {
        RobotAboutActivity page = robotPage();
        // The first type 10004 message carries the user's uid as value and the phone clock in
        // seconds as data, accepted when within 60 s of now.
        Gateway.Received ask = robot(10004);
        assertEquals(AppHost.uid, ask.json().get("value").getAsInt());
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - ask.json().get("data").getAsLong()) < 60);
        assertEquals("home(1234)", text(page, R.id.tv_gateway_name));
        // Battery 64 is shown through the battery_int_text format, not as a bare number.
        assertEquals(string(R.string.battery_int_text, 64), text(page, R.id.tv_battery));
        assertEquals("hello xiaoke", text(page, R.id.et_wakeup_word));
        SeekBar volume = page.findViewById(R.id.sb_normal);
        assertEquals(3, volume.getProgress());
        // The bar runs from 0 to 10, with voice 3 as its progress.
        assertEquals(10, volume.getMax());
    }

    @Test
    public void volumeIsSentAndLoadsUntilTheRobotReplies() throws Exception {
        RobotAboutActivity page = robotPage();
        SeekBar volume = page.findViewById(R.id.sb_normal);
        // Taps at 70% of the track between the paddings; with a max of 10 this lands on progress
        // 7, which the type 30004 message, the robot record and the bar must all show.
        RobotHost.tap(volume, volume.getPaddingLeft() + 0.7f * (volume.getWidth() - volume.getPaddingLeft()
                - volume.getPaddingRight()), volume.getHeight() / 2f);
        // Checked right after the tap: loading begins when the command is sent, before any reply.
        assertNotNull(page.loadingStyleDialog);
        assertEquals(7, robot(30004).json().get("value").getAsInt());
        await(() -> page.loadingStyleDialog == null);
        assertEquals(7, AppHost.gateway.robot().voice);
        assertEquals(7, volume.getProgress());
    }

    @Test
    public void wakeUpWordIsSetAndAnEmptyOneRefused() throws Exception {
        RobotAboutActivity page = robotPage();
        // The spaces around the word are trimmed before sending, so " hi robot " goes out as "hi
        // robot".
        AppHost.type(page, R.id.et_wakeup_word, " hi robot ");
        AppHost.click(page, R.id.save);
        assertEquals("hi robot", robot(30005).json().get("data").getAsString());
        await(() -> page.loadingStyleDialog == null);
        assertEquals("hi robot", AppHost.gateway.robot().wakeup);

        // Clears what the gateway has received so the next robot(30005) finds the second save
        // rather than the first.
        AppHost.gateway.clearReceived();
        AppHost.type(page, R.id.et_wakeup_word, "  ");
        AppHost.click(page, R.id.save);
        // A blank word is trimmed to an empty string and still sent; the robot keeps "hi robot"
        // and the page shows it again from the reply.
        assertEquals("", robot(30005).json().get("data").getAsString());
        // the robot keeps its word and reports it back
        await(() -> text(page, R.id.et_wakeup_word).equals("hi robot"));
        assertEquals("hi robot", AppHost.gateway.robot().wakeup);
    }

    @Test
    public void firmwareCheckAndClockSyncReachTheRobot() throws Exception {
        RobotAboutActivity page = robotPage();
        AppHost.click(page, R.id.checkVersion);
        AppHost.click(page, R.id.syncDate);
        long now = System.currentTimeMillis() / 1000;
        // Both the firmware check and the clock sync send the phone time in seconds as value, each
        // within 60 s of now.
        assertTrue(Math.abs(now - robot(30006).json().get("value").getAsLong()) < 60);
        assertTrue(Math.abs(now - robot(30007).json().get("value").getAsLong()) < 60);
        // Waits until the gateway's event list holds an entry starting with "robot 30007 " before
        // the test ends.
        await(() -> AppHost.gateway.events().stream().anyMatch(e -> e.startsWith("robot 30007 ")));
    }

    @Test
    public void renameTheGateway() throws Exception {
        RobotAboutActivity page = robotPage();
        AppHost.click(page, R.id.editName);
        android.app.Dialog d = RobotHost.dialog();
        ((EditText) d.findViewById(R.id.edit_text)).setText(" Living room ");
        d.findViewById(R.id.dialog_positive_btn).performClick();
        // The name typed with spaces around it is trimmed to "Living room" before it is shown and
        // saved.
        await(() -> text(page, R.id.tv_gateway_name).equals("Living room"));
        Map<String, String> form = AppHost.cloud.lastForm("gateway/gatewayModify.life");
        assertEquals(RobotHost.GW, form.get("gwid"));
        // The cloud's gateway record stores the new name in addr, and a success toast follows.
        assertEquals("Living room", AppHost.cloud.records("gateway").get(0).get("addr"));
        assertEquals(string(R.string.operation_success), RobotHost.toast());
    }

    /** No status reply within 10 s: loading ends with a failure toast. */
    @Test
    public void saveWithoutReplyTimesOut() throws Exception {
        RobotAboutActivity page = robotPage();
        // With the gateway stopped nothing answers the save, so only the timeout can close the
        // loading dialog, followed by the failure toast.
        AppHost.gateway.stop();
        AppHost.type(page, R.id.et_wakeup_word, "anyone");
        AppHost.click(page, R.id.save);
        assertNotNull(page.loadingStyleDialog);
        await(() -> page.loadingStyleDialog == null);
        assertEquals(string(R.string.operation_fail), RobotHost.toast());
    }
}
