/*
 * Covers the scene list, the scene editor and the smart panel screen reached from My. Scenes are
 * type 1 profiles added to the cloud through scene, with a profile that is a JSON array of
 * deviceCode and value entries. The editor shows one row per device, with a checkbox that puts the
 * device in the scene and a switch for its value; saving writes the array of ticked rows back into
 * the profile. The tests open screens through DeviceScreens, wait for lists to reach a count, and
 * check cloud records, forms and gateway events. The smart panel test stores a type 10 profile
 * that maps panel buttons to scene ids.
 */
package com.elvadex.main;

import static com.elvadex.itonelife.AppHost.await;
import static com.elvadex.main.DeviceScreens.GW;
import static com.elvadex.main.DeviceScreens.clickRow;
import static com.elvadex.main.DeviceScreens.confirm;
import static com.elvadex.main.DeviceScreens.device;
import static com.elvadex.main.DeviceScreens.dropDown;
import static com.elvadex.main.DeviceScreens.input;
import static com.elvadex.main.DeviceScreens.list;
import static com.elvadex.main.DeviceScreens.open;
import static com.elvadex.main.DeviceScreens.record;
import static com.elvadex.main.DeviceScreens.returnResult;
import static com.elvadex.main.DeviceScreens.row;
import static com.elvadex.main.DeviceScreens.text;
import static com.elvadex.main.DeviceScreens.titleRight;
import static com.elvadex.main.DeviceScreens.updated;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.SwitchView;

import com.elvadex.itonelife.AppHost;
import com.elvadex.main.activity.SceneLinkingActivity;
import com.elvadex.main.activity.SceneListActivity;
import com.elvadex.main.activity.SmartPanelActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** My › Scene and My › Smart panel. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop();
    }

    /** A scene (profile type 1) of the gateway in the cloud; its id. */
    private static String scene(String name, String profile) throws Exception {
        // Adds the profile directly to the cloud as type "1", before any screen opens.
        AppHost.post("profile/profileAdd.life", "gwid", GW, "name", name, "type", "1", "profile", profile);
        // Looks the new record up by profileKey equal to the name and returns its id as a string,
        // which later tests compare with pid, gateway events and panel buttons.
        return String.valueOf(record("profile", "profileKey", name).get("id"));
    }

    private static SceneListActivity scenes(Activity home, int n) throws Exception {
        // The list is read from the decor view and returned only once rv_scene holds n items.
        SceneListActivity screen = open(home, R.id.tv_scene, SceneListActivity.class);
        list(screen.getWindow().getDecorView(), R.id.rv_scene, n);
        return screen;
    }

    @Test
    public void listScenes() throws Exception {
        scene("Morning", "[]");
        scene("Evening", "[]");
        Activity home = DeviceScreens.home();
        SceneListActivity screen = scenes(home, 2);
        RecyclerView grid = screen.findViewById(R.id.rv_scene);
        assertEquals("Morning", text(row(grid, 0).findViewById(R.id.tv_content)));
        assertEquals("Evening", text(row(grid, 1).findViewById(R.id.tv_content)));
        // The scene list is loaded through profileDump with type "1".
        assertEquals("1", AppHost.cloud.lastForm("profile/profileDump.life").get("type"));
    }

    @Test
    public void runScene() throws Exception {
        // A single entry, so running it needs only the one row at position 0.
        String id = scene("Morning", "[{\"deviceCode\":\"A00001\",\"value\":101}]");
        Activity home = DeviceScreens.home();
        SceneListActivity screen = scenes(home, 1);
        clickRow(screen.findViewById(R.id.rv_scene), 0);
        // Confirming the run is what reaches the gateway, which then lists "scene " followed by
        // the id among its events.
        confirm();
        // cmd:{sceneId} {"cmd":"control","type":1,"value":101}
        await(() -> AppHost.gateway.events().contains("scene " + id));
    }

    @Test
    public void createSceneNeedsAName() throws Exception {
        device("A00001", 129, "Hall lamp");
        Activity home = DeviceScreens.home();
        SceneListActivity screen = scenes(home, 0);
        titleRight(screen);
        SceneLinkingActivity linking = AppHost.next(SceneLinkingActivity.class);
        RecyclerView rows = list(linking, 1);
        // Ticking the lamp and turning its switch on gives the value 101 that appears in the saved
        // profile below.
        row(rows, 0).findViewById(R.id.cb).performClick();
        row(rows, 0).findViewById(R.id.sw_sector).performClick();
        titleRight(linking);
        // An empty name is refused with a toast, and after settling no profileAdd form has reached
        // the cloud.
        input("");
        assertEquals(linking.getString(R.string.please_input_scene_name), ShadowToast.getTextOfLatestToast());
        DeviceScreens.settle();
        assertNull(AppHost.cloud.lastForm("profile/profileAdd.life"));
        titleRight(linking);
        input("Evening");
        // The new scene is saved as type "1" with the single ticked lamp at value 101.
        Map<String, Object> saved = record("profile", "profileKey", "Evening");
        assertEquals("1", saved.get("type"));
        assertEquals("[{\"deviceCode\":\"A00001\",\"value\":101}]", saved.get("profile"));
        updated(1);
        await(linking::isFinishing);
        // The editor's result is passed back to the list screen by hand, after which the list
        // shows the new scene.
        returnResult(screen, linking);
        list(screen.getWindow().getDecorView(), R.id.rv_scene, 1);
    }

    @Test
    public void editScene() throws Exception {
        device("A00001", 129, "Hall lamp");
        String id = scene("Morning", "[]");
        Activity home = DeviceScreens.home();
        SceneListActivity screen = scenes(home, 1);
        // The edit button opens the editor on this scene instead of a blank one.
        row(screen.findViewById(R.id.rv_scene), 0).findViewById(R.id.btn_edit).performClick();
        SceneLinkingActivity linking = AppHost.next(SceneLinkingActivity.class);
        RecyclerView rows = list(linking, 1);
        row(rows, 0).findViewById(R.id.cb).performClick();             // the lamp, off
        titleRight(linking);
        // Unticking and re-ticking is not needed: the lamp is ticked with its switch off, so it is
        // saved with value 0, and the change goes out as profileModify with pid equal to the scene
        // id.
        await(() -> "[{\"deviceCode\":\"A00001\",\"value\":0}]".equals(record("profile", "id", id).get("profile")));
        assertEquals(id, AppHost.cloud.lastForm("profile/profileModify.life").get("pid"));
        updated(1);
    }

    @Test
    public void deleteScene() throws Exception {
        scene("Morning", "[]");
        Activity home = DeviceScreens.home();
        SceneListActivity screen = scenes(home, 1);
        row(screen.findViewById(R.id.rv_scene), 0).findViewById(R.id.btn_delete).performClick();
        confirm();
        list(screen.getWindow().getDecorView(), R.id.rv_scene, 0);
        assertTrue(AppHost.cloud.records("profile").isEmpty());
        updated(1);
    }

    /** A scene's profile is the JSON list of the ticked devices with their values; editing starts from it. */
    @Test
    public void sceneProfileJson() throws Exception {
        device("A00001", 129, "Hall lamp");
        device("A00002", 130, "Socket");
        device("A00003", 131, "Curtain");
        // The profile lists the socket before the lamp, yet the rows follow device order: lamp at
        // 0, socket at 1, curtain at 2.
        String id = scene("Night", "[{\"deviceCode\":\"A00002\",\"value\":0},{\"deviceCode\":\"A00001\",\"value\":101}]");
        Activity home = DeviceScreens.home();
        SceneListActivity screen = scenes(home, 1);
        row(screen.findViewById(R.id.rv_scene), 0).findViewById(R.id.btn_edit).performClick();
        SceneLinkingActivity linking = AppHost.next(SceneLinkingActivity.class);
        RecyclerView rows = list(linking, 3);
        // Value 101 shows as an open switch and value 0 as a closed one; the curtain, absent from
        // the profile, stays unticked.
        assertTrue(((CheckBox) row(rows, 0).findViewById(R.id.cb)).isChecked());
        assertTrue(((SwitchView) row(rows, 0).findViewById(R.id.sw_sector)).isOpened());
        assertTrue(((CheckBox) row(rows, 1).findViewById(R.id.cb)).isChecked());
        assertFalse(((SwitchView) row(rows, 1).findViewById(R.id.sw_sector)).isOpened());
        assertFalse(((CheckBox) row(rows, 2).findViewById(R.id.cb)).isChecked());
        row(rows, 1).findViewById(R.id.cb).performClick();             // the socket leaves the scene
        row(rows, 2).findViewById(R.id.sw_sector).performClick();      // unticked: not taken
        row(rows, 0).findViewById(R.id.sw_sector).performClick();      // the lamp: off
        titleRight(linking);
        // Only the lamp stays ticked, now saved at 0; the curtain's switch was turned on but,
        // being unticked, it is left out of the array.
        await(() -> "[{\"deviceCode\":\"A00001\",\"value\":0}]".equals(record("profile", "id", id).get("profile")));
    }

    @Test
    public void smartPanelFromTheGatewayGetsScenes() throws Exception {
        String morning = scene("Morning", "[]");
        String evening = scene("Evening", "[]");
        Activity home = DeviceScreens.home();
        SmartPanelActivity panels = open(home, R.id.tv_smart_panel, SmartPanelActivity.class);
        // Settles the panel screen before the gateway reports the panel press.
        DeviceScreens.settle();
        // A press from P00001, a panel with no saved profile, which the list shows as a row
        // labelled "new".
        AppHost.gateway.report("P00001", 150, 1);      // a new panel's button pressed
        RecyclerView rows = list(panels, 1);
        assertEquals("new", text(row(rows, 0).findViewById(R.id.rb)));
        clickRow(rows, 0);
        // For a new panel the edit button reads as add.
        assertEquals(panels.getString(R.string.add), text(panels.findViewById(R.id.btn_edit)));
        AppHost.type(panels, R.id.et_device_name, "Bedroom");
        AppHost.click(panels, R.id.tv_scene1);
        // Button 1 takes drop-down entry 0, Morning, and button 3 entry 1, Evening; button 2 is
        // never set and is saved as 0.
        dropDown(0);
        AppHost.click(panels, R.id.tv_scene3);
        dropDown(1);
        AppHost.click(panels, R.id.btn_edit);
        // The panel is saved as a type 10 profile whose profile field is a JSON object holding its
        // name, deviceCode and button scene ids.
        Map<String, Object> saved = record("profile", "type", "10");
        JsonObject panel = JsonParser.parseString(String.valueOf(saved.get("profile"))).getAsJsonObject();
        assertEquals("Bedroom", panel.get("name").getAsString());
        assertEquals("P00001", panel.get("deviceCode").getAsString());
        assertEquals(morning, panel.get("button1").getAsString());
        assertEquals(0, panel.get("button2").getAsInt());
        assertEquals(evening, panel.get("button3").getAsString());
        RecyclerView saved1 = list(panels, 1);
        await(() -> "Bedroom".equals(text(row(saved1, 0).findViewById(R.id.rb))));
        // pick it again and delete it
        clickRow(saved1, 0);
        AppHost.click(panels, R.id.btn_delete);
        list(panels, 0);
        // Deleting the panel removes only its profile, leaving the two scene profiles.
        assertEquals(2, AppHost.cloud.records("profile").size());
    }
}
