/*
 * Drives the watch screens against the local watch platform that WatchHost starts, asserting on
 * the last body the app posted for each platform call and on what the screens show. setUp starts a
 * fresh host before each test and tearDown stops it, so every test begins with one registered
 * watch, its family and SOS lists, and a point reported today. The screens are opened through
 * ARouter with a hand-built FzdDeviceInfo or by clicking through from home, and the private
 * helpers wrap the editor round trip.
 */
package com.elvadex.fzd;

import static com.elvadex.fzd.WatchHost.MID;
import static com.elvadex.fzd.WatchHost.UID;
import static com.elvadex.fzd.WatchHost.day;
import static com.elvadex.fzd.WatchHost.page;
import static com.elvadex.fzd.WatchHost.platform;
import static com.elvadex.fzd.WatchHost.result;
import static com.elvadex.fzd.WatchHost.rows;
import static com.elvadex.fzd.WatchHost.text;
import static com.elvadex.fzd.WatchHost.titleRight;
import static com.elvadex.itonelife.AppHost.await;
import static com.elvadex.itonelife.AppHost.click;
import static com.elvadex.itonelife.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;
import android.widget.SeekBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.elvadex.commonbase.SelectDateActivity;
import com.elvadex.fzd.mvp.entity.FzdDeviceInfo;
import com.elvadex.itonelife.AppHost;
import com.elvadex.main.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the watch screens rest on: footprint day paging, the family-number list encoding, refusals. */
@RunWith(RobolectricTestRunner.class)
public class WatchRulesTest {

    @Before
    public void setUp() throws Exception {
        WatchHost.start();
    }

    @After
    public void tearDown() {
        WatchHost.stop();
    }

    /** Back and forth by one day, never past today; the date picker jumps to a day. */
    @Test
    public void footprintPagesByDayUpToToday() throws Exception {
        // Two points two days back give that day one polyline of two points; yesterday has none,
        // and today has the point from WatchHost.start.
        platform.report(MID, day(-2) + " 07:00:00", 39.80, 116.30, "Farm");
        platform.report(MID, day(-2) + " 07:30:00", 39.81, 116.31, "Barn");
        FzdFootprintActivity footprint = footprint();
        AMap map = ((MapView) footprint.findViewById(R.id.map_view)).getMap();
        SeekBar bar = footprint.findViewById(R.id.seek_bar);
        // The screen opens on today, so its single point gives one polyline.
        await(() -> map.getPolylines().size() == 1);

        click(footprint, R.id.iv_calendar_last_month);
        assertEquals(day(-1), text(footprint, R.id.tv_calendar_date));
        // asked() reads the date of the last footprint query, so this waits until yesterday was
        // actually requested.
        await(() -> asked().equals(day(-1)));
        // a day without points: nothing is left on the map
        assertEquals(footprint.getString(R.string.not_footprint_data), await(ShadowToast::getTextOfLatestToast));
        await(() -> map.getPolylines().isEmpty() && map.getMapScreenMarkers().isEmpty());
        // The seek bar steps through the day's points: zero points give max 0, and the two points
        // two days back give max 1.
        assertEquals(0, bar.getMax());

        click(footprint, R.id.iv_calendar_last_month);
        await(() -> map.getPolylines().size() == 1 && map.getPolylines().get(0).getPoints().size() == 2);
        assertEquals(1, bar.getMax());

        // each day's answer is shown as it comes: the next day is asked for once this one shows
        click(footprint, R.id.iv_calendar_next_month);
        // Each click waits until its day is both asked for and shown before the next click.
        await(() -> asked().equals(day(-1)) && map.getPolylines().isEmpty());
        click(footprint, R.id.iv_calendar_next_month);
        await(() -> asked().equals(day(0)) && map.getPolylines().size() == 1);
        // today is the last day: no request for tomorrow
        click(footprint, R.id.iv_calendar_next_month);
        assertEquals(day(0), text(footprint, R.id.tv_calendar_date));
        // Without this wait, asked() would return an empty string while no query had been posted
        // yet.
        await(() -> platform.lastBody("deviceFootprintQuery") != null);
        assertEquals(day(0), asked());

        click(footprint, R.id.tv_calendar_date);
        SelectDateActivity pick = AppHost.next(SelectDateActivity.class);
        // DatePicker months count from zero, hence the minus one below.
        String[] d = day(-2).split("-");
        ((DatePicker) pick.findViewById(R.id.DatePicker)).updateDate(Integer.parseInt(d[0]),
                Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
        click(pick, R.id.confirm);
        // The picker has finished, so its result is handed to the footprint screen as Android
        // would deliver it.
        result(footprint, pick);
        await(() -> asked().equals(day(-2)) && map.getPolylines().size() == 1);
        assertEquals(day(-2), text(footprint, R.id.tv_calendar_date));
        // paging goes on from the picked day
        click(footprint, R.id.iv_calendar_next_month);
        // Paging starts from the picked day, so next asks for the day after it.
        await(() -> asked().equals(day(-1)));
    }

    /** PSL/PNL are comma lists paired by index; the editor rewrites them up to the shorter one. */
    @Test
    public void familyNumbersAreCommaListsPairedByIndex() throws Exception {
        // edit replaces the pair at the row's index
        assertPhl(edit("Mum,Dad,Nan", "1,2,3", 1, "Pop", "9"), "1,9,3", "Mum,Pop,Nan");
        // a longer name list is cut to the phones
        assertPhl(edit("Mum,Dad,Nan", "1,2", 0, "Ma", "8"), "8,2", "Ma,Dad");
        // add appends
        assertPhl(edit("Mum", "1", -1, "Dad", "2"), "1,2", "Mum,Dad");
        // From empty lists the new pair becomes the only entry, with no leading comma.
        assertPhl(edit("", "", -1, "Mum", "1"), "1", "Mum");
        // delete drops the pair, the last one too
        assertPhl(delete("Mum,Dad,Nan", "1,2,3", 1), "1,3", "Mum,Nan");
        assertPhl(delete("Mum,Dad,Nan", "1,2,3", 2), "1,2", "Mum,Dad");
        // Deleting the only pair leaves both lists as empty strings.
        assertPhl(delete("Mum", "1", 0), "", "");
        // neither a name nor a number: refused, nothing sent
        FzdEditContactsActivity empty = editor("Mum", "1", -1);
        click(empty, R.id.btn_confirm);
        assertEquals(empty.getString(R.string.empty_contacts_tip), ShadowToast.getTextOfLatestToast());

        // the list shows one row per pair, up to the shorter list
        WatchHost.call("setPHL", "{\"UID\":\"" + UID + "\",\"SL\":\"1,2,\",\"NL\":\"Mum,Dad,Nan\"}");
        // The info passed in has empty lists, so the rows come from the platform's lists set just
        // above: "1,2," yields two numbers, so only two of the three names get a row.
        FzdDeviceInfo info = new FzdDeviceInfo();
        info.setMID(MID);
        info.setPNL("");
        info.setPSL("");
        ARouter.getInstance().build("/main/FzdContactsActivity").withParcelable("info", info).navigation();
        FzdContactsActivity list = AppHost.next(FzdContactsActivity.class);
        // The second row pairs the second number with the second name.
        assertEquals("Dad", text(WatchHost.row(rows(list, R.id.recyclerview, 2), 1), R.id.tv_name));
    }

    /** An empty MID, empty SOS numbers, a watch the platform does not know. */
    @Test
    public void refusals() throws Exception {
        // A second watch sector on the cloud whose code the platform never registered, so the
        // watch list shows two rows.
        AppHost.post("defenceArea/defenceAreaAdd.life", "gwid", String.valueOf(AppHost.GWID), "dType", "120",
                "state", "101", "code", "860000000000009", "name", "Ghost", "room", "");
        FzdWatchActivity list = WatchHost.watches().get();
        rows(list, R.id.recycler_view, 2);

        titleRight(list);
        FzdAddWatchActivity add = AppHost.next(FzdAddWatchActivity.class);
        type(add, R.id.et_nickname, "Nobody");
        click(add, R.id.add);
        // Adding with only a nickname fails: the screen stays open and the cloud still holds just
        // the two sectors.
        assertEquals(add.getString(R.string.operation_fail), await(ShadowToast::getTextOfLatestToast));
        assertFalse(add.isFinishing());
        assertEquals(2, AppHost.cloud.records("sector").size());

        // the platform has no data of that watch: its settings do not open, the data is asked for again
        WatchHost.row(rows(list, R.id.recycler_view, 2), 1).performClick();
        // The page is found by device id alone, because page() also waits for battery text, which
        // this watch never gets.
        View ghost = await(() -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                if (f instanceof MainFragment && f.getView() != null
                        && "860000000000009".equals(text(f.getView(), R.id.tv_device_id))) return f.getView();
            }
            return null;
        });
        // Opening that watch's page makes the app query the platform for its location.
        await(() -> "860000000000009".equals(platform.lastBody("deviceLocationQuery").get("deviceList").getAsString()));
        assertEquals("", text(ghost, R.id.tv_battery));
        // This call replaces the last recorded location query, so the wait below sees a new query
        // made by the settings click.
        WatchHost.call("deviceLocationQuery", "{\"deviceList\":\"-\"}");
        ghost.findViewById(R.id.tv_device_setting).performClick();
        assertEquals(list.getString(R.string.watch_no_data), ShadowToast.getTextOfLatestToast());
        await(() -> "860000000000009".equals(platform.lastBody("deviceLocationQuery").get("deviceList").getAsString()));
        // The settings screen is not started; only the no-data toast shows.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

        page(list, MID).findViewById(R.id.tv_device_setting).performClick();
        FzdSettingActivity settings = AppHost.next(FzdSettingActivity.class);
        click(settings, R.id.tv_sos_contacts);
        FzdSosContactsActivity sos = AppHost.next(FzdSosContactsActivity.class);
        type(sos, R.id.et_sos1, "");
        type(sos, R.id.et_sos2, "");
        click(sos, R.id.edit);
        // Clearing both SOS fields is refused with a tip; the last setSOS body still holds the
        // numbers from WatchHost.start.
        assertEquals(sos.getString(R.string.tip_device_sos_sim_str_tip), ShadowToast.getTextOfLatestToast());
        assertEquals("110,120", platform.lastBody("setSOS").get("SOS").getAsString());
    }

    /**
     * Returns the date of the last footprint query as yyyy-MM-dd: an eight-character yyyyMMdd
     * value is cut 4+2+2 and joined with dashes, any other length is returned as it is, and "" is
     * returned before any query.
     */
    private static String asked() {
        JsonObject b = platform.lastBody("deviceFootprintQuery");
        String date = b == null ? "" : b.get("date").getAsString();
        return date.length() == 8 ? date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) : date;
    }

    /**
     * Opens the footprint screen with an info that carries only the MID.
     */
    private static FzdFootprintActivity footprint() throws Exception {
        FzdDeviceInfo info = new FzdDeviceInfo();
        info.setMID(MID);
        ARouter.getInstance().build("/main/FootprintActivity").withParcelable("info", info).navigation();
        return AppHost.next(FzdFootprintActivity.class);
    }

    /**
     * Opens the editor on the given comma lists; index -1 means a new pair, any other index is the
     * row being edited or deleted.
     */
    private static FzdEditContactsActivity editor(String names, String phones, int index) throws Exception {
        FzdDeviceInfo info = new FzdDeviceInfo();
        info.setUID(UID);
        info.setPNL(names);
        info.setPSL(phones);
        ARouter.getInstance().build("/main/FzdEditContactsActivity").withParcelable("info", info)
                .withInt("id", index).navigation();
        return AppHost.next(FzdEditContactsActivity.class);
    }

    /**
     * Types a name and a number, confirms, and returns the setPHL body that the confirm sent.
     */
    private static JsonObject edit(String names, String phones, int index, String name, String phone) throws Exception {
        FzdEditContactsActivity editor = editor(names, phones, index);
        type(editor, R.id.et_name, name);
        type(editor, R.id.et_num, phone);
        return sent(editor, () -> click(editor, R.id.btn_confirm));
    }

    /**
     * Deletes through the title bar's right button and returns the setPHL body that was sent.
     */
    private static JsonObject delete(String names, String phones, int index) throws Exception {
        FzdEditContactsActivity editor = editor(names, phones, index);
        return sent(editor, () -> titleRight(editor));
    }

    /**
     * Remembers the last setPHL body, runs the action, and waits for a different body, so an
     * earlier test step's body is not taken for this one; it then waits for the editor to finish.
     */
    private static JsonObject sent(FzdEditContactsActivity editor, Runnable action) throws Exception {
        JsonObject before = platform.lastBody("setPHL");
        action.run();
        JsonObject after = await(() -> {
            JsonObject b = platform.lastBody("setPHL");
            return b != null && !b.equals(before) ? b : null;
        });
        await(editor::isFinishing);
        return after;
    }

    /**
     * SL carries the phones and NL the names, both sent for the watch's UID.
     */
    private static void assertPhl(JsonObject body, String phones, String names) {
        assertEquals(UID, body.get("UID").getAsString());
        assertEquals(phones, body.get("SL").getAsString());
        assertEquals(names, body.get("NL").getAsString());
    }
}
