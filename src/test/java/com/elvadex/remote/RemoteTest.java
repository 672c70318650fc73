/*
 * Tests the infrared remotes against the gateway and cloud that AppHost brings up and the code
 * library from Screens.library(). Remotes saved with post show in the list and as home tiles,
 * library remotes are picked by category and brand and then saved, and learned remotes are
 * recorded key by key. Each key is checked by the IR code irBlast expects or by the control
 * message the gateway receives. setUp starts AppHost before the library, and tearDown stops
 * AppHost, then the library.
 */
package com.elvadex.remote;

import static com.elvadex.itonelife.AppHost.await;
import static com.elvadex.itonelife.AppHost.cloud;
import static com.elvadex.itonelife.AppHost.gateway;
import static com.elvadex.itonelife.AppHost.post;
import static com.elvadex.remote.Screens.answer;
import static com.elvadex.remote.Screens.irBlast;
import static com.elvadex.remote.Screens.learned;
import static com.elvadex.remote.Screens.tap;
import static com.elvadex.remote.Screens.text;
import static com.elvadex.remote.Screens.titleRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elvadex.itonelife.AppHost;
import com.elvadex.main.R;
import com.elvadex.remote.activity.AirControlActivity;
import com.elvadex.remote.activity.BrandActivity;
import com.elvadex.remote.activity.ButtonActivity;
import com.elvadex.remote.activity.MyAirControlActivity;
import com.elvadex.remote.activity.MyTvControlActivity;
import com.elvadex.remote.activity.RemoteCateActivity;
import com.elvadex.remote.activity.RemoteListActivity;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stand.gateway.Gateway;
import stand.irlib.IrLibrary;

/** The infrared remotes, from HOME › My › Remote and HOME › Control. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    /**
     * The gateway id as the string every form and saved record carries.
     */
    private static final String GW = String.valueOf(AppHost.GWID);
    private IrLibrary irlib;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        irlib = Screens.library();
    }

    @After
    public void tearDown() {
        AppHost.stop();
        irlib.stop();
    }

    /** A remote from the code library saved on the cloud, as a phone saved it before. */
    private static void savedRemote(String name, String brand, String kfid, int category) throws Exception {
        // The same fields a phone posts to save a library remote: an empty logo, and deviceType
        // the category number, 2 for the TVs and 1 for the air conditioners in these tests.
        post("remoteNew/remoteNewAdd.life", "gwid", GW, "brand", brand, "deviceId", kfid,
                "deviceType", String.valueOf(category), "logo", "", "name", name);
    }

    private static RemoteCateActivity addRemote(Activity home) throws Exception {
        // The remote list's title-bar right button opens the category screen.
        titleRight(Screens.remoteList(home));
        return AppHost.next(RemoteCateActivity.class);
    }

    private static Gateway.Received airKey(int action, String kfid) throws Exception {
        // An air key goes to the phone's control topic as type 30012 with data exactly equal to
        // the action and kfid JSON, so field order and spacing must match; the short inner wait is
        // retried by the outer await.
        return await(() -> gateway.await(m -> m.topic.endsWith("/" + AppHost.PHONE + "/control")
                && m.json().get("type").getAsInt() == 30012
                && m.json().get("data").getAsString().equals("{\"action\":" + action + ",\"kfid\":\"" + kfid + "\"}"), 10));
    }

    @Test
    public void listShowsTheGatewaysRemotes() throws Exception {
        // A library remote is listed as its name, two spaces and the brand in parentheses; a
        // custom one as its name followed by the custom-remote label.
        savedRemote("客厅电视", "索尼", "002011", 2);
        post("customize/customizeTvAdd.life", "gwid", GW, "name", "卧室电视", "power", "A1");
        RemoteListActivity list = Screens.remoteList(AppHost.home());
        text(list.getWindow().getDecorView(), "客厅电视  (索尼)");
        text(list.getWindow().getDecorView(), "卧室电视" + list.getString(R.string.custom_remote));
    }

    @Test
    public void renameSendsTheNewNameAndRefusesAnEmptyOne() throws Exception {
        savedRemote("客厅电视", "索尼", "002011", 2);
        RemoteListActivity list = Screens.remoteList(AppHost.home());
        tap(list, "客厅电视  (索尼)");
        // A name of only spaces is refused: the name hint shows and no modify form reaches the
        // cloud.
        answer("   ");
        assertEquals(list.getString(R.string.hind_device_name), ShadowToast.getTextOfLatestToast());
        assertNull(cloud.lastForm("remoteNew/remoteNewModify.life"));

        tap(list, "客厅电视  (索尼)");
        // A real name updates the row and the cloud record, whose deviceId stays the same.
        answer("书房电视");
        text(list.getWindow().getDecorView(), "书房电视  (索尼)");
        await(() -> "书房电视".equals(cloud.records("remote").get(0).get("name")));
        assertEquals("002011", cloud.records("remote").get(0).get("deviceId"));
    }

    @Test
    public void swipeDeleteRemovesTheRemote() throws Exception {
        savedRemote("客厅电视", "索尼", "002011", 2);
        savedRemote("客厅空调", "格力", "1011", 1);
        RemoteListActivity list = Screens.remoteList(AppHost.home());
        // the row is looked up inside the wait: a reload of the list (DataEvent 20/22/23) re-binds its rows
        View delete = await(() -> {
            View row = Screens.find(list.getWindow().getDecorView(), "客厅电视  (索尼)");
            // Climbs from the text view to the child of the SwipeMenuLayout, then looks for 删除
            // within that swipe layout.
            while (row != null && !(row.getParent() instanceof SwipeMenuLayout)) {
                row = (View) row.getParent();
            }
            return row == null ? null : Screens.find((View) row.getParent(), "删除");
        });
        Screens.click(delete);
        // The cloud drops only this record, the gateway notes update 20, and the reloaded list
        // shows the other remote without the deleted one.
        await(() -> cloud.records("remote").size() == 1);
        assertEquals("客厅空调", cloud.records("remote").get(0).get("name"));
        await(() -> gateway.events().contains("update 20"));
        View screen = list.getWindow().getDecorView();
        await(() -> !Screens.shows(screen, "客厅电视  (索尼)") && Screens.shows(screen, "客厅空调  (格力)"));
    }

    @Test
    public void addATvRemoteFromTheLibrary() throws Exception {
        RemoteCateActivity cate = addRemote(AppHost.home());
        tap(cate, "电视");
        BrandActivity brands = AppHost.next(BrandActivity.class);
        text(brands.getWindow().getDecorView(), "Sony");
        tap(brands, "索尼");
        ButtonActivity remote = AppHost.next(ButtonActivity.class);
        TextView count = remote.findViewById(R.id.count);
        // The brand has two candidate models; count reads position/total.
        await(() -> "1/2".contentEquals(count.getText()));
        text(remote.getWindow().getDecorView(), "音量+");

        // the second candidate: its first key is tried at once, then its keys are shown
        remote.findViewById(R.id.next).performClick();
        assertEquals("2/2", count.getText().toString());
        irBlast("07DC01FE");
        await(() -> Screens.title(remote).endsWith("002012"));
        tap(remote, "音量+");
        irBlast("07DC0BF4");

        // ok and a name save the model tried last, 002012, with category 2, the brand, the gateway
        // and a logo path ending in the category number.
        remote.findViewById(R.id.ok).performClick();
        answer("卧室电视");
        await(remote::isFinishing);
        Map<String, Object> saved = cloud.records("remote").get(0);
        assertEquals("卧室电视", saved.get("name"));
        assertEquals("002012", saved.get("deviceId"));
        assertEquals("2", saved.get("deviceType"));
        assertEquals("索尼", saved.get("brand"));
        assertEquals(GW, saved.get("gwid"));
        assertTrue(String.valueOf(saved.get("logo")).endsWith("/logo/2.png"));
        await(() -> gateway.events().contains("update 20"));
    }

    @Test
    public void addAnAirConditionerFromTheLibrary() throws Exception {
        RemoteCateActivity cate = addRemote(AppHost.home());
        tap(cate, "空调");
        BrandActivity brands = AppHost.next(BrandActivity.class);
        tap(brands, "格力");
        AirControlActivity air = AppHost.next(AirControlActivity.class);
        // Three candidate air models for this brand.
        assertEquals("1/3", ((TextView) air.findViewById(R.id.count)).getText().toString());

        // Power is action 0 for kfid 1011; the button then reads 关 and the closed overlay shows.
        air.findViewById(R.id.switch_bt).performClick();
        airKey(0, "1011");
        await(() -> "关".contentEquals(((TextView) air.findViewById(R.id.switch_bt)).getText()));
        assertEquals(View.VISIBLE, air.findViewById(R.id.air_close).getVisibility());

        // next tries model 1012 with the same power action, and that model is the one saved.
        air.findViewById(R.id.next).performClick();
        airKey(0, "1012");
        air.findViewById(R.id.ok).performClick();
        answer("客厅空调");
        await(air::isFinishing);
        Map<String, Object> saved = cloud.records("remote").get(0);
        assertEquals("1012", saved.get("deviceId"));
        assertEquals("1", saved.get("deviceType"));
        assertEquals("格力", saved.get("brand"));
        assertEquals("客厅空调", saved.get("name"));
    }

    @Test
    public void aSavedRemoteSendsTheKeysCode() throws Exception {
        savedRemote("客厅电视", "索尼", "002011", 2);
        Activity home = AppHost.home();
        Screens.tapTile(home, "客厅电视");
        ButtonActivity remote = AppHost.next(ButtonActivity.class);
        // Opened from a home tile, a saved remote hides the bottom bar used while trying models.
        assertEquals(View.GONE, remote.findViewById(R.id.bottom_layout).getVisibility());
        tap(remote, "静音");
        irBlast("07DB06F9");
    }

    @Test
    public void anAirConditionerShowsItsStateAndTakesKeys() throws Exception {
        savedRemote("客厅空调", "格力", "1011", 1);
        Activity home = AppHost.home();
        // The gateway's air state is set before the screen opens: temp 8 shows as 24, the offset
        // of 16 the rules test checks, and model 1 shows as cooling.
        gateway.airState("1011").temp = 8;
        gateway.airState("1011").model = 1;
        Screens.tapTile(home, "客厅空调");
        AirControlActivity air = AppHost.next(AirControlActivity.class);
        TextView temp = air.findViewById(R.id.temp_tv);
        await(() -> "24".contentEquals(temp.getText()));
        assertEquals("模式：制冷", ((TextView) air.findViewById(R.id.model_show)).getText().toString());
        assertEquals("开", ((TextView) air.findViewById(R.id.switch_bt)).getText().toString());
        assertEquals(View.GONE, air.findViewById(R.id.bottom_layout).getVisibility());

        // Temperature up is action 2, and the shown value steps to 25.
        air.findViewById(R.id.timp_up_bt).performClick();
        airKey(2, "1011");
        await(() -> "25".contentEquals(temp.getText()));
        // The mode button moves cooling on to dehumidify.
        air.findViewById(R.id.model_bt).performClick();
        await(() -> "模式：除湿".contentEquals(((TextView) air.findViewById(R.id.model_show)).getText()));
    }

    @Test
    public void learnATvRemote() throws Exception {
        RemoteCateActivity cate = addRemote(AppHost.home());
        tap(cate, "电视");
        titleRight(AppHost.next(BrandActivity.class));
        MyTvControlActivity tv = AppHost.next(MyTvControlActivity.class);

        // Each key is pressed, its learned code read with learned and blasted, and the loading
        // view must be gone before the next key is learned.
        tv.findViewById(R.id.bt_power).performClick();
        String power = learned(2, 0);
        irBlast(power);
        Screens.loadingGone();
        tv.findViewById(R.id.bt_volume_plus).performClick();
        String volumePlus = learned(2, 1);
        irBlast(volumePlus);
        Screens.loadingGone();

        titleRight(tv);
        answer("自学电视");
        await(tv::isFinishing);
        // The saved form carries only the keys learned: power and volumePlus with their codes, and
        // no cMute.
        Map<String, String> form = cloud.lastForm("customize/customizeTvAdd.life");
        assertEquals(GW, form.get("gwid"));
        assertEquals("自学电视", form.get("name"));
        assertEquals(power, form.get("power"));
        assertEquals(volumePlus, form.get("volumePlus"));
        assertNull(form.get("cMute"));
        assertEquals(1, cloud.records("tv").size());
        await(() -> gateway.events().contains("update 20"));
    }

    @Test
    public void learnAnAirConditionerRemote() throws Exception {
        RemoteCateActivity cate = addRemote(AppHost.home());
        tap(cate, "空调");
        titleRight(AppHost.next(BrandActivity.class));
        MyAirControlActivity air = AppHost.next(MyAirControlActivity.class);

        air.findViewById(R.id.bt_open).performClick();
        String open = learned(1, 0);
        irBlast(open);
        Screens.loadingGone();
        air.findViewById(R.id.bt_cold).performClick();
        String cold = learned(1, 1);
        irBlast(cold);
        Screens.loadingGone();

        titleRight(air);
        answer("自学空调");
        await(air::isFinishing);
        // The air record keeps learned keys in opens and colds; a key never learned is stored as
        // an empty string rather than left out.
        List<Map<String, Object>> airs = cloud.records("air");
        assertEquals(1, airs.size());
        assertEquals("自学空调", airs.get(0).get("name"));
        assertEquals(open, airs.get(0).get("opens"));
        assertEquals(cold, airs.get(0).get("colds"));
        assertEquals("", airs.get(0).get("hots"));
    }

    @Test
    public void learnedRemotesSendTheirStoredCodes() throws Exception {
        // Learned remotes posted directly, each with a key set; pressing that key on the tile's
        // screen must blast the stored code unchanged.
        post("customize/customizeTvAdd.life", "gwid", GW, "name", "自学电视", "power", "0200010A0B0C0D", "cMute", "0200020A0B0C0D");
        post("customize/customizeAirConditioningAdd.life", "gwid", GW, "name", "自学空调", "opens", "0100010A0B0C0D", "hots", "0100020A0B0C0D");
        Activity home = AppHost.home();
        Screens.tapTile(home, "自学电视");
        MyTvControlActivity tv = AppHost.next(MyTvControlActivity.class);
        tv.findViewById(R.id.bt_mute).performClick();
        irBlast("0200020A0B0C0D");

        Screens.tapTile(home, "自学空调");
        MyAirControlActivity air = AppHost.next(MyAirControlActivity.class);
        air.findViewById(R.id.bt_hot).performClick();
        irBlast("0100020A0B0C0D");
    }
}
