/*
 * Tests the robot's video calls. These are watching the robot's camera in the home header and
 * panning it, a video call from the health card, and incoming robot calls that are answered or
 * refused from a dialog. Signalling is checked on the messages the gateway received on call
 * topics, read with call(type), whose cmd() is the channel or call id. The tests use type 1 to
 * start a watch, 2 for a video call, -1 to refuse, -2 to end a video call and -3 to end or
 * withdraw a watch. Each test begins at home, kept in the home field.
 */
package com.elvadex.main;

import static com.elvadex.itonelife.AppHost.await;
import static com.elvadex.itonelife.PushHost.dialogMessage;
import static com.elvadex.itonelife.PushHost.playing;
import static com.elvadex.main.RobotHost.call;
import static com.elvadex.main.RobotHost.robot;
import static com.elvadex.main.RobotHost.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.itonelife.AlarmUtils;
import com.elvadex.itonelife.AppHost;
import com.elvadex.itonelife.PushHost;
import com.elvadex.main.activity.VideoChatViewActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The robot's camera in the home header, a video call to the robot, a call from the robot. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * The home activity every test starts from. watchTheRobot and header read their views from it.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        PushHost.sounds();
        AppHost.start();
        home = RobotHost.home();
    }

    @After
    public void tearDown() {
        // Silences any ringtone or alarm a call test left playing before the app host stops.
        AlarmUtils.getInstance().stopWarning();
        AppHost.stop();
    }

    /** Taps "xiaoke", the first entry of the camera strip. */
    private void watchTheRobot() throws Exception {
        // The camera strip holds exactly one entry. The list helper waits until its adapter
        // reports that one item before the row is tapped.
        RecyclerView strip = RobotHost.list(home.getWindow().getDecorView(), R.id.rv_cameras, 1);
        RobotHost.row(strip, 0).performClick();
    }

    private ViewGroup header() {
        // The header has one child while idle. An accepted watch adds the video as a second child,
        // and ending the watch removes it. The tests key on this child count.
        return home.findViewById(R.id.layout_camera);
    }

    /** The call screen the app opens next, and its channel, set up as Android would. */
    private ActivityController<VideoChatViewActivity> callScreen() throws Exception {
        // The app starts the call screen, not the test. So its intent is awaited from the shadow
        // application, checked, and then run through the created, started and resumed states by
        // setup().
        Intent intent = await(() -> shadowOf(AppHost.app()).getNextStartedActivity());
        assertEquals(VideoChatViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoChatViewActivity.class, intent).setup();
    }

    @Test
    public void watchTheRobotAndPanIt() throws Exception {
        watchTheRobot();
        // The type-1 request's cmd is the channel name, and its value is the current user's id.
        String channel = call(1).cmd();
        assertEquals(AppHost.uid, call(1).json().get("value").getAsInt());
        // accepted: the Agora channel named after the request shows the robot's video over the header
        await(() -> header().getChildCount() == 2);
        View video = header().getChildAt(1);
        assertTrue(video instanceof SurfaceView);

        // The first swipe's points differ mostly in x and the second only in y. These give robot
        // commands 30001 and 30003, each carrying the user id.
        RobotHost.swipe(video, 300, 100, 150, 130);
        assertEquals(AppHost.uid, robot(30001).json().get("value").getAsInt());
        RobotHost.swipe(video, 100, 100, 100, 300);
        robot(30003);
        // A tap on the video ends the watch. It sends -3 with the same channel and removes the
        // video from the header.
        RobotHost.tap(video, 10, 10);
        assertEquals(channel, call(-3).cmd());
        assertEquals(1, header().getChildCount());
    }

    /** A tap anywhere on the video ends the call, also after a two-finger gesture. */
    @Test
    public void aTapOnTheVideoEndsTheCall() throws Exception {
        watchTheRobot();
        String channel = call(1).cmd();
        await(() -> header().getChildCount() == 2);
        View video = header().getChildAt(1);
        // All events share down time t. A second pointer goes down and the gesture lifts 60 px
        // lower. This gesture must not stop the following plain tap from ending the call.
        long t = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_POINTER_DOWN, 300, 200, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 260, 0));
        RobotHost.tap(video, 300, 200);
        assertEquals(channel, call(-3).cmd());
        assertEquals(1, header().getChildCount());
    }

    /** Leaving for the My tab before the request goes out: no call is made. */
    @Test
    public void leavingBeforeTheRequestGoesOutMakesNoCall() throws Exception {
        watchTheRobot();
        // Switching to the My tab right after tapping the camera must cancel the request before it
        // is sent.
        home.findViewById(R.id.tab_my).performClick();
        // The main looper is idled for 2 s, the test sleeps 500 ms in real time for background
        // threads, then idles 1 s more. Any delayed request would have gone out by the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppHost.gateway.received().stream().noneMatch(m -> m.topic.endsWith("/call") && m.json().get("type").getAsInt() == 1));
        assertEquals(1, header().getChildCount());
    }

    /** A busy robot answers -4: a toast, no video. */
    @Test
    public void busyRobotShowsNoVideo() throws Exception {
        // With busy set, the gateway answers the watch request with -4.
        AppHost.gateway.setBusy(true);
        watchTheRobot();
        call(1);
        await(() -> string(R.string.chat_busy).equals(RobotHost.toast()));
        assertEquals(1, header().getChildCount());
    }

    /** No answer within 10 s: a timeout toast and the request is withdrawn (-3). */
    @Test
    public void unansweredRequestTimesOut() throws Exception {
        AppHost.gateway.stop();
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        MqttClient robot = new MqttClient("tcp://127.0.0.1:1883", "silent-robot", new MemoryPersistence());
        robot.connect();
        robot.subscribe(RobotHost.GW + "/433/switch/+/call", (t, m) -> calls.add(new String(m.getPayload(), StandardCharsets.UTF_8)));
        try {
            watchTheRobot();
            // After the timeout toast, the request is withdrawn with a -3. The first payload
            // recorded is the original type-1 request.
            await(() -> string(R.string.connect_timeout).equals(RobotHost.toast()));
            await(() -> calls.stream().anyMatch(c -> c.contains("\"type\":-3")));
            assertTrue(calls.get(0).contains("\"type\":1"));
        } finally {
            // The client is disconnected and closed even when an await above fails.
            robot.disconnect();
            robot.close();
        }
    }

    @Test
    public void videoCallFromTheHealthCard() throws Exception {
        home.findViewById(R.id.card_item_video_call).performClick();
        ActivityController<VideoChatViewActivity> controller = callScreen();
        VideoChatViewActivity screen = controller.get();
        // The screen gets the channel as its intent extra "id", and that same value is sent as the
        // type-2 call.
        String channel = screen.getIntent().getStringExtra("id");
        assertEquals(channel, call(2).cmd());
        ViewGroup remote = screen.findViewById(R.id.remote_video_view_container);
        // The remote container gets a view once the robot joins, and the local container holds the
        // phone's own preview.
        await(() -> remote.getChildCount() == 1);
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.local_video_view_container)).getChildCount());

        screen.findViewById(R.id.btn_end_call).performClick();
        assertTrue(screen.isFinishing());
        // The -2 message is checked only after the controller has taken the screen through pause,
        // stop and destroy.
        controller.pause().stop().destroy();
        assertEquals(channel, call(-2).cmd());
    }

    @Test
    public void answerTheRobotsCall() throws Exception {
        // A call addressed to this user's phone number shows the call dialog, rings the call sound
        // and vibrates.
        AppHost.gateway.placeCall(AppHost.PHONE, "robot-call-1");
        await(() -> string(R.string.visual_telephone).equals(dialogMessage()));
        await(() -> playing() == R.raw.sound_call);
        assertTrue(PushHost.vibrating());
        // Answering stops the ringtone and opens the call screen for the robot's call id.
        PushHost.dialogButton(R.id.dialog_positive_btn);
        assertEquals(0, playing());
        VideoChatViewActivity screen = callScreen().get();
        assertEquals("robot-call-1", screen.getIntent().getStringExtra("id"));
        ViewGroup remote = screen.findViewById(R.id.remote_video_view_container);
        await(() -> remote.getChildCount() == 1);
    }

    @Test
    public void refuseTheRobotsCall() throws Exception {
        // a call to another phone of the home does not ring here
        AppHost.gateway.placeCall("13900000009", "robot-call-0");
        // This call is for this phone. Ringing is awaited after it, so the first call has been
        // handled by then.
        AppHost.gateway.placeCall(AppHost.PHONE, "robot-call-2");
        await(() -> playing() == R.raw.sound_call);
        // Refusing sends -1 with the call id, stops the sound and closes the dialog. Nothing is
        // ever sent for the call placed to the other phone.
        PushHost.dialogButton(R.id.dialog_negative_btn);
        assertEquals("robot-call-2", call(-1).cmd());
        assertEquals(0, playing());
        assertNull(dialogMessage());
        assertTrue(AppHost.gateway.received().stream().noneMatch(m -> "robot-call-0".equals(m.cmd())));
    }
}
