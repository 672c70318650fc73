/*
 * Robolectric tests that drive the anti-lost watch screens end to end against the fake cloud, the
 * fake watch platform and the gateway that WatchHost and AppHost provide. WatchHost.start before
 * each test and WatchHost.stop after it bracket all shared static state, and the tests expect a
 * watch under MID named Kid to exist from the start. Each test opens a screen through the helpers
 * and clicks or types into its views. Because the app's requests finish asynchronously, it then
 * waits with await until the cloud records, the platform's stored watch fields, the local database
 * or gateway messages reach the expected state. Screens hand results back to the ones that opened
 * them only through result, which the tests call explicitly.
 */
package com.elvadex.fzd;

import static com.elvadex.fzd.WatchHost.MID;
import static com.elvadex.fzd.WatchHost.confirm;
import static com.elvadex.fzd.WatchHost.day;
import static com.elvadex.fzd.WatchHost.next;
import static com.elvadex.fzd.WatchHost.page;
import static com.elvadex.fzd.WatchHost.platform;
import static com.elvadex.fzd.WatchHost.result;
import static com.elvadex.fzd.WatchHost.row;
import static com.elvadex.fzd.WatchHost.rows;
import static com.elvadex.fzd.WatchHost.settings;
import static com.elvadex.fzd.WatchHost.text;
import static com.elvadex.fzd.WatchHost.titleRight;
import static com.elvadex.itonelife.AppHost.await;
import static com.elvadex.itonelife.AppHost.click;
import static com.elvadex.itonelife.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.elvadex.itonelife.AppHost;
import com.elvadex.main.R;
import com.elvadex.main.activity.SectorLinkingActivity;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.FzdDeviceInfoDao;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.Map;

/** The anti-lost watch screens, from HOME › Health › watch, over the cloud and the watch platform. */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from fresh fakes that already hold the Kid
        // watch under MID.
        WatchHost.start();
    }

    @After
    public void tearDown() {
        // Stops the hosts so cloud records, platform fields and gateway messages cannot leak into
        // the next test.
        WatchHost.stop();
    }

    @Test
    public void listsOneTabPerWatch() throws Exception {
        // A second watch is added next to the seeded one, and the door sector posted with dType 19
        // is a non-watch sector in the same cloud.
        WatchHost.addWatch("860000000000002", "U-2", "Grandpa");
        AppHost.post("defenceArea/defenceAreaAdd.life", "gwid", String.valueOf(AppHost.GWID), "dType", "19",
                "state", "101", "code", "0B01", "name", "Door", "room", "");
        FzdWatchActivity list = WatchHost.watches().get();
        // Exactly two tabs are expected, so the door sector must not turn into a tab; the tab
        // order follows the watches, Kid first.
        RecyclerView tabs = rows(list, R.id.recycler_view, 2);
        assertEquals("Kid", text(row(tabs, 0), R.id.tv_single));
        assertEquals("Grandpa", text(row(tabs, 1), R.id.tv_single));
        View kid = page(list, MID);
        assertEquals("Kid", text(kid, R.id.tv_name));
        assertEquals("100%", text(kid, R.id.tv_battery));
        assertEquals("School Road 1", text(kid, R.id.tv_address_info));
        // The last-report time pairs today's date from day(0) with 08:00:00, the time the seeded
        // Kid watch carries.
        assertEquals(day(0) + " 08:00:00", text(kid, R.id.tv_time));

        // Clicking the second tab has to move the ViewPager to index 1, whose page is keyed by the
        // second watch's MID.
        row(tabs, 1).performClick();
        assertEquals(1, ((ViewPager) list.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("Grandpa", text(page(list, "860000000000002"), R.id.tv_name));
    }

    @Test
    public void addsAWatchByAScannedMid() throws Exception {
        ActivityController<FzdWatchActivity> list = WatchHost.watches();
        // Before anything is added, only the seeded watch's tab is present.
        rows(list.get(), R.id.recycler_view, 1);
        titleRight(list.get());
        FzdAddWatchActivity add = next(FzdAddWatchActivity.class).get();
        click(add, R.id.scan);
        CaptureActivity scan = next(CaptureActivity.class).get();
        // The scanner screen's content holds a form whose child 0 is the text field and child 1
        // the button, so the test types a code and submits it instead of scanning.
        ViewGroup form = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("860000000000003");
        form.getChildAt(1).performClick();
        // Passes the scanner's result back to the add screen, which must then fill the device id
        // field with the scanned code.
        result(add, scan);
        assertEquals("860000000000003", text(add, R.id.et_device_id));
        type(add, R.id.et_nickname, "Twin");
        click(add, R.id.add);

        // Only after the add screen's result reaches the list does the list reload.
        result(list.get(), add);
        // The new watch is stored in the cloud as a sector of dType 120 named by the nickname
        // typed in.
        Map<String, Object> sector = await(() -> sector("860000000000003"));
        assertEquals("120", String.valueOf(sector.get("dType")));
        assertEquals("Twin", sector.get("name"));
        // The add must also be announced on a gateway topic ending in "/app" with message type 24.
        await(() -> AppHost.gateway.await(m -> m.topic.endsWith("/app")
                && m.json().get("type").getAsInt() == 24, 10));
        RecyclerView tabs = rows(list.get(), R.id.recycler_view, 2);
        assertEquals("Twin", text(row(tabs, 1), R.id.tv_single));
    }

    @Test
    public void opensTheSettingsAndRefreshesTheWatch() throws Exception {
        ActivityController<FzdWatchActivity> list = WatchHost.watches();
        View kid = page(list.get(), MID);
        // The platform gets a newer report before the settings screen opens, so the refresh that
        // opening triggers has something new to fetch.
        platform.report(MID, day(0) + " 09:30:00", 39.91, 116.41, "Park Gate");
        kid.findViewById(R.id.tv_device_setting).performClick();
        AppHost.next(FzdSettingActivity.class);
        // Opening the settings asks the platform for the location of just this watch, sending its
        // MID in deviceList.
        assertEquals(MID, await(() -> platform.lastBody("deviceLocationQuery")).get("deviceList").getAsString());
        // The fetched address must land in the local database row for MID before the list can show
        // it.
        await(() -> "Park Gate".equals(DbManager.getInstance().getFzdDao().queryBuilder()
                .where(FzdDeviceInfoDao.Properties.MID.eq(MID)).unique().getStr()));
        // back on the watch's page, it shows the refreshed data
        list.pause().resume();
        assertEquals("Park Gate", text(kid, R.id.tv_address_info));
    }

    @Test
    public void findsTheWatch() throws Exception {
        FzdSettingActivity settings = settings();
        click(settings, R.id.tv_find_device);
        await(() -> platform.commands(MID).contains("find"));
        assertEquals(settings.getString(R.string.operation_success), await(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void setsTheReportInterval() throws Exception {
        FzdSettingActivity settings = settings();
        // The seeded interval is 300, which is 5 minutes in seconds.
        assertEquals(300, platform.watch(MID).get("FQCY").getAsInt());
        // confirmed as it opens, the wheel keeps the interval it shows
        click(settings, R.id.tv_ctrl_device_uptime);
        // The interval picker is a popup window rather than part of the activity's view tree, so
        // it is taken as the last view added to the window manager.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(settings.getWindowManager())).getViews();
        windows.get(windows.size() - 1).findViewById(R.id.textview_confirm).performClick();
        // Confirming without moving the wheel still sends the current value, 300, to the platform.
        assertEquals("300", await(() -> platform.lastBody("locationFrequency")).get("FQCY").getAsString());
        click(settings, R.id.tv_ctrl_device_uptime);
        windows = ((ShadowWindowManagerImpl) Shadow.extract(settings.getWindowManager())).getViews();
        View popup = windows.get(windows.size() - 1);
        // the user flicks the minutes wheel to its end (60) and confirms
        View wheel = popup.findViewById(R.id.pickerview_value);
        // A down, a move 100000 pixels up 50 ms later and an up form a fling long enough to run
        // the wheel to its last value.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, -100000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, -100000, 0));
        popup.findViewById(R.id.textview_confirm).performClick();
        // The wheel's 60 minutes are stored as 3600, that is 60 × 60 seconds, in the same units as
        // the seeded 300.
        await(() -> platform.watch(MID).get("FQCY").getAsInt() == 3600);
        assertEquals(settings.getString(R.string.operation_success), await(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void showsADaysFootprintAndStepsThroughItsPoints() throws Exception {
        platform.report(MID, day(0) + " 09:00:00", 39.92, 116.42, "Market");
        platform.report(MID, day(0) + " 10:00:00", 39.94, 116.44, "Library");
        FzdSettingActivity settings = settings();
        click(settings, R.id.tv_footprint);
        FzdFootprintActivity footprint = AppHost.next(FzdFootprintActivity.class);
        AMap map = ((MapView) footprint.findViewById(R.id.map_view)).getMap();
        // The footprint line is drawn asynchronously, so the test waits for it before counting
        // points.
        await(() -> map.getPolylines().size() == 1);
        // Three points: the seeded 08:00 report plus the two reports added above.
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        assertEquals(2, map.getMapScreenMarkers().size());
        assertEquals(day(0), text(footprint, R.id.tv_calendar_date));
        SeekBar bar = footprint.findViewById(R.id.seek_bar);
        // The bar's maximum is 2 for three points, indexed 0 to 2, so index 0 is the seeded point.
        assertEquals(2, bar.getMax());
        // Moving to index 1 selects the 09:00 Market report, updates the time and address, and
        // centres the camera on its latitude, 39.92.
        bar.setProgress(1);
        assertEquals(day(0) + " 09:00:00", text(footprint, R.id.tv_date));
        assertEquals("Market", text(footprint, R.id.tv_address_info));
        assertEquals(39.92, map.getCameraPosition().target.latitude, 1e-9);
        bar.setProgress(2);
        assertEquals("Library", text(footprint, R.id.tv_address_info));
    }

    @Test
    public void managesTheFamilyNumbers() throws Exception {
        FzdSettingActivity settings = settings();
        click(settings, R.id.tv_watch_contact);
        ActivityController<FzdContactsActivity> contacts = next(FzdContactsActivity.class);
        // The seeded family list has two contacts, with Dad second.
        RecyclerView list = rows(contacts.get(), R.id.recyclerview, 2);
        assertEquals("Dad", text(row(list, 1), R.id.tv_name));
        // edit: the row opens the editor on that number
        row(list, 1).performClick();
        FzdEditContactsActivity edit = AppHost.next(FzdEditContactsActivity.class);
        assertEquals("13900000002", text(edit, R.id.et_num));
        // Replacing the second number has to rewrite only the second entry of the comma-separated
        // PSL list: 13900000002 becomes 13900000009.
        type(edit, R.id.et_num, "13900000009");
        click(edit, R.id.btn_confirm);
        await(() -> "13900000001,13900000009".equals(platform.watch(MID).get("PSL").getAsString()));
        // The editor closes itself once the save has gone through.
        await(edit::isFinishing);
        // shown again, the list asks the platform anew and shows its answer once it comes
        contacts.pause().resume();
        await(() -> {
            // The view holder can be null until the reloaded list is laid out, so the null check
            // sits inside the wait.
            RecyclerView.ViewHolder h = rows(contacts.get(), R.id.recyclerview, 2).findViewHolderForAdapterPosition(1);
            return h != null && "13900000009".equals(text(h.itemView, R.id.tv_phone));
        });
        // add
        click(contacts.get(), R.id.add);
        edit = AppHost.next(FzdEditContactsActivity.class);
        type(edit, R.id.et_name, "Nan");
        type(edit, R.id.et_num, "13900000003");
        click(edit, R.id.btn_confirm);
        // A new contact is appended to the end of the name list PNL, giving Mum,Dad,Nan.
        await(() -> "Mum,Dad,Nan".equals(platform.watch(MID).get("PNL").getAsString()));
        contacts.pause().resume();
        // delete
        row(rows(contacts.get(), R.id.recyclerview, 3), 0).performClick();
        edit = AppHost.next(FzdEditContactsActivity.class);
        // The editor's title-right action deletes the contact, and its name and its number must
        // leave PNL and PSL at the same index.
        titleRight(edit);
        await(() -> "Dad,Nan".equals(platform.watch(MID).get("PNL").getAsString()));
        // With Mum gone, PSL keeps the edited second number and the added third, in order.
        assertEquals("13900000009,13900000003", platform.watch(MID).get("PSL").getAsString());
    }

    @Test
    public void setsTheSosNumbers() throws Exception {
        FzdSettingActivity settings = settings();
        click(settings, R.id.tv_sos_contacts);
        FzdSosContactsActivity sos = AppHost.next(FzdSosContactsActivity.class);
        // The two SOS fields show the platform's SOS value split at the comma.
        assertEquals("110", text(sos, R.id.et_sos1));
        assertEquals("120", text(sos, R.id.et_sos2));
        type(sos, R.id.et_sos2, "119");
        click(sos, R.id.edit);
        // Changing only the second field writes back "110,119", keeping the first number in place.
        await(() -> "110,119".equals(platform.watch(MID).get("SOS").getAsString()));
        assertEquals(sos.getString(R.string.operation_success), await(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void showsTheDeviceInfo() throws Exception {
        FzdSettingActivity settings = settings();
        click(settings, R.id.tv_ctrl_fun_view_info);
        FzdDeviceInfoActivity info = AppHost.next(FzdDeviceInfoActivity.class);
        assertEquals("Kid", text(info, R.id.tv_name));
        assertEquals(MID, text(info, R.id.tv_device_id));
        assertEquals("W-U-1", text(info, R.id.tv_id));
    }

    @Test
    public void setsWhatTheWatchTriggers() throws Exception {
        AppHost.post("gateway/gatewayDeviceLogin.life", "gwid", String.valueOf(AppHost.GWID),
                "deviceCode", "0A01", "deviceType", "1", "name", "Lamp", "room", "");
        FzdSettingActivity settings = settings();
        click(settings, R.id.tv_linkage);
        SectorLinkingActivity linking = next(SectorLinkingActivity.class).get();
        RecyclerView devices = rows(linking, R.id.recycler_view, 1);
        // Ticking the lamp's checkbox and saving must record its code in the linkage of the
        // watch's sector.
        row(devices, 0).findViewById(R.id.cb).performClick();
        titleRight(linking);
        await(() -> String.valueOf(sector(MID).get("linkage")).contains("0A01"));
        // The save goes through the sector-modify call with the watch's MID as the sector code.
        assertEquals(MID, AppHost.cloud.lastForm("defenceArea/defenceAreaModify.life").get("code"));
        await(linking::isFinishing);
        // The linking screen finishes with RESULT_OK so its caller knows to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(linking).getResultCode());
    }

    @Test
    public void unbindsTheWatch() throws Exception {
        String grandpa = "860000000000002";
        // The second watch is the one unbound, so the list must reload while its tab, index 1, is
        // selected.
        WatchHost.addWatch(grandpa, "U-2", "Grandpa");
        ActivityController<FzdWatchActivity> list = WatchHost.watches();
        // the watch on the second tab
        row(rows(list.get(), R.id.recycler_view, 2), 1).performClick();
        page(list.get(), grandpa).findViewById(R.id.tv_device_setting).performClick();
        FzdSettingActivity settings = AppHost.next(FzdSettingActivity.class);
        // The settings screen's title-right action starts the unbind, and confirm accepts its
        // dialog.
        titleRight(settings);
        confirm();
        // Unbinding deletes the watch's sector from the cloud.
        await(() -> sector(grandpa) == null);
        // the app tells the others once the cloud's answer reaches it (the main looper must run for that)
        assertTrue(await(() -> AppHost.gateway.await(m -> m.topic.endsWith("/app")
                && m.json().get("type").getAsInt() == 24, 10)) != null);
        // the list reloads under the second tab, without a crash on the main thread
        Throwable[] crash = {null};
        // The thread's handler is swapped for one that records any uncaught exception, so a crash
        // during the reload shows up as a value, not a lost failure.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            result(list.get(), settings);
            // After the result, only Kid's tab is left even though the selected index pointed past
            // it.
            assertEquals("Kid", text(row(rows(list.get(), R.id.recycler_view, 1), 0), R.id.tv_single));
        } finally {
            // Restores the previous handler even if the assertion throws, so later tests keep
            // normal crash handling.
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // Checked only after the handler is restored.
        assertNull(crash[0]);
    }

    /** The cloud's sector record of a code, or null. */
    static Map<String, Object> sector(String code) {
        // Scans every sector in order and returns the first whose code matches.
        for (Map<String, Object> s : AppHost.cloud.records("sector")) {
            // String.valueOf lets codes stored as numbers or other non-String values still match
            // the given string.
            if (code.equals(String.valueOf(s.get("code")))) {
                return s;
            }
        }
        return null;
    }
}
