/*
 * Tests the Control tab's switching and the My › Device setting screens: listing, pairing by the
 * gateway, editing and deleting devices. Each test seeds cloud records with DeviceScreens.device
 * and sector, opens home and works the screens as a user would. It checks gateway commands with
 * command(addr, value) and stored records with record(). Command values seen here are 101 on, 0
 * off, 114 pairing, 112 bind and 117 delete. updated(7) waits for the gateway to be told to reload
 * list type 7.
 */
package com.elvadex.main;

import static com.elvadex.itonelife.AppHost.await;
import static com.elvadex.main.DeviceScreens.GW;
import static com.elvadex.main.DeviceScreens.clickRow;
import static com.elvadex.main.DeviceScreens.command;
import static com.elvadex.main.DeviceScreens.device;
import static com.elvadex.main.DeviceScreens.dropDown;
import static com.elvadex.main.DeviceScreens.list;
import static com.elvadex.main.DeviceScreens.open;
import static com.elvadex.main.DeviceScreens.popupRow;
import static com.elvadex.main.DeviceScreens.record;
import static com.elvadex.main.DeviceScreens.returnResult;
import static com.elvadex.main.DeviceScreens.row;
import static com.elvadex.main.DeviceScreens.sector;
import static com.elvadex.main.DeviceScreens.swipeDelete;
import static com.elvadex.main.DeviceScreens.tab;
import static com.elvadex.main.DeviceScreens.text;
import static com.elvadex.main.DeviceScreens.titleRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.devicebase.DeviceStatus;
import com.elvadex.itonelife.AppHost;
import com.elvadex.main.activity.AddDeviceActivity;
import com.elvadex.main.activity.DeviceListActivity;
import com.elvadex.main.activity.EditDeviceActivity;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.fragment.main.ControlFragment;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Control tab and My › Device setting over the cloud and gateway stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop();
    }

    @Test
    public void controlTabSwitchesOneDevice() throws Exception {
        device("A00001", 129, "Hall lamp");
        Activity home = DeviceScreens.home();
        ControlFragment control = tab(home, R.id.tab_control, ControlFragment.class);
        // tiles: all on, all off, the lamp
        RecyclerView tiles = list(control.getView(), R.id.recycler_view, 3);
        // Tile 2 is the lamp. A tap sends control 101, and the tile's item status follows once the
        // gateway reports the new state.
        clickRow(tiles, 2);
        command("A00001", 101);
        // the gateway's state report turns the tile on
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) tiles.getAdapter();
        await(() -> ((GatewayDeviceResult) adapter.getItem(2)).getStatus() == 101);
        assertEquals(Integer.valueOf(101), AppHost.gateway.state("A00001"));
        // A second tap sends 0. The DeviceStatus cache for the lamp then reads 0; the -1 default
        // stands for no status known.
        clickRow(tiles, 2);
        command("A00001", 0);
        await(() -> DeviceStatus.getStatus("A00001", -1) == 0);
    }

    @Test
    public void controlTabSwitchesAllOnAndOff() throws Exception {
        device("A00001", 129, "Hall lamp");
        device("A00002", 130, "Socket");
        Activity home = DeviceScreens.home();
        ControlFragment control = tab(home, R.id.tab_control, ControlFragment.class);
        RecyclerView tiles = list(control.getView(), R.id.recycler_view, 4);
        // Tile 0 sends 101 to every device and tile 1 sends 0 to every device, one command per
        // address.
        clickRow(tiles, 0);
        command("A00001", 101);
        command("A00002", 101);
        await(() -> AppHost.gateway.state("A00002") == 101);
        clickRow(tiles, 1);
        command("A00001", 0);
        command("A00002", 0);
        await(() -> DeviceStatus.getStatus("A00001", -1) == 0 && DeviceStatus.getStatus("A00002", -1) == 0);
    }

    @Test
    public void deviceSettingListsDevicesAndSectors() throws Exception {
        device("A00001", 129, "Hall lamp");
        sector("S00001", 142, "Front door", 101);
        sector("W00001", 120, "Watch", 101);
        Activity home = DeviceScreens.home();
        DeviceListActivity screen = open(home, R.id.tv_device_setting, DeviceListActivity.class);
        // devices first, then sectors; the watch (dType 120) is not listed
        RecyclerView rows = list(screen, 2);
        // Only the prefix is checked, because each name is followed by two spaces and a
        // parenthesised suffix.
        assertTrue(text(row(rows, 0).findViewById(R.id.tv_name)).startsWith("Hall lamp  ("));
        assertTrue(text(row(rows, 1).findViewById(R.id.tv_name)).startsWith("Front door  ("));
        assertEquals(GW, AppHost.cloud.lastForm("defenceArea/defenceAreaSelect.life").get("gwid"));
    }

    @Test
    public void addDeviceByPairing() throws Exception {
        Activity home = DeviceScreens.home();
        DeviceListActivity devices = open(home, R.id.tv_device_setting, DeviceListActivity.class);
        // The third child of the title bar opens AddDeviceActivity. On that screen, the same
        // button opens the category popup.
        titleRight(devices);
        AddDeviceActivity add = AppHost.next(AddDeviceActivity.class);
        titleRight(add);
        popupRow(0);                                   // lighting: the gateway pairs (114 to "0")
        command("0", 114);
        // The gateway answers pairing by reporting F00001, which appears as the only found row.
        RecyclerView found = list(add, 1);
        assertEquals("F00001", text(row(found, 0).findViewById(R.id.tv_code)));
        row(found, 0).findViewById(R.id.sw).performClick();   // test switch
        command("F00001", 101);
        clickRow(found, 0);
        EditDeviceActivity edit = AppHost.next(EditDeviceActivity.class);
        AppHost.type(edit, R.id.et_input1, "Desk lamp");
        AppHost.click(edit, R.id.tv_device_type);
        dropDown(1);                                   // lamp type 124
        AppHost.click(edit, R.id.btn_confirm);
        command("F00001", 112);                        // bind, answered by control_ret
        Map<String, Object> saved = record("device", "addrCode", "F00001");
        assertEquals("Desk lamp", saved.get("name"));
        assertEquals("124", saved.get("deviceType"));
        // After the bind is acknowledged, the edit screen finishes. Its result is handed back to
        // the add screen, which asks for a reload of type 7 and empties its found list.
        await(edit::isFinishing);
        returnResult(add, edit);
        DeviceScreens.updated(7);
        assertEquals(0, add.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
    }

    @Test
    public void editDeviceRenamesKeepsLampTypeAndTests() throws Exception {
        device("A00001", 124, "Hall lamp");
        Activity home = DeviceScreens.home();
        DeviceListActivity devices = open(home, R.id.tv_device_setting, DeviceListActivity.class);
        clickRow(list(devices, 1), 0);
        EditDeviceActivity edit = AppHost.next(EditDeviceActivity.class);
        assertEquals("Hall lamp", text(edit.findViewById(R.id.et_input1)));
        // The edit screen's switch sends a test on-command to the device.
        AppHost.click(edit, R.id.sw);
        command("A00001", 101);
        AppHost.type(edit, R.id.et_input1, "Ceiling lamp");
        AppHost.click(edit, R.id.btn_confirm);
        await(edit::isFinishing);
        Map<String, Object> saved = record("device", "addrCode", "A00001");
        assertEquals("Ceiling lamp", saved.get("name"));
        assertEquals("124", saved.get("deviceType"));          // a spotlight stays one
        // The rename updates the existing record; no second device record is created.
        assertEquals(1, AppHost.cloud.records("device").size());
        DeviceScreens.updated(7);
    }

    @Test
    public void deleteDeviceUnbindsIt() throws Exception {
        device("A00001", 129, "Hall lamp");
        Activity home = DeviceScreens.home();
        DeviceListActivity devices = open(home, R.id.tv_device_setting, DeviceListActivity.class);
        // Deleting sends an unbind command 117, removes the cloud record and empties the list.
        swipeDelete(list(devices, 1), 0);
        command("A00001", 117);
        assertTrue(AppHost.cloud.records("device").isEmpty());
        list(devices, 0);
    }

    /** The pairing list keeps reports of devices not stored, once per code; not panels, acks or stored ones. */
    @Test
    public void pairingListKeepsOnlyNewDevices() throws Exception {
        device("A00001", 129, "Hall lamp");
        sector("S00001", 142, "Front door", 101);
        Activity home = DeviceScreens.home();
        DeviceListActivity devices = open(home, R.id.tv_device_setting, DeviceListActivity.class);
        // Waiting for both rows makes sure the stored device and sector are known before pairing
        // reports arrive.
        list(devices, 2);
        DeviceScreens.settle();                         // its reload from the cloud is stored
        titleRight(devices);
        AddDeviceActivity add = AppHost.next(AddDeviceActivity.class);
        AppHost.gateway.report("A00001", 129, 101);    // stored device
        AppHost.gateway.report("S00001", 142, 1);      // stored sector
        AppHost.gateway.report("P00001", 150, 1);      // a scene panel
        AppHost.gateway.report("B00001", 130, 0);      // new socket, twice
        AppHost.gateway.report("B00001", 130, 101);
        AppHost.gateway.report("S00002", 142, 1);      // new door contact
        AppHost.gateway.report("B00002", 131, 0);
        // Three rows remain. B00001 appears once despite two reports; B00002 and S00002 are new.
        // The stored A00001 and S00001 and the panel P00001 are left out. A TreeSet sorts the
        // codes so the row order does not matter.
        RecyclerView found = list(add, 3);
        Set<String> codes = new TreeSet<>();
        for (int i = 0; i < 3; i++) codes.add(text(row(found, i).findViewById(R.id.tv_code)));
        assertEquals("[B00001, B00002, S00002]", codes.toString());
    }
}
