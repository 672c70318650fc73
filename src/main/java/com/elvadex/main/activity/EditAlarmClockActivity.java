/*
 * Lets the user create or edit a timed task: an hour and minute picked on two wheels, a label, and
 * for alarms a weekday repeat mask built from seven checkboxes. initView reads the action, day and
 * optional existing TaskInfo from the intent, preloads the pickers and boxes, and wires the
 * navigation bar. The right button combines the chosen day with the picked hour and minute and
 * calls the presenter's addTask or editTask. The presenter answers through onAddTaskCallback or
 * onEditTaskCallback, which reload the task list and close the screen. weekPepeat is shared state:
 * initView and onCheckedChanged write it, and saving reads it.
 */
package com.elvadex.main.activity;

import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.R;
import com.elvadex.main.contract.RobotContract;
import com.elvadex.main.entity.TaskInfo;
import com.elvadex.main.fragment.remind.AlarmClockInfo;
import com.elvadex.main.presenter.RobotPresenter;
import com.elvadex.commonbase.widget.pickerview.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditAlarmClockActivity extends BaseMVPActivity<RobotPresenter> implements CompoundButton.OnCheckedChangeListener, RobotContract.AddTaskCallback, RobotContract.EditTaskCallback {
    private PickerView hoursPicker, minutePicker;
    private NavigationBar navigationBar;
    /**
     * Selected time, kept in sync by the picker listeners and read only when the right button is
     * pressed.
     */
    private int hours;
    private int minute;
    /**
     * Repeat mask sent with the task; it starts at 0, meaning no box is ticked, and takes the
     * stored value when editing.
     */
    private int weekPepeat = 0;
    private EditText editText;
    private CheckBox cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday, cbAll;
    /**
     * Day from the key_day extra, in seconds since the epoch; it is 0 when the extra is missing,
     * which puts the saved time on the epoch day in the local zone.
     */
    private int curDate;
    /**
     * Task being edited; null means add mode, which also selects the right-button label and the
     * presenter call that is made.
     */
    private TaskInfo info;
    private int action;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_alarm_clock;
    }

    @Override
    protected RobotPresenter createPresenter() {
        return new RobotPresenter();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initView() {
        // An action other than TaskInfo.ALARM hides the repeat row. When adding, action is sent as
        // the task type and is also used to reload the list.
        action = getIntent().getIntExtra("action", TaskInfo.ALARM);
        curDate = getIntent().getIntExtra("key_day", 0);
        info = getIntent().getParcelableExtra("info");
        if (action != TaskInfo.ALARM) findViewById(R.id.view_repeat).setVisibility(View.GONE);
        navigationBar = findViewById(R.id.title_bar);
        hoursPicker = findViewById(R.id.hourspicker);
        minutePicker = findViewById(R.id.minutepicker);
        editText = findViewById(R.id.et_label);
        cbMonday = findViewById(R.id.cb_monday);
        cbTuesday = findViewById(R.id.cb_tuesday);
        cbWednesday = findViewById(R.id.cb_wednesday);
        cbThursday = findViewById(R.id.cb_thursday);
        cbFriday = findViewById(R.id.cb_friday);
        cbSaturday = findViewById(R.id.cb_saturday);
        cbSunday = findViewById(R.id.cb_sunday);
        cbAll = findViewById(R.id.cb_all);
        // Defaults to the current time, so a new task opens at now; when editing it is overwritten
        // with the stored task time.
        final Calendar cal = Calendar.getInstance();
        List<String> data = new ArrayList<String>();
        List<String> data2 = new ArrayList<String>();
        // Two-digit labels 00..23 and 00..59; the select listeners parse them back, so "07" gives
        // 7.
        for (int i = 0; i < 24; i++) {
            data.add(i < 10 ? ("0" + i) : ("" + i));
        }
        for (int j = 0; j < 60; j++) {
            data2.add(j < 10 ? ("0" + j) : ("" + j));
        }

        hoursPicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                hours = Integer.parseInt(text);
            }
        });
        hoursPicker.setData(data);
        if (info != null) {
            editText.setText(info.getTaskMation());
            weekPepeat = info.getTaskActionNum();
            // The stored time is in seconds; the long literal keeps the product from overflowing
            // int, since 1700000000 * 1000 does not fit in an int.
            cal.setTimeInMillis(info.getTaskActionTime() * 1000L);
        }
        hours = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        // The list starts at 00, so the picker position and the hour are the same number; the
        // minute picker works the same way.
        hoursPicker.setSelected(hours);
        minutePicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                minute = Integer.parseInt(text);
            }
        });
        minutePicker.setData(data2);
        minutePicker.setSelected(minute);
        // Boxes are set before the listeners are attached, so loading the stored mask does not
        // call onCheckedChanged and rebuild it.
        showWeek(weekPepeat, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
        setOnCheckedChangeListeners(cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday, cbAll);
        navigationBar.setTitle(R.string.tab_timing);
        navigationBar.setRightBnContent(NavigationBar.textBn(getApplicationContext(), info == null ? R.string.add : R.string.edit));
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                Calendar cal = Calendar.getInstance();
                // Starts from the chosen day and replaces only the hour and minute, leaving the
                // other fields as they come from curDate. The millisecond result is divided back
                // to seconds and cast to int for the presenter.
                cal.setTimeInMillis(curDate * 1000L);
                cal.set(Calendar.HOUR_OF_DAY, hours);
                cal.set(Calendar.MINUTE, minute);
                if (info == null) {
                    // New tasks go to the cached gateway with action as the task type and 1 in the
                    // slot where editTask passes the stored state.
                    presenter.addTask(AppCache.getInstance().getGwid(), editText.getText().toString(), weekPepeat, action, 1, (int) (cal.getTimeInMillis() / 1000));
                } else {
                    // Edits keep the stored id, type and on/off state (true becomes 1) and change
                    // only the label, mask and time.
                    presenter.editTask(info.getId(), editText.getText().toString(), weekPepeat, info.getState() ? 1 : 0, info.getTaskType(), (int) (cal.getTimeInMillis() / 1000));
                }
            }
        });

    }

    private void setOnCheckedChangeListeners(CheckBox... cbs) {
        for (int i = 0; i < cbs.length; i++) {
            cbs[i].setOnCheckedChangeListener(this);
        }
    }

    /**
     * Ticks each box whose weekday flag is set in day, pairing the boxes in order with the Cmd
     * weekday constants through AlarmClockInfo.isRepeated. Boxes past the seventh are ignored, and
     * the bound check stops early if fewer than seven are passed.
     */
    private void showWeek(int day, CheckBox... cbs) {
        AlarmClockInfo info = new AlarmClockInfo();
        // Monday..Saturday use bits 1..6, Sunday uses bit 0
        Byte[] date = new Byte[]{Cmd.MONDAY, Cmd.TUESDAY, Cmd.WEDNESDAY, Cmd.THURSDAY, Cmd.FRIDAY, Cmd.SATURDAY, Cmd.SUNDAY};
        info.setWeekRepeat(day);
        for (int i = 0; i < 7; i++) {
            if (i < cbs.length) {
                cbs[i].setChecked(info.isRepeated(date[i]));
            } else {
                break;
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the all box sets the low seven bits (0x7f) and ticks every weekday box. Each
        // tick re-enters this method and rebuilds the same mask from the boxes. Unchecking the all
        // box changes nothing.
        if (buttonView == cbAll) {
            if (cbAll.isChecked()) {
                weekPepeat = 0x7f;
                showWeek(weekPepeat, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday);
            }
        } else {
            // Any weekday change rebuilds the mask from scratch by adding the constant of each
            // checked day, which gives a correct mask only while the constants are distinct bits.
            weekPepeat = 0;
            if (cbMonday.isChecked()) weekPepeat += Cmd.MONDAY;
            if (cbTuesday.isChecked()) weekPepeat += Cmd.TUESDAY;
            if (cbWednesday.isChecked()) weekPepeat += Cmd.WEDNESDAY;
            if (cbThursday.isChecked()) weekPepeat += Cmd.THURSDAY;
            if (cbFriday.isChecked()) weekPepeat += Cmd.FRIDAY;
            if (cbSaturday.isChecked()) weekPepeat += Cmd.SATURDAY;
            if (cbSunday.isChecked()) weekPepeat += Cmd.SUNDAY;
        }
    }

    @Override
    public void onAddTaskCallback(int resCode) {
        // Only code 20000 counts as success. The list is reloaded with the gateway and type the
        // task was saved under, and finish is delayed by 1500 ms so the toast stays on screen
        // first.
        if (resCode == 20000) {
            if (info == null) presenter.getTasks(AppCache.getInstance().getGwid(), action);
            else presenter.getTasks(info.getGwid(), info.getTaskType());
            ToastUtil.makeTextShow(this, R.string.operation_success);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
        } else {
            ToastUtil.makeTextShow(this, R.string.operation_fail);
        }
    }


    /**
     * Handles edit replies the same way onAddTaskCallback handles add replies.
     */
    @Override
    public void onEditTaskCallback(int resCode) {
        if (resCode == 20000) {
            if (info == null) presenter.getTasks(AppCache.getInstance().getGwid(), action);
            else presenter.getTasks(info.getGwid(), info.getTaskType());
            ToastUtil.makeTextShow(this, R.string.operation_success);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
        } else {
            ToastUtil.makeTextShow(this, R.string.operation_fail);
        }
    }


    @Override
    public void showLoading() {
        showBaseLoading();
    }

    @Override
    public void hideLoading() {
        hideBaseLoading();
    }

}
