package com.elvadex.health;

import static com.elvadex.itonelife.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.health.activity.LeSleepActivity;
import com.elvadex.health.activity.LeSleepListActivity;
import com.elvadex.health.activity.SleepActivity;
import com.elvadex.itonelife.AppHost;
import com.example.statisticsview.ColumnStatisticsView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stand.gateway.Gateway;

/** The sleep-pad report, live heart rate and breathing, pad battery, wristband sleep. */
@RunWith(RobolectricTestRunner.class)
public class SleepTest {
    private static final int DAY = TimeUtil.OneDayTimes;
    private static final String PAD = "C0:00:00:00:00:05";

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** HOME › Health › sleep: the only pad opens directly. */
    private static LeSleepActivity openPad() throws Exception {
        Activity home = AppHost.home();
        HealthHost.open(home, R.id.tab_health, R.id.card_item_sleep, LeSleepListActivity.class);
        return AppHost.next(LeSleepActivity.class);
    }

    private static void selectTab(LeSleepActivity screen, int i) {
        ((TabLayout) screen.findViewById(R.id.tab_sleep)).getTabAt(i).select();
    }

    @Test
    public void padReportOfANightFromNoonToNoon() throws Exception {
        int pad = HealthHost.bind("Pad", PAD, 5);
        int today = TimeUtil.getTodayStartTime();
        StringBuilder pairs = new StringBuilder("[");
        for (int i = 0; i < 30; i++) {
            pairs.append(i == 0 ? "" : ",").append(60 + i).append(',').append(14);
        }
        // 30 minutes of heart rate / breathing pairs from 23:00, turn-overs at 23:10, 01:10 and (outside) 13:00
        HealthHost.upload(pad, 6, pairs.append(']').toString(), today - 3600);
        HealthHost.upload(pad, 7, "2", today - 3000);
        HealthHost.upload(pad, 7, "3", today + 4200);
        HealthHost.upload(pad, 7, "9", today + 13 * 3600);
        LeSleepActivity screen = openPad();

        assertEquals(pad + " 7 " + (today - 43200) + " " + (today + 43199), await(HealthHost::stats));
        await(() -> {
            ColumnStatisticsView roll = rollChart(screen);
            return roll != null && roll.getTotal() == 5;
        });
        // minute 23:00 is minute 660 of a window that starts at noon
        float[] heart = await(() -> {
            float[] s = HealthHost.series(HealthHost.inPage(screen, R.id.graphview_heart_rate));
            return s.length == 1440 && s[660] != 0 ? s : null;
        });
        assertEquals(60f, heart[660], 0);
        assertEquals(89f, heart[689], 0);
        assertEquals(0f, heart[690], 0);
        assertEquals(14f, HealthHost.series(HealthHost.inPage(screen, R.id.graphview_breathing))[675], 0);
        HealthHost.draw(await(() -> rollChart(screen)), 600, 300);

        // the night before
        HealthHost.tap(screen, R.id.iv_calendar_last_month);
        await(() -> (pad + " 7 " + (today - DAY - 43200) + " " + (today - DAY + 43199)).equals(HealthHost.stats()));
        await(() -> {
            ColumnStatisticsView roll = rollChart(screen);
            return roll != null && roll.getTotal() == 0;
        });
    }

    /**
     * The report page's roll chart once it holds its columns, else null. Looked up each time: when the
     * device list comes in the pager re-creates its pages' views, and a new chart starts empty (total 0).
     */
    private static ColumnStatisticsView rollChart(LeSleepActivity screen) throws Exception {
        ColumnStatisticsView roll = (ColumnStatisticsView) HealthHost.inPage(screen, R.id.statistics_view_roll);
        if (roll == null) {
            return null;
        }
        java.lang.reflect.Field columns = ColumnStatisticsView.class.getDeclaredField("graphDataInfoList");
        columns.setAccessible(true);
        return ((java.util.List<?>) columns.get(roll)).isEmpty() ? null : roll;
    }

    @Test
    public void padLiveHeartRateAndBreathing() throws Exception {
        HealthHost.bind("Pad", PAD, 5);
        LeSleepActivity screen = openPad();
        // When its device list comes in the screen rebuilds its pages, and a hidden monitor page that is
        // already there says real_time_data 0 then: only what selecting the page sends is looked at.
        int sent = realTimeSent();
        selectTab(screen, 1);
        Gateway.Received start = realTimeReceived(sent);
        assertEquals(1, start.json().get("value").getAsInt());
        assertEquals(5, start.json().get("type").getAsInt());

        // the gateway streams update_health type 8 each second; the graphs scroll, 61 points each
        String heart = await(() -> {
            String t = HealthHost.text(HealthHost.inPage(screen, R.id.tv_heart_rate));
            return t.isEmpty() ? null : t;
        });
        int rate = Integer.parseInt(heart);
        assertTrue(rate >= 60 && rate < 80);
        float[] points = HealthHost.series(HealthHost.inPage(screen, R.id.graphview_heart_rate));
        assertEquals(61, points.length);
        await(() -> HealthHost.series(HealthHost.inPage(screen, R.id.graphview_breathing))[59] != 0);
        int breathing = Integer.parseInt(HealthHost.text(HealthHost.inPage(screen, R.id.tv_breathing)));
        assertTrue(breathing >= 12 && breathing < 20);

        // leaving the page stops the stream
        sent = realTimeSent();
        selectTab(screen, 0);
        assertEquals(0, realTimeReceived(sent).json().get("value").getAsInt());
        await(() -> !AppHost.gateway.streaming(PAD));
    }

    /** How many real_time_data messages for the pad the app has published so far (its MQTT publish log). */
    private static int realTimeSent() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("publish mqtt")) {
            if (item.msg.contains("/" + PAD + "/control") && item.msg.contains("\"real_time_data\"")) {
                n++;
            }
        }
        return n;
    }

    /** The i-th (from 0) real_time_data message for the pad the gateway received (in the order sent), once there. */
    private static Gateway.Received realTimeReceived(int i) throws Exception {
        return await(() -> {
            int n = 0;
            for (Gateway.Received m : AppHost.gateway.received()) {
                if (m.topic.endsWith("/" + PAD + "/control") && "real_time_data".equals(m.cmd()) && n++ == i) {
                    return m;
                }
            }
            return null;
        });
    }

    @Test
    public void padBatteryAndConnection() throws Exception {
        HealthHost.bind("Pad", PAD, 5);
        LeSleepActivity screen = openPad();
        // the gateway's pad reports level 6 of 8
        selectTab(screen, 2);
        assertEquals("Pad", HealthHost.text(HealthHost.inPage(screen, R.id.tv_name)));
        assertEquals(PAD, HealthHost.text(HealthHost.inPage(screen, R.id.tv_code)));
        HealthHost.awaitText(screen, R.id.tv_battery, screen.getString(R.string.battery_int_text, 75));
        HealthHost.settle();   // the page asked twice (created, shown): both answers land first

        // the pad drops off: asked again when the page shows again
        AppHost.gateway.setHealthBattery(PAD, -1);
        AppHost.gateway.clearReceived();
        selectTab(screen, 1);
        selectTab(screen, 2);
        assertNotNull(AppHost.gateway.await(m -> "get_health_battery".equals(m.cmd()), 10000));
        HealthHost.awaitText(screen, R.id.tv_battery, screen.getString(R.string.not_connected));
    }

    @Test
    public void wristbandSleepByDayWeekAndMonth() throws Exception {
        int band = HealthHost.bind("Band", "B5-01", 1);
        int today = TimeUtil.getTodayStartTime();
        HealthHost.upload(band, 2, "[0,95,120,15,0,0,0,0,0,300,1,300,700,2,700,960,3]", today);
        Activity home = AppHost.home();
        // no screen of the app leads here: started by its route
        ARouter.getInstance().build("/healths/SleepActivity").navigation();
        SleepActivity screen = AppHost.next(SleepActivity.class);

        HealthHost.awaitText(screen, R.id.tv_deep_sleep_time, screen.getString(R.string.sleep_time, 1, 35));
        HealthHost.awaitText(screen, R.id.tv_shallow_sleep_time, screen.getString(R.string.sleep_time, 2, 0));
        HealthHost.awaitText(screen, R.id.tv_awake_time, screen.getString(R.string.sleep_time, 0, 15));
        assertEquals(band + " 2 " + today + " " + today, HealthHost.stats());
        HealthHost.draw(HealthHost.inPage(screen, R.id.my_column_statistics_view), 600, 300);

        int monday = TimeUtil.getFirstDayOfWeek();
        HealthHost.tap(screen, R.id.tab_week);
        await(() -> (band + " 2 " + monday + " " + (monday + 6 * DAY)).equals(HealthHost.stats()));
        HealthHost.awaitText(screen, R.id.tv_deep_sleep_time, screen.getString(R.string.sleep_time, 1, 35));

        java.util.Calendar c = java.util.Calendar.getInstance();
        int first = TimeUtil.getFirstDayOfMonth(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH));
        HealthHost.tap(screen, R.id.tab_month);
        await(() -> HealthHost.stats().startsWith(band + " 2 " + first + " "));
        float[] deep = await(() -> {
            float[] s = HealthHost.series(HealthHost.inPage(screen, R.id.graphview_deep_sleep));
            return s.length > 27 ? s : null;
        });
        assertEquals(95f, deep[(today - first) / DAY], 0);
        // stepping back a month asks for that month
        c.add(java.util.Calendar.MONTH, -1);
        int previous = TimeUtil.getFirstDayOfMonth(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH));
        HealthHost.tap(screen, R.id.iv_calendar_last_month);
        await(() -> HealthHost.stats().startsWith(band + " 2 " + previous + " "));
        assertFalse(home.isFinishing());
    }
}
