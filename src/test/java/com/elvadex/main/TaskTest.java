/*
 * Checks the timer and schedule screens. Each test seeds tasks through the cloud's addTaskMation
 * endpoint, then opens the timers screen from the home card or opens RemindActivitys by its route.
 * It reads rows and checkboxes or saves an edit, and compares the stored task records and the last
 * modify form. A task carries a weekday mask in taskActionNum and a time in seconds in
 * taskActionTime. The at and today helpers build those times, so the expected values follow the
 * local time zone the tests run in.
 */
package com.elvadex.main;

import static com.elvadex.itonelife.AppHost.await;
import static com.elvadex.main.DeviceScreens.GW;
import static com.elvadex.main.DeviceScreens.clickRow;
import static com.elvadex.main.DeviceScreens.list;
import static com.elvadex.main.DeviceScreens.pick;
import static com.elvadex.main.DeviceScreens.record;
import static com.elvadex.main.DeviceScreens.row;
import static com.elvadex.main.DeviceScreens.swipeDelete;
import static com.elvadex.main.DeviceScreens.text;
import static com.elvadex.main.DeviceScreens.titleRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.itonelife.AppHost;
import com.elvadex.main.activity.EditAlarmClockActivity;
import com.elvadex.main.activity.RemindActivity;
import com.elvadex.main.activity.RemindActivitys;
import com.elvadex.main.fragment.remind.ScheduleFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;

/** Health › timer card, and RemindActivitys by its route. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop();
    }

    /** hh:mm of the day starting at dayStart (s), local time, in seconds. */
    private static int at(long dayStart, int hour, int minute) {
        // Starts from the instant dayStart seconds and sets only the hour and minute in the local
        // zone, so seconds and milliseconds keep that instant's values. For example, at(today(),
        // 9, 0) is 09:00:00 today, and at(0, 7, 30) is 07:30 on the local day that holds the
        // epoch.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart * 1000L);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return (int) (c.getTimeInMillis() / 1000);
    }

    private static long today() {
        // Gives midnight of the current local day in seconds. Seconds and milliseconds are
        // cleared, so at(today(), h, m) lands exactly on h:m:00.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /**
     * Posts one task as the gateway would. Every seeded task has state "1", and mask, type and
     * time go out as decimal strings, so mask 0x3e is sent as "62".
     */
    private static void task(String label, int mask, int type, int time) throws Exception {
        AppHost.post("taskMation/addTaskMation.life", "gwid", GW, "taskMation", label, "taskActionNum",
                String.valueOf(mask), "taskType", String.valueOf(type), "state", "1", "taskActionTime", String.valueOf(time));
    }

    private static RemindActivity timers(Activity home) throws Exception {
        // The supplier yields null until the card exists and is shown, so the tap only lands on a
        // visible card.
        View card = await(() -> {
            View v = home.findViewById(R.id.card_item_timer);
            return v != null && v.isShown() ? v : null;
        });
        card.performClick();
        return AppHost.next(RemindActivity.class);
    }

    private static CheckBox box(Activity screen, int id) {
        // findViewById takes CheckBox from the return type, so an id that names another kind of
        // view fails with a ClassCastException at the call.
        return screen.findViewById(id);
    }

    @Test
    public void listTimedTasks() throws Exception {
        // 0x3e is 62 = 2+4+8+16+32, which is Monday to Friday under the mask rule below. The
        // repeat text lists those days in that order.
        task("Wake up", 0x3e, 0, at(0, 7, 30));
        Activity home = DeviceScreens.home();
        RemindActivity screen = timers(home);
        RecyclerView rows = list(screen, 1);
        assertEquals("Wake up", text(row(rows, 0).findViewById(R.id.tv_name)));
        assertEquals("07:30", text(row(rows, 0).findViewById(R.id.tv_time)));
        assertEquals("Monday Tuesday Wednesday Thursday Friday", text(row(rows, 0).findViewById(R.id.tv_repeat)));
        // The list request must ask for type 0, the same type the seeded alarm carries as
        // taskType.
        assertEquals("0", AppHost.cloud.lastForm("taskMation/findTaskMation.life").get("type"));
    }

    @Test
    public void addTimedTask() throws Exception {
        Activity home = DeviceScreens.home();
        RemindActivity screen = timers(home);
        list(screen, 0);
        titleRight(screen);
        EditAlarmClockActivity edit = AppHost.next(EditAlarmClockActivity.class);
        // Picks 06:45 with Monday and Wednesday ticked. The saved time is at(0, 6, 45), the hh:mm
        // on the epoch's day, not today's.
        pick(edit.findViewById(R.id.hourspicker), 6);
        pick(edit.findViewById(R.id.minutepicker), 45);
        AppHost.type(edit, R.id.et_label, "Pills");
        box(edit, R.id.cb_monday).performClick();
        box(edit, R.id.cb_wednesday).performClick();
        titleRight(edit);
        Map<String, Object> saved = record("task", "taskMation", "Pills");
        assertEquals("10", saved.get("taskActionNum"));                  // Mon 2 + Wed 8
        assertEquals(String.valueOf(at(0, 6, 45)), saved.get("taskActionTime"));
        assertEquals("0", saved.get("taskType"));
        assertEquals("1", saved.get("state"));
        await(edit::isFinishing);
    }

    @Test
    public void editTimedTask() throws Exception {
        task("Wake up", 0x3e, 0, at(0, 7, 30));
        Activity home = DeviceScreens.home();
        RemindActivity screen = timers(home);
        clickRow(list(screen, 1), 0);
        EditAlarmClockActivity edit = AppHost.next(EditAlarmClockActivity.class);
        assertEquals("Wake up", text(edit.findViewById(R.id.et_label)));
        assertTrue(box(edit, R.id.cb_friday).isChecked());
        assertFalse(box(edit, R.id.cb_sunday).isChecked());
        // Unticking Friday (32) from 62 leaves 30 = 2+4+8+16, which is Monday to Thursday, the
        // mask the modify form must carry.
        box(edit, R.id.cb_friday).performClick();
        pick(edit.findViewById(R.id.minutepicker), 15);
        AppHost.type(edit, R.id.et_label, "Get up");
        titleRight(edit);
        // The test expects the seeded task to be stored with id "1", and it checks for that same
        // value as taskId in the modify form.
        await(() -> "Get up".equals(record("task", "id", "1").get("taskMation")));
        Map<String, String> form = AppHost.cloud.lastForm("taskMation/modifyTaskMation.life");
        assertEquals("1", form.get("taskId"));
        assertEquals("30", form.get("taskActionNum"));                    // Mon..Thu
        assertEquals(String.valueOf(at(0, 7, 15)), form.get("taskActionTime"));
        await(edit::isFinishing);
    }

    @Test
    public void deleteTimedTask() throws Exception {
        task("Wake up", 0x3e, 0, at(0, 7, 30));
        Activity home = DeviceScreens.home();
        RemindActivity screen = timers(home);
        // Swiping the only row deletes the task, so the cloud's task records must then be empty.
        swipeDelete(list(screen, 1), 0);
        list(screen, 0);
        assertTrue(AppHost.cloud.records("task").isEmpty());
    }

    @Test
    public void alarmAndScheduleTabsByRoute() throws Exception {
        // 0x7f is 127, every day bit set, which the alarm row shows as "Every day". Dentist is a
        // type 1 schedule entry at 10:00 today.
        task("Wake up", 0x7f, 0, at(0, 7, 30));
        task("Dentist", 0, 1, at(today(), 10, 0));
        DeviceScreens.home();
        // ARouter opens RemindActivitys by its route path, and the first fragment of its manager
        // holds the alarm list.
        ARouter.getInstance().build("/main/RemindActivitys").navigation();
        RemindActivitys screen = AppHost.next(RemindActivitys.class);
        RecyclerView alarms = list(screen.getSupportFragmentManager().getFragments().get(0).getView(), R.id.recycler_view, 1);
        assertEquals("Every day", text(row(alarms, 0).findViewById(R.id.tv_repeat)));
        screen.findViewById(R.id.tab_schedule).performClick();
        // The schedule fragment may have no view right after the tap, so the await polls the
        // fragment manager until a ScheduleFragment with a view appears.
        Fragment schedule = await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof ScheduleFragment && f.getView() != null) return f;
            }
            return null;
        });
        RecyclerView today = list(schedule.getView(), R.id.rv_schedule, 1);   // the selected day: today
        assertEquals("Dentist", text(row(today, 0).findViewById(R.id.tv_name)));
        assertEquals("10:00", text(row(today, 0).findViewById(R.id.tv_time)));
        schedule.getView().findViewById(R.id.img_add).performClick();
        EditAlarmClockActivity edit = AppHost.next(EditAlarmClockActivity.class);
        // A schedule entry hides the repeat row. Unlike an alarm, it is saved with taskType 1 and
        // keeps today's date, here at 15:30.
        assertEquals(View.GONE, edit.findViewById(R.id.view_repeat).getVisibility());
        pick(edit.findViewById(R.id.hourspicker), 15);
        pick(edit.findViewById(R.id.minutepicker), 30);
        AppHost.type(edit, R.id.et_label, "Meeting");
        titleRight(edit);
        Map<String, Object> saved = record("task", "taskMation", "Meeting");
        assertEquals("1", saved.get("taskType"));
        assertEquals(String.valueOf(at(today(), 15, 30)), saved.get("taskActionTime"));
    }

    /**
     * Weekday mask: Sun 1, Mon 2 … Sat 64, "all" 127; a stored mask ticks its days. Task time: an
     * alarm (no day given) is its hh:mm on 1970-01-01, local time.
     */
    @Test
    public void weekdayMaskAndTaskTime() throws Exception {
        // 0x41 is 65 = 64 + 1, which is Saturday and Sunday. The time is 09:00 today, so the check
        // at the end shows that the date is dropped on save.
        task("Weekend", 0x41, 0, at(today(), 9, 0));
        Activity home = DeviceScreens.home();
        RemindActivity screen = timers(home);
        clickRow(list(screen, 1), 0);
        EditAlarmClockActivity edit = AppHost.next(EditAlarmClockActivity.class);
        assertTrue(box(edit, R.id.cb_saturday).isChecked());
        assertTrue(box(edit, R.id.cb_sunday).isChecked());
        assertFalse(box(edit, R.id.cb_monday).isChecked());
        // Ticking cb_all ticks every day, so Wednesday becomes ticked and the mask sent on save is
        // 127.
        box(edit, R.id.cb_all).performClick();
        assertTrue(box(edit, R.id.cb_wednesday).isChecked());
        titleRight(edit);
        await(edit::isFinishing);
        Map<String, String> form = AppHost.cloud.lastForm("taskMation/modifyTaskMation.life");
        assertEquals("127", form.get("taskActionNum"));
        // the day of the stored time is not kept: 09:00 of 1970-01-01
        assertEquals(String.valueOf(at(0, 9, 0)), form.get("taskActionTime"));
    }
}
