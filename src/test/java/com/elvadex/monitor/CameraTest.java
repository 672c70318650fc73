/*
 * Drives the camera screens end to end under Robolectric. Each test takes fresh UIDs from
 * CameraHost, sets which cameras answer on the LAN and which the server holds, then opens the home
 * screen and walks the screens with CameraHost helpers. It checks three sides: what the screens
 * show, what the cloud's camera records hold, and which IO-control types each camera received.
 * Steps the app finishes on its own time are waited for with await rather than asserted at once.
 */
package com.elvadex.monitor;

import static com.elvadex.itonelife.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.camerview.FullMonitorActivity;
import com.elvadex.itonelife.AppHost;
import com.elvadex.monitor.activity.AddCameraActivity;
import com.elvadex.monitor.activity.AddNotBeenDeviceActivity;
import com.elvadex.monitor.activity.AddNotBeenDeviceStep2Activity;
import com.elvadex.monitor.activity.CameraListActivity;
import com.elvadex.monitor.activity.CameraSettingActivity;
import com.elvadex.monitor.activity.NetworkCameraListActivity;
import com.elvadex.monitor.activity.SettingPasswordActivity;
import com.elvadex.monitor.activity.SettingWifiActivity;
import com.tutk.IOTC.StandInCameras;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The TUTK IP cameras of the home, from the home screen's strip and HOME › My › camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * Each test needs the app host up before any helper touches the home screen, the gateway or
     * the cloud records.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        // Stops the camera sessions for every UID this test took from CameraHost.uid, before the
        // host itself goes down.
        CameraHost.reset();
        AppHost.stop();
    }

    /** The "app" notice of camera list changes (type 5) the app sends to the other phones. */
    private static boolean toldOthers() throws Exception {
        // Looks for a gateway message on a topic ending in "/app" whose cmd is "app" and whose
        // JSON type is 5, within the 10000 limit; a null result means none came, so callers assert
        // true to require the notice.
        return AppHost.gateway.await(m -> m.topic.endsWith("/app") && "app".equals(m.cmd())
                && m.json().get("type").getAsInt() == 5, 10000) != null;
    }

    /**
     * The first camera record on the cloud; the tests using it hold one camera only, and get(0)
     * would throw on an empty list.
     */
    private static Map<String, Object> cloudCamera() {
        return AppHost.cloud.records("camera").get(0);
    }

    @Test
    public void watchACameraOnTheHomeStripAndPanIt() throws Exception {
        String uid = CameraHost.uid();
        // No Wi-Fi networks, one camera with password pw1, the same password the cloud record gets
        // below, so the app's start-up connection can log in.
        CameraHost.lan("", uid + ":pw1");
        CameraHost.inCloud(uid, "pw1", "Door");
        Activity home = AppHost.home();
        // the strip: the robot first, then the home's cameras, connected at start-up
        RecyclerView strip = CameraHost.rows(home, R.id.rv_cameras, 2);
        // connected means AvIndexUtil holds an AV index other than -1 for this UID.
        await(() -> CameraHost.connected(uid));

        // Position 1 is the camera, since position 0 is the robot in the strip's order.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        // stream control, start, then the stored picture orientation once the stream runs
        await(() -> CameraHost.sent(uid).contains(0x370));
        // Checked only after 0x370 arrived, so the two commands sent before it must already be in
        // the received list.
        assertTrue(CameraHost.sent(uid).containsAll(Arrays.asList(0x320, 0x1FF)));

        // a swipe to the left pans the camera (PTZ command 0x1001, direction byte 3)
        View surface = home.findViewById(R.id.surfaceView);
        // All three events share the down time t, and x goes 400, 300, 200 at a fixed y of 100: a
        // 200-pixel move to the left over 40 ms.
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 100, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 100, 0));
        // Only the newest received command counts; the list is not empty here because the stream
        // commands came first, and the wait returns it once it is the PTZ one.
        StandInCameras.IOCtrl ptz = await(() -> {
            List<StandInCameras.IOCtrl> got = StandInCameras.received(uid);
            StandInCameras.IOCtrl last = got.get(got.size() - 1);
            return last.type == 0x1001 ? last : null;
        });
        assertEquals(3, ptz.data[0]);

        // full screen goes on with the same camera
        home.findViewById(R.id.iv_full).performClick();
        // The UID and password reach the full screen as the intent extras id and password.
        FullMonitorActivity full = CameraHost.next(FullMonitorActivity.class).get();
        assertEquals(uid, full.getIntent().getStringExtra("id"));
        assertEquals("pw1", full.getIntent().getStringExtra("password"));

        // a tap with no move in between stops the stream (0x2FF)
        long stops = CameraHost.sent(uid).stream().filter(c -> c == 0x2FF).count();
        // t is read afresh so the tap comes after the swipe; down and up at the same x of 300, 50
        // ms apart, make a tap with no move.
        t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 100, 0));
        // Passes only once the count of 0x2FF is above the count taken before the tap, so a stop
        // sent earlier cannot satisfy it.
        await(() -> CameraHost.sent(uid).stream().filter(c -> c == 0x2FF).count() > stops);
    }

    @Test
    public void listAndRefreshTheCameras() throws Exception {
        String door = CameraHost.uid();
        String yard = CameraHost.uid();
        // Both cameras answer on the LAN but only door is in the cloud, so the list starts with
        // one row.
        CameraHost.lan("", door + ":pw1", yard + ":pw2");
        CameraHost.inCloud(door, "pw1", "Door");
        CameraListActivity list = CameraHost.list(AppHost.home()).get();
        assertEquals("Door", CameraHost.rowText(CameraHost.rows(list, R.id.recycler_view, 1), 0, R.id.tv_single));
        await(() -> CameraHost.connected(door));

        // another phone adds a camera and the server tells the phones of the home to update
        // (once this phone is on the broker: it then asks the gateway for its LAN address)
        await(() -> AppHost.gateway.await(m -> m.topic.endsWith("/gethost/cmd"), 10));
        // The yard camera goes into the cloud before the update is announced, so the reload the
        // update triggers finds it there.
        CameraHost.inCloud(yard, "pw2", "Yard");
        // A second MQTT client on the local broker stands for the other phone; it publishes at QoS
        // 1, not retained, an update of type 5, the same type the app itself sends in toldOthers.
        MqttClient other = new MqttClient("tcp://127.0.0.1:1883", "other-phone", new MemoryPersistence());
        other.connect();
        other.publish(AppHost.GWID + "/433/switch/other/app",
                "{\"cmd\":\"update\",\"type\":5,\"value\":0}".getBytes(StandardCharsets.UTF_8), 1, false);
        other.disconnect();
        // The list reaches two rows only after the update arrives; row 1 is the camera just added.
        RecyclerView rows = CameraHost.rows(list, R.id.recycler_view, 2);
        assertEquals("Yard", CameraHost.rowText(rows, 1, R.id.tv_single));
        await(() -> CameraHost.connected(yard));
    }

    @Test
    public void addACameraPickedFromTheLanSearch() throws Exception {
        String known = CameraHost.uid();
        String fresh = CameraHost.uid();
        CameraHost.lan("", known + ":pw1", fresh + ":pw2");
        CameraHost.inCloud(known, "pw1", "Door");
        // The controller is kept so the list can be paused and resumed at the end, which shows the
        // new camera.
        ActivityController<CameraListActivity> listCtl = CameraHost.list(AppHost.home());
        CameraListActivity list = listCtl.get();
        // Waits for the one cloud camera to show before the title bar's popup is opened.
        CameraHost.rows(list, R.id.recycler_view, 1);
        CameraHost.titleRight(list);
        // The title bar's right button opens a popup window; its connected-device entry leads to
        // the add form.
        shadowOf(AppHost.app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_add_been_connected_device).performClick();
        AddCameraActivity add = CameraHost.next(AddCameraActivity.class).get();

        // without a UID nothing is sent
        AppHost.type(add, R.id.et_device_name, "Garden");
        AppHost.type(add, R.id.et_password, "pw2");
        AppHost.click(add, R.id.add);
        // The toast is the UID hint, and the cloud still holds only the one camera it started
        // with.
        assertEquals(add.getString(R.string.hind_device_code), ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppHost.cloud.records("camera").size());

        // the LAN search lists both cameras, the one already added marked
        CameraHost.titleRight(add);
        NetworkCameraListActivity search = CameraHost.next(NetworkCameraListActivity.class).get();
        RecyclerView found = CameraHost.rows(search, R.id.rv_wifi, 2);
        // Row 0, the camera already in the cloud, shows its tv_exist mark; row 1, the fresh
        // camera, has it gone.
        assertEquals(View.VISIBLE, found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_exist).getVisibility());
        assertEquals(View.GONE, found.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_exist).getVisibility());
        found.findViewHolderForAdapterPosition(1).itemView.performClick();
        // returnTo hands the search screen's result to the add form, which puts the tapped
        // camera's UID in its code field.
        CameraHost.returnTo(add, search);
        assertEquals(fresh, CameraHost.text(add, R.id.et_device_code));

        AppHost.click(add, R.id.add);
        await(add::isFinishing);
        // get(1): the new camera is saved after the one already there.
        Map<String, Object> saved = AppHost.cloud.records("camera").get(1);
        assertEquals(fresh, saved.get("code"));
        assertEquals("Garden", saved.get("name"));
        assertEquals("pw2", saved.get("password"));
        assertTrue(toldOthers());

        // back on the list, it shows the new camera
        listCtl.pause().resume();
        assertEquals("Garden", CameraHost.rowText(CameraHost.rows(list, R.id.recycler_view, 2), 1, R.id.tv_single));
    }

    @Test
    public void putANewCameraOnWifi() throws Exception {
        String uid = CameraHost.uid();
        // The camera sees two networks, HomeNet then Guest, and is not in the cloud.
        CameraHost.lan("HomeNet,Guest", uid + ":888888");
        CameraListActivity list = CameraHost.list(AppHost.home()).get();
        // Zero rows, since the cloud holds no camera.
        CameraHost.rows(list, R.id.recycler_view, 0);
        CameraHost.titleRight(list);
        shadowOf(AppHost.app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_add_not_been_connected_device).performClick();
        AddNotBeenDeviceActivity search = CameraHost.next(AddNotBeenDeviceActivity.class).get();

        // next on the search screen opens step 2 with the found UID shown.
        AppHost.click(search, R.id.next);
        AddNotBeenDeviceStep2Activity step2 = CameraHost.next(AddNotBeenDeviceStep2Activity.class).get();
        assertEquals(uid, CameraHost.text(step2, R.id.tv_device_code));
        AppHost.type(step2, R.id.et_device_password, "888888");
        AppHost.click(step2, R.id.next);

        // With the right password the app goes on to the Wi-Fi screen, listing the networks the
        // camera sees.
        SettingWifiActivity wifi = CameraHost.next(SettingWifiActivity.class).get();
        RecyclerView nets = CameraHost.rows(wifi, R.id.rv_wifi, 2);
        assertEquals("HomeNet", CameraHost.rowText(nets, 0, R.id.tv_single));
        nets.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Typing the Wi-Fi password and confirming the dialog sends the set-Wi-Fi request to the
        // camera.
        CameraHost.dialog(R.id.et_wifi_pwd, "wifi-secret");
        await(() -> "HomeNet".equals(StandInCameras.wifiSsid(uid)));
        List<StandInCameras.IOCtrl> got = StandInCameras.received(uid);
        // The newest command is the Wi-Fi request; its password is read from byte offset 32 of the
        // data.
        byte[] set = got.get(got.size() - 1).data;
        assertEquals("wifi-secret", new String(set, 32, "wifi-secret".length(), StandardCharsets.UTF_8));
        // the camera is not added to the home by this
        assertEquals(0, AppHost.cloud.records("camera").size());
    }

    @Test
    public void renameACamera() throws Exception {
        String uid = CameraHost.uid();
        CameraHost.lan("", uid + ":pw1");
        CameraHost.inCloud(uid, "pw1", "Door");
        // Taps row 0 of a list that must show exactly one row.
        CameraSettingActivity settings = CameraHost.settings(CameraHost.list(AppHost.home()).get(), 0, 1);
        assertEquals("Door", CameraHost.text(settings, R.id.tv_name));

        // editInfo opens a text dialog; the new name must show on the screen and reach the cloud
        // record, whose code stays the UID.
        AppHost.click(settings, R.id.editInfo);
        CameraHost.dialog(R.id.edit_text, "Gate");
        await(() -> "Gate".equals(CameraHost.text(settings, R.id.tv_name)));
        assertEquals("Gate", cloudCamera().get("name"));
        assertEquals(uid, cloudCamera().get("code"));
        assertTrue(toldOthers());
    }

    @Test
    public void changeACamerasPassword() throws Exception {
        String uid = CameraHost.uid();
        CameraHost.lan("", uid + ":pw1");
        CameraHost.inCloud(uid, "pw1", "Door");
        CameraListActivity list = CameraHost.list(AppHost.home()).get();
        // Waits for the connection first, since the password and Wi-Fi screens need the camera
        // online, as the offline test shows.
        await(() -> CameraHost.connected(uid));
        CameraSettingActivity settings = CameraHost.settings(list, 0, 1);

        AppHost.click(settings, R.id.settingPasswrod);
        SettingPasswordActivity password = CameraHost.next(SettingPasswordActivity.class).get();
        // The field opens holding the current password.
        assertEquals("pw1", CameraHost.text(password, R.id.et_pwd));
        AppHost.type(password, R.id.et_pwd, "pw9");
        AppHost.click(password, R.id.submit);
        // The change must land on both sides: the cloud record and the camera's own password.
        await(() -> "pw9".equals(cloudCamera().get("password")));
        assertEquals("pw9", StandInCameras.password(uid));
        await(() -> password.getString(R.string.operation_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(toldOthers());
    }

    @Test
    public void changeACamerasWifi() throws Exception {
        String uid = CameraHost.uid();
        CameraHost.lan("HomeNet,Guest", uid + ":pw1");
        CameraHost.inCloud(uid, "pw1", "Door");
        CameraListActivity list = CameraHost.list(AppHost.home()).get();
        await(() -> CameraHost.connected(uid));
        // Another session puts the camera on HomeNet first, so the Wi-Fi screen has a current
        // network to show.
        CameraHost.wifiByOtherPhone(uid, "pw1", "HomeNet");
        CameraSettingActivity settings = CameraHost.settings(list, 0, 1);

        AppHost.click(settings, R.id.wifiSetting);
        SettingWifiActivity wifi = CameraHost.next(SettingWifiActivity.class).get();
        // the network the camera is on, and those it sees
        await(() -> "HomeNet".equals(CameraHost.text(wifi, R.id.tv_cur_wifi)));
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.layout_cur_wifi).getVisibility());
        // Two networks listed; tapping Guest at row 1 and confirming its password moves the camera
        // there.
        RecyclerView nets = CameraHost.rows(wifi, R.id.rv_wifi, 2);
        assertEquals("Guest", CameraHost.rowText(nets, 1, R.id.tv_single));
        nets.findViewHolderForAdapterPosition(1).itemView.performClick();
        CameraHost.dialog(R.id.et_wifi_pwd, "guest-pw");
        await(() -> "Guest".equals(StandInCameras.wifiSsid(uid)));
    }

    @Test
    public void deleteACamera() throws Exception {
        String uid = CameraHost.uid();
        CameraHost.lan("", uid + ":pw1");
        CameraHost.inCloud(uid, "pw1", "Door");
        ActivityController<CameraListActivity> listCtl = CameraHost.list(AppHost.home());
        CameraSettingActivity settings = CameraHost.settings(listCtl.get(), 0, 1);

        AppHost.click(settings, R.id.deleteDevice);
        // Field 0 skips the typing: the delete confirmation needs only its positive button.
        CameraHost.dialog(0, null);
        await(settings::isFinishing);
        // The settings screen finishes with RESULT_OK, the cloud keeps no camera, and the resumed
        // list must reach zero rows.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(0, AppHost.cloud.records("camera").size());
        listCtl.pause().resume();
        CameraHost.rows(listCtl.get(), R.id.recycler_view, 0);
    }

    @Test
    public void firmwareAndRestartOnlySayTheCameraIsOffline() throws Exception {
        String uid = CameraHost.uid();
        // A LAN with no camera, so the cloud camera never connects and settings treats it as
        // offline.
        CameraHost.lan("");
        CameraHost.inCloud(uid, "pw1", "Door");
        CameraSettingActivity settings = CameraHost.settings(CameraHost.list(AppHost.home()).get(), 0, 1);
        String offline = settings.getString(R.string.not_online);

        AppHost.click(settings, R.id.firmwareUpdate);
        // Checked right after the click without await, so the offline answer must come at once.
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        // Reset between clicks so each assertion sees the toast of its own click only.
        ShadowToast.reset();
        AppHost.click(settings, R.id.restart);
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        // password and Wi-Fi settings need the camera online too
        ShadowToast.reset();
        AppHost.click(settings, R.id.wifiSetting);
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        // No screen was started and settings stays open.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        assertFalse(settings.isFinishing());
    }
}
