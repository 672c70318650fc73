/*
 * Drives the sector screens under Robolectric. Each test seeds sector or device records, then
 * opens the home screen and works through the device list, the sector editor, the linkage screen
 * or the Guard tab. It then checks the records and the last forms the app sent to the cloud held
 * by AppHost. AppHost is started before every test and stopped after it, so each test runs against
 * its own start.
 */
package com.elvadex.main;

import static com.elvadex.itonelife.AppHost.await;
import static com.elvadex.main.DeviceScreens.clickRow;
import static com.elvadex.main.DeviceScreens.command;
import static com.elvadex.main.DeviceScreens.device;
import static com.elvadex.main.DeviceScreens.list;
import static com.elvadex.main.DeviceScreens.open;
import static com.elvadex.main.DeviceScreens.record;
import static com.elvadex.main.DeviceScreens.returnResult;
import static com.elvadex.main.DeviceScreens.row;
import static com.elvadex.main.DeviceScreens.sector;
import static com.elvadex.main.DeviceScreens.swipeDelete;
import static com.elvadex.main.DeviceScreens.tab;
import static com.elvadex.main.DeviceScreens.text;
import static com.elvadex.main.DeviceScreens.titleRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.itonelife.AppHost;
import com.elvadex.main.activity.DeviceListActivity;
import com.elvadex.main.activity.EditSectorActivity;
import com.elvadex.main.activity.SectorLinkingActivity;
import com.elvadex.main.fragment.main.SectorFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** My › Device setting › a sector, and the Guard tab. */
@RunWith(RobolectricTestRunner.class)
public class SectorTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop();
    }


    @Test
    public void editSectorTestsAndRenames() throws Exception {
        // The sector starts disarmed, with state 0, so the first tap on the switch below turns it
        // to 101.
        sector("S00001", 142, "Front door", 0);
        Activity home = DeviceScreens.home();
        DeviceListActivity devices = open(home, R.id.tv_device_setting, DeviceListActivity.class);
        clickRow(list(devices, 1), 0);
        EditSectorActivity edit = AppHost.next(EditSectorActivity.class);
        assertEquals("Front door", text(edit.findViewById(R.id.et_input1)));
        AppHost.click(edit, R.id.sw);                  // arm it directly
        // The two command checks pair each switch tap with the value given for S00001: 101 after
        // the first tap and 0 after the second.
        command("S00001", 101);
        AppHost.click(edit, R.id.sw);
        command("S00001", 0);
        AppHost.type(edit, R.id.et_input1, "Back door");
        // The switch was last left at 0, yet the saved state checked below is 101, so the stored
        // state comes from the save, not from the switch.
        AppHost.click(edit, R.id.btn_confirm);
        await(edit::isFinishing);
        Map<String, Object> saved = record("sector", "code", "S00001");
        assertEquals("Back door", saved.get("name"));
        assertEquals("101", saved.get("state"));       // a save always arms
        DeviceScreens.updated(2);
    }

    @Test
    public void sectorLinkageSwitchesADevice() throws Exception {
        device("A00001", 129, "Hall lamp");
        device("A00002", 130, "Socket");
        // Two devices are seeded before the sector, which gives the device list three rows with
        // the sector at position 2.
        sector("S00001", 142, "Front door", 101);
        Activity home = DeviceScreens.home();
        DeviceListActivity devices = open(home, R.id.tv_device_setting, DeviceListActivity.class);
        clickRow(list(devices, 3), 2);
        EditSectorActivity edit = AppHost.next(EditSectorActivity.class);
        AppHost.click(edit, R.id.tv_sector_linking);
        SectorLinkingActivity linking = AppHost.next(SectorLinkingActivity.class);
        RecyclerView rows = list(linking, 2);
        row(rows, 0).findViewById(R.id.cb).performClick();       // the lamp: on
        // Ticking a row's box puts that device in the linkage. Toggling sw_sector as well gives
        // the lamp value 101, while the socket is only ticked and keeps value 0.
        row(rows, 0).findViewById(R.id.sw_sector).performClick();
        row(rows, 1).findViewById(R.id.cb).performClick();       // the socket: off
        titleRight(linking);
        await(linking::isFinishing);
        // The linkage is stored as JSON text, so the checks look for each device's object as a
        // substring instead of parsing it.
        Map<String, Object> saved = record("sector", "code", "S00001");
        String linkage = String.valueOf(saved.get("linkage"));
        assertTrue(linkage, linkage.contains("{\"deviceCode\":\"A00001\",\"value\":101}"));
        assertTrue(linkage, linkage.contains("{\"deviceCode\":\"A00002\",\"value\":0}"));
        DeviceScreens.updated(2);
        // back on the sector, its save keeps the linkage
        returnResult(edit, linking);
        // After returnResult hands the linkage screen back to the editor, confirming the sector
        // must send the same linkage text in its modify form.
        AppHost.click(edit, R.id.btn_confirm);
        await(edit::isFinishing);
        assertEquals(linkage, AppHost.cloud.lastForm("defenceArea/defenceAreaModify.life").get("linkage"));
    }

    @Test
    public void deleteSector() throws Exception {
        sector("S00001", 142, "Front door", 101);
        Activity home = DeviceScreens.home();
        DeviceListActivity devices = open(home, R.id.tv_device_setting, DeviceListActivity.class);
        // Swiping the only row deletes the sector, and the check reads the cloud's sector records
        // directly instead of the screen.
        swipeDelete(list(devices, 1), 0);
        DeviceScreens.updated(2);
        assertTrue(AppHost.cloud.records("sector").isEmpty());
        list(devices, 0);
    }

    @Test
    public void guardTabArmsADisarmedSector() throws Exception {
        sector("S00001", 142, "Front door", 0);
        // Type 141 seeds the temperature and humidity sensor that the icon check on row 2 covers.
        sector("S00002", 141, "Thermometer", 0);
        Activity home = DeviceScreens.home();
        SectorFragment guard = tab(home, R.id.tab_guard, SectorFragment.class);
        RecyclerView tiles = list(guard.getView(), R.id.recycler_view, 3);   // alarm log, the sectors
        assertEquals("Front door", text(row(tiles, 1).findViewById(R.id.tv_name)));
        // a temperature and humidity sensor has its own icon, not the door lock's
        assertEquals(R.drawable.icon_protec_temp, (int) await(() -> shadowOf(
                ((ImageView) row(tiles, 2).findViewById(R.id.iv_device)).getDrawable()).getCreatedFromResId()));
        // Row 1 is Front door in state 0, so the tap arms it. The await polls until the stored
        // state reads 101.
        clickRow(tiles, 1);
        await(() -> "101".equals(record("sector", "code", "S00001").get("state")));
        DeviceScreens.updated(2);
    }

    /** Guard tab: 0 arms (101), any other state but 101 disarms (0), an armed tile ignores taps. */
    @Test
    public void guardTabStateRule() throws Exception {
        // S00001 starts armed and S00002 starts in state 1, which covers the ignored-tap case and
        // the disarm case of the rule above.
        sector("S00001", 142, "Front door", 101);
        sector("S00002", 138, "Window", 1);
        Activity home = DeviceScreens.home();
        SectorFragment guard = tab(home, R.id.tab_guard, SectorFragment.class);
        RecyclerView tiles = list(guard.getView(), R.id.recycler_view, 3);
        clickRow(tiles, 1);
        // The tap on the armed tile is given time to act through settle. A null modify form
        // afterwards then shows that no request was sent.
        DeviceScreens.settle();
        assertNull(AppHost.cloud.lastForm("defenceArea/defenceAreaModify.life"));
        // Row 2 holds state 1, which is neither 0 nor 101, so the tap disarms it to 0. The first
        // sector keeps 101, and a modify form now exists.
        clickRow(tiles, 2);
        await(() -> "0".equals(record("sector", "code", "S00002").get("state")));
        assertEquals("101", record("sector", "code", "S00001").get("state"));
        assertNotNull(AppHost.cloud.lastForm("defenceArea/defenceAreaModify.life"));
    }
}
