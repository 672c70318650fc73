package com.elvadex.health;

import static com.elvadex.itonelife.AppHost.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.health.activity.BloPrsInfoActivity;
import com.elvadex.health.activity.BpActivity;
import com.elvadex.health.activity.SportActivity;
import com.elvadex.health.activity.TempActivity;
import com.elvadex.health.activity.TextInfoActivity;
import com.elvadex.itonelife.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Steps, blood pressure with its info pages, temperature. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementsTest {
    /**
     * One day in the seconds unit of TimeUtil's day starts, used to shift windows by whole days.
     */
    private static final int DAY = TimeUtil.OneDayTimes;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void stepsByDayWeekAndMonth() throws Exception {
        int band = HealthHost.bind("Band", "B5-01", 1);
        int today = TimeUtil.getTodayStartTime();
        // Step data are hourly values: today's 24 hours sum to 100 + 200 + 300 = 600, and
        // yesterday's 1000 comes with a negative hour, -5.
        HealthHost.upload(band, 3, "[100,200,0,300,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0]", today);
        HealthHost.upload(band, 3, "[1000,-5]", today - DAY);
        Activity home = AppHost.home();
        SportActivity screen = HealthHost.open(home, R.id.tab_health, R.id.card_item_step, SportActivity.class);

        // day: the hourly steps of the day, summed
        HealthHost.awaitText(screen, R.id.tv_step, "600");
        // The day window has equal start and end, as for heart rate.
        assertEquals(band + " 3 " + today + " " + today, HealthHost.stats());
        // Draws the column chart of the visible page at 600 by 300 so that its drawing code runs
        // over the day's hours.
        HealthHost.draw(HealthHost.inPage(screen, R.id.my_column_statistics_view), 600, 300);

        // week: one column per weekday, the positive hours of each day summed
        int monday = TimeUtil.getFirstDayOfWeek();
        HealthHost.tap(screen, R.id.tab_week);
        await(() -> (band + " 3 " + monday + " " + (monday + 6 * DAY)).equals(HealthHost.stats()));
        // The week adds yesterday's 1000 only when yesterday falls in this week, that is unless
        // today is Monday; then the total is 1600, otherwise 600. The -5 is dropped, not
        // subtracted.
        HealthHost.awaitText(screen, R.id.tv_step, String.valueOf(600 + (today - DAY >= monday ? 1000 : 0)));

        // month: first to last day of the month
        Calendar c = Calendar.getInstance();
        int first = TimeUtil.getFirstDayOfMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        int last = TimeUtil.getLastDayOfMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        HealthHost.tap(screen, R.id.tab_month);
        await(() -> (band + " 3 " + first + " " + last).equals(HealthHost.stats()));
        // The same rule holds for the month, with its first day as the boundary.
        HealthHost.awaitText(screen, R.id.tv_step, String.valueOf(600 + (today - DAY >= first ? 1000 : 0)));
    }

    @Test
    public void bloodPressureHistoryAndItsInfoPages() throws Exception {
        // Both devices are bound, but only this one appears in the tab list, and its id is the one
        // the requests carry.
        int bp = HealthHost.bind("Dad's BP", "A0:00:00:00:00:02", 2);
        HealthHost.bind("Band", "B5-01", 1);
        // Stamped an hour ago so that the reading uploaded later at the current time is the newer
        // of the two.
        HealthHost.upload(bp, 4, "{\"sys\":135,\"dia\":88,\"pul\":72}", TimeUtil.GetCurrTime() - 3600);
        Activity home = AppHost.home();
        BpActivity screen = HealthHost.open(home, R.id.tab_health, R.id.card_item_blood, BpActivity.class);
        assertEquals("Dad's BP", HealthHost.text(HealthHost.child(HealthHost.rows(screen, R.id.recycler_view, 1), 0, R.id.tv_single)));
        RecyclerView list = HealthHost.pageRows(screen, 1);
        assertEquals("135", HealthHost.text(HealthHost.child(list, 0, R.id.tv_systolic)));
        assertEquals("88", HealthHost.text(HealthHost.child(list, 0, R.id.tv_diastolic)));
        assertEquals("72", HealthHost.text(HealthHost.child(list, 0, R.id.tv_heart_rate)));
        // the whole history: from 0 to now
        assertTrue(HealthHost.stats().startsWith(bp + " 4 0 "));

        // a new reading: the gateway uploads it and tells the phones, which reload and notify
        HealthHost.upload(bp, 4, "{\"sys\":118,\"dia\":76,\"pul\":65}", TimeUtil.GetCurrTime());
        // Uploading alone does not refresh the screen; the gateway's push for this device and data
        // type makes the app reload, so two rows appear, the newest first.
        AppHost.gateway.pushHealth("A0:00:00:00:00:02", 4);
        list = HealthHost.pageRows(screen, 2);
        assertEquals("118", HealthHost.text(HealthHost.child(list, 0, R.id.tv_systolic)));
        NotificationManager nm = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously, so the first one is awaited rather than read
        // at once.
        Notification n = await(() -> shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0));
        assertEquals(screen.getString(R.string.new_health_bp_data), shadowOf(n).getContentText().toString());

        // the reading on the pressure chart, then the medical knowledge
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        BloPrsInfoActivity info = AppHost.next(BloPrsInfoActivity.class);
        assertEquals("118", HealthHost.text(info.findViewById(R.id.tv_systolic)));
        assertEquals("76", HealthHost.text(info.findViewById(R.id.tv_diastolic)));
        // Draws the pressure chart at 600 by 600 so that its drawing runs with the reading placed
        // on it.
        HealthHost.draw(info.findViewById(R.id.section_view), 600, 600);
        info.findViewById(R.id.tv_medical_knowledge).performClick();
        TextInfoActivity text = AppHost.next(TextInfoActivity.class);
        assertEquals(text.getString(R.string.blo_pre_medical_knowledge), HealthHost.text(text.findViewById(R.id.tv_content)));
    }

    @Test
    public void temperatureOfADay() throws Exception {
        int thermo = HealthHost.bind("Thermometer", "C0:00:00:00:00:03", 3);
        int today = TimeUtil.getTodayStartTime();
        // Readings are strings of value and unit, in Celsius or Fahrenheit: two today at 08:00 and
        // 09:00, and two yesterday at 01:00 and 02:00.
        HealthHost.upload(thermo, 5, "T_36.57_C", today + 8 * 3600);
        HealthHost.upload(thermo, 5, "T_98.6_F", today + 9 * 3600);
        HealthHost.upload(thermo, 5, "T_37.2_C", today - DAY + 3600);
        HealthHost.upload(thermo, 5, "T_37_C", today - DAY + 7200);
        Activity home = AppHost.home();
        TempActivity screen = HealthHost.open(home, R.id.tab_health, R.id.card_item_temp, TempActivity.class);
        assertEquals("Thermometer", HealthHost.text(HealthHost.child(HealthHost.rows(screen, R.id.recycler_view, 1), 0, R.id.tv_single)));

        // the day's readings, newest first, cut to one decimal; the chart in Celsius, oldest first
        RecyclerView list = HealthHost.pageRows(screen, 2);
        // Unlike heart rate and steps, a temperature day is asked for from its start to the next
        // day's start.
        assertEquals(thermo + " 5 " + today + " " + (today + DAY), HealthHost.stats());
        assertEquals("98.6", HealthHost.text(HealthHost.child(list, 0, R.id.tv_temp)));
        assertEquals(screen.getString(R.string.fahrenheit_degree_unit), HealthHost.text(HealthHost.child(list, 0, R.id.tv_unit)));
        // 36.57 is cut, not rounded, so it shows 36.5 rather than 36.6.
        assertEquals("36.5", HealthHost.text(HealthHost.child(list, 1, R.id.tv_temp)));
        assertEquals(screen.getString(R.string.centigrade_unit), HealthHost.text(HealthHost.child(list, 1, R.id.tv_unit)));
        // The chart runs oldest first and in Celsius: 36.57 from 08:00, then 98.6 F converted as
        // (98.6 - 32) * 5 / 9 = 37.0.
        assertArrayEquals(new float[] {36.57f, 37.0f}, HealthHost.series(HealthHost.inPage(screen, R.id.graphview_temp)), 0.01f);

        // the day before, a whole degree as it is
        HealthHost.tap(screen, R.id.iv_calendar_last_month);
        // Yesterday's newest reading is T_37_C, shown as 37 with no decimal added.
        HealthHost.awaitText(screen, R.id.tv_temp, "37");
        assertEquals(thermo + " 5 " + (today - DAY) + " " + today, HealthHost.stats());
        // Row 1 is yesterday's older reading, which keeps its one decimal.
        assertEquals("37.2", HealthHost.text(HealthHost.child(HealthHost.pageRows(screen, 2), 1, R.id.tv_temp)));
    }
}
