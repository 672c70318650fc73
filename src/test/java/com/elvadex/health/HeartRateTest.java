package com.elvadex.health;

import static com.elvadex.itonelife.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.commonbase.SelectDateActivity;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.health.activity.HeartRateActivity;
import com.elvadex.itonelife.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Heart rate of a wristband by day, week and month. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateTest {
    /**
     * Length of a day in the same seconds unit as TimeUtil's day starts; every window below is
     * computed by adding or subtracting multiples of it.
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
    public void heartRateByDayWeekAndMonth() throws Exception {
        // The band's id is kept because every stats() check starts with it; the second device,
        // bound with another type, is there to show that it gets no tab of its own.
        int band = HealthHost.bind("Band", "B5-01", 1);
        HealthHost.bind("BP", "A0:00:00:00:00:02", 2);
        int today = TimeUtil.getTodayStartTime();
        // Today's 144 slots read 70, 120, 0, 95 and then zeros, yesterday has 50, 80 and the day
        // before has 40, so each day has its own maximum and the arrow and picker steps can be
        // told apart by tv_max alone.
        HealthHost.upload(band, 1, HealthHost.day(70, 120, 0, 95), today);
        HealthHost.upload(band, 1, HealthHost.day(50, 80), today - DAY);
        HealthHost.upload(band, 1, HealthHost.day(40), today - 2 * DAY);
        Activity home = AppHost.home();
        HeartRateActivity screen = HealthHost.open(home, R.id.tab_health, R.id.card_item_heart_rate, HeartRateActivity.class);

        // one tab per wristband
        RecyclerView tabs = HealthHost.rows(screen, R.id.recycler_view, 1);
        assertEquals("Band", HealthHost.text(HealthHost.child(tabs, 0, R.id.tv_single)));

        // day: today's record; max, average, min and readings outside 60..100
        HealthHost.awaitText(screen, R.id.tv_max, "120");
        HealthHost.awaitText(screen, R.id.tv_min, "70");
        HealthHost.awaitText(screen, R.id.tv_avg, "95");
        HealthHost.awaitText(screen, R.id.tv_abnormal_health_rate, "1");
        // A day window is asked for with start and end both set to that day's start.
        assertEquals(band + " 1 " + today + " " + today, HealthHost.stats());

        // the day before, by the arrow
        HealthHost.settle();
        // Settling first lets the answers already asked for today land, so tv_max reading 80
        // afterwards can only come from the request for the day before.
        HealthHost.tap(screen, R.id.iv_calendar_last_month);
        HealthHost.awaitText(screen, R.id.tv_max, "80");
        assertEquals(band + " 1 " + (today - DAY) + " " + (today - DAY), HealthHost.stats());

        // a day picked in the date picker (request 6000)
        HealthHost.tap(screen, R.id.tv_calendar_date);
        // The tap starts the picker for a result; awaiting it yields the intent, and the picker is
        // then built from that intent as an activity of its own.
        Intent pick = await(() -> shadowOf(screen).getNextStartedActivityForResult()).intent;
        SelectDateActivity picker = org.robolectric.Robolectric.buildActivity(SelectDateActivity.class, pick).setup().get();
        Calendar c = Calendar.getInstance();
        // today is in seconds, so 2L makes the product with 1000 a long; an int product would
        // overflow for present-day times.
        c.setTimeInMillis((today - 2L * DAY) * 1000);
        ((DatePicker) picker.findViewById(R.id.DatePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.confirm).performClick();
        // The picker was built apart from the screen, so its result code and intent are handed
        // back to the screen by hand, as if it had finished.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        HealthHost.awaitText(screen, R.id.tv_max, "40");
        assertEquals(band + " 1 " + (today - 2 * DAY) + " " + (today - 2 * DAY), HealthHost.stats());

        // week: Monday to Sunday of this week
        int monday = TimeUtil.getFirstDayOfWeek();
        HealthHost.tap(screen, R.id.tab_week);
        // The tab sends a fresh request, so its window is awaited before the figures are read,
        // which could otherwise still belong to the picked day.
        await(() -> (band + " 1 " + monday + " " + (monday + 6 * DAY)).equals(HealthHost.stats()));
        HealthHost.awaitText(screen, R.id.tv_max, "120");
        // The week's minimum depends on which earlier uploads fall inside it: on a Wednesday,
        // today - 2 * DAY is Monday and 40 counts; on a Tuesday only yesterday's 50 does; on a
        // Monday only today's 70 remains. The maximum stays 120 because today is always in the
        // week.
        int min = today - 2 * DAY >= monday ? 40 : today - DAY >= monday ? 50 : 70;
        HealthHost.awaitText(screen, R.id.tv_min, String.valueOf(min));
        HealthHost.tap(screen, R.id.iv_calendar_last_month);
        // Stepping back moves the window 7 days, to the Monday before and the Sunday just before
        // this Monday.
        await(() -> (band + " 1 " + (monday - 7 * DAY) + " " + (monday - DAY)).equals(HealthHost.stats()));

        // month: from its first day to the start of its last day; the arrow asks for the month before
        Calendar month = Calendar.getInstance();
        int first = TimeUtil.getFirstDayOfMonth(month.get(Calendar.YEAR), month.get(Calendar.MONTH));
        int last = TimeUtil.getLastDayOfMonth(month.get(Calendar.YEAR), month.get(Calendar.MONTH));
        HealthHost.tap(screen, R.id.tab_month);
        await(() -> (band + " 1 " + first + " " + last).equals(HealthHost.stats()));
        HealthHost.awaitText(screen, R.id.tv_max, "120");
        // The same three-way choice as for the week, with the month's first day as the boundary.
        HealthHost.awaitText(screen, R.id.tv_min, String.valueOf(today - 2 * DAY >= first ? 40 : today - DAY >= first ? 50 : 70));
        // month now names the previous month, so the window awaited below is that month's first
        // and last day.
        month.add(Calendar.MONTH, -1);
        // Settling lets the month's answers land before the arrow, so the awaited request is the
        // one the arrow sent.
        HealthHost.settle();
        HealthHost.tap(screen, R.id.iv_calendar_last_month);
        await(() -> (band + " 1 " + TimeUtil.getFirstDayOfMonth(month.get(Calendar.YEAR), month.get(Calendar.MONTH)) + " "
                + TimeUtil.getLastDayOfMonth(month.get(Calendar.YEAR), month.get(Calendar.MONTH))).equals(HealthHost.stats()));
        // Drawing the chart at 600 by 300 runs its drawing code over the month's data; the test
        // only needs it not to throw.
        HealthHost.draw(HealthHost.shown(screen.getWindow().getDecorView(), R.id.graphview_heart_rate), 600, 300);
    }

    @Test
    public void windowsStopAtTodayAndEachDayFillsItsPartOfTheWeek() throws Exception {
        int band = HealthHost.bind("Band", "B5-01", 1);
        int today = TimeUtil.getTodayStartTime();
        int monday = TimeUtil.getFirstDayOfWeek();
        // Today's slot 2 holds 77 and last week's Monday holds 66; the 66 must never show in this
        // week's series.
        HealthHost.upload(band, 1, HealthHost.day(0, 0, 77), today);
        HealthHost.upload(band, 1, HealthHost.day(66), monday - 7 * DAY);
        Activity home = AppHost.home();
        HeartRateActivity screen = HealthHost.open(home, R.id.tab_health, R.id.card_item_heart_rate, HeartRateActivity.class);
        HealthHost.awaitText(screen, R.id.tv_max, "77");
        // The visible pager page is looked up once, and later views are found inside it because
        // the other pages reuse the same ids.
        android.view.View page = HealthHost.inPage(screen, R.id.fl_content);

        // no day after today
        String date = HealthHost.text(HealthHost.shown(page, R.id.tv_calendar_date));
        // Next from today keeps the same date text, since the window cannot move past today.
        HealthHost.tap(screen, R.id.iv_calendar_next_month);
        assertEquals(date, HealthHost.text(HealthHost.shown(page, R.id.tv_calendar_date)));

        // the week holds 144 ten-minute slots per day from Monday; no week after this one
        HealthHost.tap(screen, R.id.tab_week);
        float[] week = await(() -> {
            float[] s = HealthHost.series(HealthHost.shown(page, R.id.graphview_heart_rate));
            // Each day gets 144 slots in order from Monday, so today's slot 2 is at (today -
            // monday) / DAY * 144 + 2; on a Wednesday that is 2 * 144 + 2 = 290.
            return s.length == 7 * 144 && s[(today - monday) / DAY * 144 + 2] == 77 ? s : null;
        });
        // A total of exactly 77 shows that no other value, including last week's 66, leaked into
        // this week.
        assertEquals(77f, HealthHost.total(week), 0);
        String weekDates = HealthHost.text(HealthHost.shown(page, R.id.tv_calendar_date));
        HealthHost.tap(screen, R.id.iv_calendar_next_month);
        assertEquals(weekDates, HealthHost.text(HealthHost.shown(page, R.id.tv_calendar_date)));
        // The request is still this week's, so the arrow sent nothing for the week after.
        assertEquals(band + " 1 " + monday + " " + (monday + 6 * DAY), HealthHost.stats());

        // two weeks back before the first answer lands: that answer's day lies outside the week
        // shown, without a crash on the main thread
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // Any exception that reaches this thread's uncaught handler is recorded instead; the old
        // handler is put back in finally so the tests that follow keep their own.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            android.view.View back = HealthHost.shown(page, R.id.iv_calendar_last_month);
            // Two quick clicks: the answer for last week can arrive while the week before it is
            // already shown.
            back.performClick();
            back.performClick();
            // Two weeks back runs from monday - 14 days to the Sunday at monday - 8 days.
            await(() -> (band + " 1 " + (monday - 14 * DAY) + " " + (monday - 8 * DAY)).equals(HealthHost.stats()));
            HealthHost.settle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
    }
}
