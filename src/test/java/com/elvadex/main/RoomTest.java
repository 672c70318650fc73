/*
 * Covers the old home's room pages: the room grid under the setting menu, the main menu's per-room
 * device tiles leading to the lamp screen, and the device list grouped by type. Rooms are seeded
 * from the ROOMS JSON through DeviceScreens.rooms and devices through DeviceScreens.device. The
 * tests click rows and dialog buttons, then wait on the room JSON in the latest gatewayModify
 * form, on gateway messages and state, and on list item counts. Each step waits for the list size
 * the step before leaves, so positions such as 0 for the first room still point at the right row.
 */
package com.elvadex.main;

import static com.elvadex.itonelife.AppHost.await;
import static com.elvadex.main.DeviceScreens.child;
import static com.elvadex.main.DeviceScreens.clickRow;
import static com.elvadex.main.DeviceScreens.command;
import static com.elvadex.main.DeviceScreens.confirm;
import static com.elvadex.main.DeviceScreens.device;
import static com.elvadex.main.DeviceScreens.list;
import static com.elvadex.main.DeviceScreens.oldHome;
import static com.elvadex.main.DeviceScreens.oldMenu;
import static com.elvadex.main.DeviceScreens.rooms;
import static com.elvadex.main.DeviceScreens.row;
import static com.elvadex.main.DeviceScreens.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.itonelife.AppHost;
import com.elvadex.main.activity.ControlLampActivity;
import com.elvadex.main.activity.MainActivityOld;
import com.elvadex.main.fragment.NewControlFragment;
import com.elvadex.main.fragment.main.MainFragment;
import com.elvadex.main.fragment.main.SettingFragment;
import com.elvadex.main.fragment.setting.DeviceFragment;
import com.elvadex.main.fragment.setting.RoomFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Rooms, room control and the lamp group, devices by type: the old home's pages. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {

    /**
     * Two rooms, keyed r1 and r2, which the device seeds in roomControlAndLampGroup refer to by
     * roomKey.
     */
    private static final String ROOMS = "[{\"roomKey\":\"r1\",\"roomName\":\"Living\"},{\"roomKey\":\"r2\",\"roomName\":\"Bedroom\"}]";

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop();
    }

    /**
     * The room JSON of the latest gatewayModify form, or null before any has been sent, which is
     * why the first wait checks for null.
     */
    private static String room() {
        return AppHost.cloud.lastForm("gateway/gatewayModify.life").get("room");
    }

    /** Types into the latest dialog's name field and presses one of its buttons. */
    private static void roomDialog(String name, int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A null name leaves the field untouched; the delete step only needs the button press.
        if (name != null) ((EditText) d.findViewById(R.id.et_input1)).setText(name);
        d.findViewById(button).performClick();
    }

    @Test
    public void roomsAddRenameDelete() throws Exception {
        rooms(ROOMS);
        MainActivityOld old = oldHome();
        SettingFragment setting = oldMenu(old, R.id.tv_menu_setting, SettingFragment.class);
        RoomFragment rooms = child(setting, RoomFragment.class);
        // Three grid items for two rooms, with the add tile last at position 2, which is the one
        // clicked to add a room.
        RecyclerView grid = list(rooms.getView(), R.id.rv_rooms, 3);          // two rooms and "add"
        assertEquals("Living", text(row(grid, 0).findViewById(R.id.tv_content)));
        clickRow(grid, 2);
        roomDialog("Kitchen", R.id.dialog_positive_btn);
        await(() -> room() != null && room().contains("\"roomName\":\"Kitchen\""));
        // Adding a room also sends the gateway a type 6 message on a topic ending in /app.
        await(() -> AppHost.gateway.await(m -> m.topic.endsWith("/app") && m.json().get("type").getAsInt() == 6, 50));
        // Waits for the fourth grid item before positions 0 and 1 are clicked again.
        list(rooms.getView(), R.id.rv_rooms, 4);
        clickRow(grid, 0);
        roomDialog("Lounge", R.id.dialog_negative_btn);                        // the edit dialog's "edit"
        // The rename replaces Living with Lounge inside the same room JSON rather than adding a
        // room.
        await(() -> room().contains("\"roomName\":\"Lounge\"") && !room().contains("Living"));
        await(() -> "Lounge".equals(text(row(grid, 0).findViewById(R.id.tv_content))));
        // Position 1 is Bedroom, deleted through its edit dialog and then the confirm dialog.
        clickRow(grid, 1);
        roomDialog(null, R.id.dialog_positive_btn);                            // "delete", then confirm
        confirm();
        await(() -> !room().contains("Bedroom"));
        list(rooms.getView(), R.id.rv_rooms, 3);
        // The room JSON in the last form must match what the cloud's gateway record now stores.
        assertEquals(String.valueOf(AppHost.cloud.records("gateway").get(0).get("room")), room());
    }

    @Test
    public void roomControlAndLampGroup() throws Exception {
        rooms(ROOMS);
        // Three lamps of type 129: two in r1, Living, and one in r2, Bedroom.
        device("A00001", 129, "Ceiling", "r1");
        device("A00002", 129, "Reading", "r1");
        device("A00003", 129, "Bedside", "r2");
        MainActivityOld old = oldHome();
        MainFragment main = oldMenu(old, R.id.tv_menu_main, MainFragment.class);
        // Two room entries, one for each seeded room.
        list(main.getView(), R.id.rv_rooms, 2);
        NewControlFragment living = child(main, NewControlFragment.class);
        // one tile per main device type; types with devices in the room come first
        RecyclerView tiles = await(() -> {
            RecyclerView rv = living.getView().findViewById(R.id.rv_devices);
            return rv.getAdapter().getItemCount() > 0 ? rv : null;
        });
        // Tile 0 is the lighting tile because the first room holds lamps.
        assertEquals(old.getString(R.string.lighting), text(row(tiles, 0).findViewById(R.id.tv_name)));
        clickRow(tiles, 0);
        ControlLampActivity lamps = AppHost.next(ControlLampActivity.class);
        // Only the living room's two lamps are listed; Bedside in r2 is left out.
        RecyclerView rows = list(lamps, 2);                                     // the living room's lamps
        assertEquals("Ceiling", text(row(rows, 0).findViewById(R.id.tv_name)));
        clickRow(rows, 1);
        // Clicking the Reading row leads to a command for A00002 with value 101, which the gateway
        // then stores as its state.
        command("A00002", 101);
        await(() -> AppHost.gateway.state("A00002") == 101);
    }

    @Test
    public void devicesByType() throws Exception {
        // An empty room key leaves the device outside every room; it is still listed by type.
        device("A00001", 129, "Hall lamp", "");
        device("A00002", 131, "Kettle", "");
        MainActivityOld old = oldHome();
        SettingFragment setting = oldMenu(old, R.id.tv_menu_setting, SettingFragment.class);
        DeviceFragment byType = child(setting, DeviceFragment.class);
        // Seven type entries whatever the seeded devices, while the devices list starts on the
        // first type and shows only the lamp.
        RecyclerView types = list(byType.getView(), R.id.rv_device_type, 7);
        RecyclerView devices = list(byType.getView(), R.id.rv_devices, 1);     // first type: lamps
        assertEquals("Hall lamp", text(row(devices, 0).findViewById(R.id.tv_single)));
        clickRow(types, 1);                                                    // electrical equipment
        // The same devices list is refilled for the second type, so its row 0 turns into the
        // kettle.
        await(() -> "Kettle".equals(text(row(devices, 0).findViewById(R.id.tv_single))));
    }
}
