/*
 * Robolectric tests for the health device list and the BLE scan-and-bind screen, run against the
 * AppHost fakes that are started before and stopped after each test. Each test seeds the cloud
 * through AppHost.post, opens the screens from the home activity, drives dialogs and list rows,
 * and then waits for cloud records, the last submitted form and gateway messages of app type 21.
 * The BLE test feeds advertisements to the registered scan callback from a separate thread and
 * checks which devices the screen lists and how it binds them. The last test checks the mapping
 * from a BLE name to a device type directly.
 */
package com.elvadex.health;

import static com.elvadex.itonelife.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.health.activity.BleListActivity;
import com.elvadex.health.activity.HealthDeviceActivity;
import com.elvadex.health.utils.HealthDeviceUtil;
import com.elvadex.itonelife.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Assign / unassign a member, delete a device, find a BLE device and bind it. */
@RunWith(RobolectricTestRunner.class)
public class HealthDeviceTest {
    /**
     * The gateway id as a string, sent as the gwid field of every seeding post.
     */
    private static final String GW = String.valueOf(AppHost.GWID);

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void assignAndUnassignAMemberThenDeleteTheDevice() throws Exception {
        AppHost.post("equipmentUser/addEquipmentUser.life", "gwid", GW, "name", "Grandma");
        // A band of type 1 starts out with no member assigned, so its row shows the unallocated
        // status.
        AppHost.post("health/equipmentBinding.life", "gwid", GW, "bluetooth", "Band", "equipmentUUid", "B5-01", "type", "1");
        Activity home = AppHost.home();
        HealthDeviceActivity screen = HealthHost.open(home, R.id.tab_my, R.id.tv_healthy_device, HealthDeviceActivity.class);
        RecyclerView rv = HealthHost.rows(screen, R.id.recycler_view, 1);
        assertEquals("Band", HealthHost.text(HealthHost.child(rv, 0, R.id.tv_name)));
        assertEquals(screen.getString(R.string.unallocated), HealthHost.text(HealthHost.child(rv, 0, R.id.tv_status)));

        // assign: the members come from the local copy the screen fetched on opening
        HealthHost.child(rv, 0, R.id.tv_distribution).performClick();
        // The member picker is a dialog, and its list fills asynchronously, so the test waits
        // until it holds the single member.
        Dialog pick = ShadowDialog.getLatestDialog();
        RecyclerView users = await(() -> {
            RecyclerView r = pick.findViewById(R.id.recyclerview);
            return r.getChildCount() == 1 ? r : null;
        });
        users.getChildAt(0).performClick();
        pick.findViewById(R.id.dialog_positive_btn).performClick();
        await(() -> screen.getString(R.string.already_allocated).equals(
                HealthHost.text(HealthHost.child(HealthHost.rows(screen, R.id.recycler_view, 1), 0, R.id.tv_status))));
        Map<String, Object> device = AppHost.cloud.records("healthDevice").get(0);
        // Assigning stores the member's cloud id on the device; both sides are compared as strings
        // because their stored types may differ.
        assertEquals(AppHost.cloud.records("equipmentUser").get(0).get("id").toString(), device.get("equipmentUserId").toString());

        // unassign
        HealthHost.child(HealthHost.rows(screen, R.id.recycler_view, 1), 0, R.id.tv_unbind).performClick();
        // Unassigning asks for confirmation and then clears equipmentUserId to null.
        HealthHost.confirm();
        await(() -> screen.getString(R.string.unallocated).equals(
                HealthHost.text(HealthHost.child(HealthHost.rows(screen, R.id.recycler_view, 1), 0, R.id.tv_status))));
        assertNull(AppHost.cloud.records("healthDevice").get(0).get("equipmentUserId"));

        // another phone binds a device and tells the others (app type 21): the list reloads
        HealthHost.bind("Thermometer", "C0:00:00:00:00:03", 3);
        HealthHost.publish("other-phone/app", "{\"cmd\":\"app\",\"type\":21,\"value\":0}");
        HealthHost.rows(screen, R.id.recycler_view, 2);

        // the row's swipe menu deletes the device and tells the gateway and other phones (app type 21)
        ViewGroup menu = HealthHost.rows(screen, R.id.recycler_view, 2).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_right);
        menu.getChildAt(0).performClick();
        RecyclerView left = HealthHost.rows(screen, R.id.recycler_view, 1);
        assertEquals("Thermometer", HealthHost.text(HealthHost.child(left, 0, R.id.tv_name)));
        // Deleting removes the band from the cloud as well as from the list, leaving the
        // thermometer.
        assertEquals(1, AppHost.cloud.records("healthDevice").size());
        assertNotNull(AppHost.gateway.await(m -> m.topic.endsWith("/app") && "app".equals(m.cmd())
                && m.json().get("type").getAsInt() == 21, 10000));
    }

    @Test
    public void findsBleDevicesAndBindsThemWithTheTypeTheirNameImplies() throws Exception {
        // One device is bound by its address, C0:00:00:00:00:05, and the band by its name, B5-02,
        // so later advertisements from either must be left out.
        AppHost.post("health/equipmentBinding.life", "gwid", GW, "bluetooth", "Pad", "equipmentUUid", "C0:00:00:00:00:05", "type", "5");
        AppHost.post("health/equipmentBinding.life", "gwid", GW, "bluetooth", "Band", "equipmentUUid", "B5-02", "type", "1");
        Activity home = AppHost.home();
        HealthDeviceActivity devices = HealthHost.open(home, R.id.tab_my, R.id.tv_healthy_device, HealthDeviceActivity.class);
        HealthHost.rows(devices, R.id.recycler_view, 2);
        HealthHost.titleRight(devices);
        BleListActivity screen = AppHost.next(BleListActivity.class);

        // the host's Bluetooth: on, location allowed
        BluetoothAdapter adapter = ((BluetoothManager) screen.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The scan needs Bluetooth on and coarse location granted before the title-right action is
        // pressed.
        shadowOf(adapter).setEnabled(true);
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        HealthHost.titleRight(screen);
        // Waits until the screen has registered its LE scan callback, which the radio thread then
        // calls.
        BluetoothAdapter.LeScanCallback scan = await(() -> shadowOf(adapter).getSingleLeScanCallback());
        // the Bluetooth stack reports advertisements on its own thread, each device many times
        Thread radio = new Thread(() -> {
            report(adapter, scan, HealthDeviceUtil.DEVICE_BP, "A0:00:00:00:00:02", -60);
            report(adapter, scan, "B5-01", "B0:00:00:00:00:01", -70);
            report(adapter, scan, HealthDeviceUtil.DEVICE_BP, "A0:00:00:00:00:02", -58);
            report(adapter, scan, HealthDeviceUtil.DEVICE_SLEEP, "C0:00:00:00:00:05", -50); // already bound
            report(adapter, scan, "B5-02", "B0:00:00:00:00:03", -45);                       // bound by its name
            report(adapter, scan, null, "D0:00:00:00:00:09", -40);                         // no name
        });
        radio.start();
        // Joining makes sure every report has been delivered before the list is checked.
        radio.join();
        // Of the six reports only two rows remain: the BP meter once despite two reports, and
        // B5-01; the bound address, the bound name and the nameless device are dropped.
        RecyclerView rv = HealthHost.rows(screen, R.id.recycler_view, 2);
        assertEquals(HealthDeviceUtil.DEVICE_BP, HealthHost.text(HealthHost.child(rv, 0, R.id.tv_name)));
        assertEquals("B0:00:00:00:00:01", HealthHost.text(HealthHost.child(rv, 1, R.id.tv_device_address)));

        // a BP meter is bound by its address
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Binding prompts for a name; the form then carries that name, the meter's address as its
        // uuid and type 2, and the meter leaves the list.
        HealthHost.input("Dad's BP");
        HealthHost.rows(screen, R.id.recycler_view, 1);
        Map<String, String> form = AppHost.cloud.lastForm("health/equipmentBinding.life");
        assertEquals("Dad's BP", form.get("bluetooth"));
        assertEquals("A0:00:00:00:00:02", form.get("equipmentUUid"));
        assertEquals("2", form.get("type"));
        assertNotNull(AppHost.gateway.await(m -> "app".equals(m.cmd()) && m.json().get("type").getAsInt() == 21, 10000));

        // a wristband by its name
        HealthHost.rows(screen, R.id.recycler_view, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        HealthHost.input("Band");
        HealthHost.rows(screen, R.id.recycler_view, 0);
        form = AppHost.cloud.lastForm("health/equipmentBinding.life");
        // A wristband is bound with its name, B5-01, as the uuid, not its address, and with type
        // 1.
        assertEquals("B5-01", form.get("equipmentUUid"));
        assertEquals("1", form.get("type"));

        // the scan ends by itself after 10 s
        await(() -> shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // Four devices: the two seeded ones plus the two bound here.
        assertEquals(4, AppHost.cloud.records("healthDevice").size());
    }

    private static void report(BluetoothAdapter adapter, BluetoothAdapter.LeScanCallback scan, String name, String mac, int rssi) {
        // Builds the device from its MAC, names it through the shadow and hands the callback a
        // fixed 62-byte scan record, so only the name, address and signal strength vary.
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        scan.onLeScan(device, rssi, new byte[62]);
    }

    @Test
    public void deviceTypeFollowsTheBleName() {
        // Name matching ignores case, so both spellings map to type 2.
        assertEquals(2, HealthDeviceUtil.getDeviceTypeByName("Bluetooth BP"));
        assertEquals(2, HealthDeviceUtil.getDeviceTypeByName("bluetooth bp"));
        assertEquals(3, HealthDeviceUtil.getDeviceTypeByName("KEDAO_BLE"));
        assertEquals(4, HealthDeviceUtil.getDeviceTypeByName("KEDAO_FZD"));
        assertEquals(5, HealthDeviceUtil.getDeviceTypeByName("kedao_sleep"));
        // Any other name, including null, falls back to type 1, the wristband type.
        assertEquals(1, HealthDeviceUtil.getDeviceTypeByName("B5-01"));
        assertEquals(1, HealthDeviceUtil.getDeviceTypeByName(null));
    }
}
