/*
 * Checks the My tab of the home screen and the screens it opens: the user's nickname and each
 * entry's target screen, the about page's intents, changing user, exiting, the Wi-Fi QR code fed
 * by a network scan, and switching to another gateway. Each test starts AppHost, opens the home
 * and picks the My tab. The exit test reads the MQTT client that MQTTService keeps in a static
 * field and waits for it to drop. The gateway switch runs a second Gateway for id 5678 and stops
 * it in a finally block.
 */
package com.elvadex.main;

import static com.elvadex.itonelife.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.SPUtils;
import com.elvadex.itonelife.AppHost;
import com.elvadex.main.activity.AboutActivity;
import com.elvadex.main.activity.EditWifiActivity;
import com.elvadex.main.activity.InitDataActivity;
import com.elvadex.main.activity.MainActivity;
import com.elvadex.main.activity.RobotAboutActivity;
import com.elvadex.main.activity.SearchWifiActivity;
import com.elvadex.main.activity.SwitchGatewayActivity;
import com.elvadex.main.fragment.main.MyFragment;
import com.elvadex.mqtt.MQTTService;
import com.elvadex.mqtt.tcp.IHandler;
import com.elvadex.usercenter.activity.LoginActivity;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stand.gateway.Gateway;

/** The My tab of the home screen and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static View myPage() throws Exception {
        MainActivity home = (MainActivity) AppHost.home();
        // Opens the home and switches to the My tab, returning that fragment's view.
        return Steps.tab(home, R.id.tab_my, MyFragment.class).getView();
    }

    @Test
    public void myPageShowsMyNameAndEachEntryOpensItsScreen() throws Exception {
        // The nickname is uploaded before the home opens, so the page shows it on first load.
        AppHost.post("user/userImageUpload.life", "uid", String.valueOf(AppHost.uid), "name", "Grandma Lin");
        View page = myPage();
        assertEquals("Grandma Lin", ((TextView) page.findViewById(R.id.tv_nickname)).getText().toString());

        // Thirteen entries, clicked in this order; each click must start the screen in the
        // matching position of the list below.
        int[] entries = {R.id.tv_robot_manager, R.id.tv_ble_binding, R.id.tv_remote, R.id.img_edit_info,
                R.id.tv_invite_friend, R.id.tv_about, R.id.tv_user_manager, R.id.tv_healthy_device, R.id.tv_contacts,
                R.id.tv_device_setting, R.id.tv_camera_manager, R.id.tv_scene, R.id.tv_smart_panel};
        List<String> opened = new ArrayList<>();
        for (int entry : entries) {
            page.findViewById(entry).performClick();
            String screen = Steps.started();
            // Only the simple class name is kept, taken after the last dot.
            opened.add(screen.substring(screen.lastIndexOf('.') + 1));
        }
        assertEquals(Arrays.asList("RobotAboutActivity", "EditWifiActivity", "RemoteListActivity", "UserInfoActivity",
                "AddFriendActivity", "AboutActivity", "UserListActivity", "HealthDeviceActivity", "ContactsActivity",
                "DeviceListActivity", "CameraListActivity", "SceneListActivity", "SmartPanelActivity"), opened);
    }

    @Test
    public void aboutShowsTheVersionOpensTheAppsSettingsDialsAndMails() throws Exception {
        myPage().findViewById(R.id.tv_about).performClick();
        AboutActivity about = AppHost.next(AboutActivity.class);
        assertEquals("1.1.9.27", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
        // A long press on the icon opens this app's details page in the system settings.
        about.findViewById(R.id.iv_app_icon).performLongClick();
        Intent settings = shadowOf(about).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + about.getPackageName(), settings.getDataString());
        // the service number and the feedback address of the settings
        about.findViewById(R.id.callService).performClick();
        assertEquals("tel:" + about.getString(R.string.service_phone), shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.sendFeedbackEmail).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + about.getString(R.string.feedback_email), mail.getDataString());
    }

    private static PopupWindow exitPopup(View page) {
        page.findViewById(R.id.tv_exit).performClick();
        // The exit entry opens a popup, taken as the latest one the shadow application saw.
        PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void changingUserForgetsThePasswordAndOpensLogin() throws Exception {
        View page = myPage();
        Context app = AppHost.app();
        PopupWindow popup = exitPopup(page);
        popup.getContentView().findViewById(R.id.textview_app_change_user).performClick();
        assertFalse(popup.isShowing());
        assertTrue(((MainActivity) page.getContext()).isFinishing());
        // The defaults "?" and true differ from the values expected, so the assertions prove the
        // values were written, not missing.
        assertEquals("", SPUtils.get(app, "password", "?"));
        assertEquals(false, SPUtils.get(app, "autoLogin", true));
        assertEquals(LoginActivity.class.getName(), Steps.started());
    }

    /** The app's connection to the broker (the MQTT service holds one for the process). */
    private static MqttAndroidClient mqtt() throws Exception {
        Field client = MQTTService.class.getDeclaredField("client");
        // The field is static, so it is read with a null target.
        client.setAccessible(true);
        return (MqttAndroidClient) client.get(null);
    }

    @Test
    public void exitClosesTheScreensTheBrokerConnectionAndTheLanLink() throws Exception {
        Steps.freshLanLink();
        View page = myPage();
        assertTrue(await(() -> IHandler.getInstance().isConnect()));
        MqttAndroidClient mqtt = mqtt();
        assertTrue(mqtt.isConnected());

        exitPopup(page).getContentView().findViewById(R.id.textview_app_exit).performClick();
        assertTrue(((MainActivity) page.getContext()).isFinishing());
        // The LAN link is closed at once, while the broker connection is only awaited, as it ends
        // asynchronously.
        assertFalse(IHandler.getInstance().isConnect());
        assertTrue(await(() -> !connected(mqtt)));
    }

    /** Once disconnected, Paho's service forgets the connection: asking about it then throws. */
    private static boolean connected(MqttAndroidClient mqtt) {
        try {
            return mqtt.isConnected();
        } catch (IllegalArgumentException forgotten) {
            return false;
        }
    }

    @Test
    public void theWifiQrCarriesTheNetworkPickedFromTheScan() throws Exception {
        android.app.Application app = AppHost.app();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The phone reports being on HomeNet, so the edit page starts with that name.
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(connected);
        // Four scan results: Cafe twice on different BSSIDs, HomeNet in quotes and one with no
        // SSID; the list below expects just Cafe and HomeNet, so duplicates, quotes and the empty
        // name are all dropped.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "00:11:22:33:44:01", "[WPA2]", -50, 2412),
                ShadowScanResult.newInstance("\"HomeNet\"", "00:11:22:33:44:02", "[WPA2]", -40, 2437),
                ShadowScanResult.newInstance("Cafe", "00:11:22:33:44:03", "[WPA2]", -70, 5180),
                ShadowScanResult.newInstance("", "00:11:22:33:44:04", "[WPA2]", -60, 2462)));
        // The network location provider is switched on before the scan screen is opened.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        myPage().findViewById(R.id.tv_ble_binding).performClick();
        EditWifiActivity edit = AppHost.next(EditWifiActivity.class);
        assertEquals("HomeNet", ((TextView) edit.findViewById(R.id.et_name)).getText().toString());
        AppHost.type(edit, R.id.et_password, "pw123");
        // The Wi-Fi QR payload is compared as a whole string: ssid, codeType and the typed
        // password.
        assertEquals("{\"ssid\":\"HomeNet\",\"codeType\":20001,\"password\":\"pw123\"}", Steps.qr(edit.findViewById(R.id.iv_qr_code)));

        AppHost.click(edit, R.id.scan);
        SearchWifiActivity search = AppHost.next(SearchWifiActivity.class);
        // The search screen asks for coarse location before listing networks.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(search).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Granted first, then the result is delivered by hand, as the system would report it.
        search.onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{0});
        RecyclerView networks = search.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Cafe", "HomeNet"), Steps.texts(networks, R.id.tv_ssid));
        Steps.row(networks, 0).performClick();
        assertTrue(search.isFinishing());
        // Hands the picked network back to the edit page, which Robolectric does not do on its
        // own.
        shadowOf(edit).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        assertEquals("Cafe", ((TextView) edit.findViewById(R.id.et_name)).getText().toString());
        assertEquals("{\"ssid\":\"Cafe\",\"codeType\":20001,\"password\":\"pw123\"}", Steps.qr(edit.findViewById(R.id.iv_qr_code)));
        // The picked SSID and the password are both stored in shared preferences.
        assertEquals("Cafe", SPUtils.get(app, "ssid", ""));
        assertEquals("pw123", SPUtils.get(app, "wifi_password", ""));
    }

    @Test
    public void switchingTheGatewayLoadsTheOtherHome() throws Exception {
        View page = myPage();
        // A second gateway is bound to the current user in the cloud, after the home has loaded.
        AppHost.cloud.bindGateway(AppHost.uid, 5678, "cottage");
        // A Gateway for id 5678 on the local broker, started to see what the app sends to it.
        Gateway cottage = new Gateway("tcp://127.0.0.1:1883", "5678");
        cottage.start();
        try {
            page.findViewById(R.id.tv_robot_manager).performClick();
            RobotAboutActivity robot = AppHost.next(RobotAboutActivity.class);
            AppHost.click(robot, R.id.switchGateway);
            SwitchGatewayActivity choose = AppHost.next(SwitchGatewayActivity.class);
            RecyclerView gateways = choose.findViewById(R.id.rv);
            // Each gateway is listed as "name(id)"; read only once both rows are present.
            assertEquals(Arrays.asList("home(" + AppHost.GWID + ")", "cottage(5678)"),
                    await(() -> gateways.getAdapter().getItemCount() == 2 ? Steps.texts(gateways, R.id.tv_single) : null));
            Steps.row(gateways, 1).performClick();

            // Picking the second row stores its id as the current gateway in shared preferences.
            assertEquals(5678, SPUtils.get(AppHost.app(), "gwid", -1));
            assertTrue(robot.isFinishing());
            assertTrue(((MainActivity) page.getContext()).isFinishing());
            // The switch reloads the app through the data-loading screen and then a new home.
            AppHost.next(InitDataActivity.class);
            AppHost.next(MainActivity.class);
            assertEquals(5678, AppCache.getInstance().getGwid());
            // The device dump is requested for the new gateway's id.
            assertEquals("5678", AppHost.cloud.lastForm("gateway/gatewayDeviceDump.life").get("gwid"));
            // the app now talks to the cottage's gateway (its "logged in" notice, 10 s after the home opens)
            assertNotNull(await(() -> cottage.await(m -> m.topic.startsWith("5678/"), 10)));
        } finally {
            // Stopped in finally, so it is shut down even when an assertion fails.
            cottage.stop();
        }
    }
}
