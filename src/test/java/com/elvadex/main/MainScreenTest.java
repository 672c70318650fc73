/*
 * Checks the home screen after a full load: the camera strip and the four tabs with their lists,
 * the control tiles following the states the gateway reports, the quiet upgrade check and the
 * chain of permission requests. Each test starts AppHost and stops it afterwards. Lists are read
 * only once they reach an expected size, so a half-filled adapter is never compared. The
 * permission test steps through each rationale dialog in turn, answering it and then delivering
 * the system's result by hand.
 */
package com.elvadex.main;

import static com.elvadex.itonelife.AppHost.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.itonelife.AppHost;
import com.elvadex.main.activity.MainActivity;
import com.elvadex.main.fragment.main.ControlFragment;
import com.elvadex.main.fragment.main.HealthFragment;
import com.elvadex.main.fragment.main.MyFragment;
import com.elvadex.main.fragment.main.SectorFragment;
import com.tencent.bugly.beta.Beta;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stand.gateway.Gateway;

/** The home screen, its tiles following the gateway, the upgrade check, the permissions. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Reads the fragment's view, so it can only be called once that view has been created.
     */
    private static RecyclerView list(androidx.fragment.app.Fragment page) {
        return page.getView().findViewById(R.id.recycler_view);
    }

    private static List<String> awaitTexts(RecyclerView list, int id, int n) throws Exception {
        // Returns the texts only when the adapter holds exactly n items; any other count gives
        // null and await polls again.
        return await(() -> list.getAdapter().getItemCount() == n ? Steps.texts(list, id) : null);
    }

    @Test
    public void homeShowsTheCameraStripAndFourTabs() throws Exception {
        MainActivity home = Steps.homeWithLists();
        // The first camera entry is a fixed label from resources; the gateway's camera follows it.
        assertEquals(Arrays.asList(home.getString(R.string.xiaoke), "Porch"),
                awaitTexts(home.findViewById(R.id.rv_cameras), R.id.rb, 2));
        // With no tab picked, the health page is the one shown.
        assertTrue(Steps.shown(home) instanceof HealthFragment);

        RecyclerView tiles = list(Steps.tab(home, R.id.tab_control, ControlFragment.class));
        // Seven tiles: the two fixed all-open and all-close entries, the remote and TV, then the
        // three devices in stored order.
        assertEquals(Arrays.asList(home.getString(R.string.all_open), home.getString(R.string.all_close),
                "Air", "Tv", "Lamp", "Spot", "Lock"), awaitTexts(tiles, R.id.tv_name, 7));
        RecyclerView sectors = list(Steps.tab(home, R.id.tab_guard, SectorFragment.class));
        assertEquals(Arrays.asList(home.getString(R.string.sector_log), "Door"), awaitTexts(sectors, R.id.tv_name, 2));
        // The camera strip shows on the guard tab and is hidden once the My tab is picked.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_camera).getVisibility());
        Steps.tab(home, R.id.tab_my, MyFragment.class);
        assertEquals(View.GONE, home.findViewById(R.id.layout_camera).getVisibility());
    }

    @Test
    public void controlTilesFollowTheStatesTheGatewayReports() throws Exception {
        MainActivity home = Steps.homeWithLists();
        Gateway.Received ask = await(() -> AppHost.gateway.await(m -> "states".equals(m.cmd()), 10));
        // The states query goes to the gateway's switch topic with address "00".
        assertEquals(AppHost.GWID + "/433/switch/00/cmd", ask.topic);
        // Each asked device code is followed by a slash, so A1 and B2 give "A1/B2/".
        assertEquals("A1/B2/", ask.json().get("devices").getAsString()); // the door lock (135) is not asked

        RecyclerView tiles = list(Steps.tab(home, R.id.tab_control, ControlFragment.class));
        List<String> names = awaitTexts(tiles, R.id.tv_name, 7);
        int lamp = names.indexOf("Lamp");
        int spot = names.indexOf("Spot");
        // Before any state report, the lamp's tile shows the white icon and the spotlight's the
        // plain one.
        assertEquals(R.drawable.icon_control_light_white, Steps.image(Steps.row(tiles, lamp), R.id.iv_device));
        assertEquals(R.drawable.icon_control_spolight, Steps.image(Steps.row(tiles, spot), R.id.iv_device));

        // another phone switches the spotlight on: the gateway reports its state and the tile follows
        Steps.publish(AppHost.GWID + "/433/switch/B2/cmd", "{\"cmd\":\"control\",\"type\":124,\"value\":101}");
        // Polled because the report reaches the app through the broker, asynchronously.
        assertTrue(await(() -> Steps.image(Steps.row(tiles, spot), R.id.iv_device) == R.drawable.icon_control_spolight_white));
    }

    @Test
    public void theHomeChecksQuietlyForAnUpgrade() throws Exception {
        // checkCount is static and can carry over from earlier tests in the same process, so only
        // the increase caused by opening the home is asserted.
        int before = Beta.checkCount;
        MainActivity home = (MainActivity) AppHost.home();
        assertEquals(before + 1, Beta.checkCount);
        // The single counted check must come from the home itself, since automatic checking is
        // expected to be off.
        assertFalse(Beta.autoCheckUpgrade);
        assertEquals(com.elvadex.itonelife.R.layout.upgrade_dialog, Beta.upgradeDialogLayoutId);
        assertEquals(home.getString(R.string.your_are_the_latest_version), Beta.strToastYourAreTheLatestVersion);
        assertEquals(home.getString(R.string.next_time), Beta.strUpgradeDialogCancelBtn);
        // the dialog holds the views Beta fills and wires by their tags
        View dialog = android.view.LayoutInflater.from(home).inflate(Beta.upgradeDialogLayoutId, null);
        for (String tag : new String[]{"beta_title", "beta_upgrade_info", "beta_upgrade_feature", "beta_cancel_button", "beta_confirm_button"}) {
            // The tag is the failure message, so a failed run names the missing view.
            assertTrue(tag, dialog.findViewWithTag(tag) != null);
        }
    }

    private static String dialog(MainActivity home) {
        // Fails at once if no rationale dialog is open, instead of reading a stale message.
        assertTrue(home.customDialog.isShowing());
        return ((TextView) home.customDialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    private static void requested(MainActivity home, int code, String... permissions) {
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(code, request.requestCode);
        // The array is compared in order, so the permissions must be requested in exactly this
        // sequence.
        assertArrayEquals(permissions, request.requestedPermissions);
    }

    @Test
    public void theHomeAsksForItsPermissionsOneAfterAnother() throws Exception {
        MainActivity home = (MainActivity) AppHost.home();
        // camera: asked, then refused in the system's dialog
        assertEquals(home.getString(R.string.permission_camera_rationale), dialog(home));
        home.customDialog.findViewById(R.id.dialog_positive_btn).performClick();
        requested(home, MainActivity.REQUEST_CAMERA, Manifest.permission.CAMERA);
        // The denial is delivered by hand, as the system dialog would report it; the rationale
        // text is then shown again as a toast.
        home.onRequestPermissionsResult(MainActivity.REQUEST_CAMERA, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(home.getString(R.string.permission_camera_rationale), ShadowToast.getTextOfLatestToast());
        // microphone: not now
        assertEquals(home.getString(R.string.permission_audio_rationale), dialog(home));
        // Declining here skips the microphone request, and the next dialog still appears.
        home.customDialog.findViewById(R.id.dialog_negative_btn).performClick();
        // storage and location: asked and granted
        assertEquals(home.getString(R.string.permission_storage_rationale), dialog(home));
        home.customDialog.findViewById(R.id.dialog_positive_btn).performClick();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        requested(home, MainActivity.REQUEST_STORAGE, storage);
        // Granted in the shadow application before the callback, so a later permission check by
        // the activity finds them held; 0 in the results array is
        // PackageManager.PERMISSION_GRANTED.
        shadowOf(AppHost.app()).grantPermissions(storage);
        home.onRequestPermissionsResult(MainActivity.REQUEST_STORAGE, storage, new int[]{0, 0, 0});
        // vibration last
        assertEquals(home.getString(R.string.permission_vibrate_rationale), dialog(home));
        home.customDialog.findViewById(R.id.dialog_positive_btn).performClick();
        // Vibration is asked for only after storage has been answered.
        requested(home, MainActivity.REQUEST_VIBRATE, Manifest.permission.VIBRATE);
    }
}
