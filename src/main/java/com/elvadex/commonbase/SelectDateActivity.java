/*
 * Lets the user pick a date no later than now, starting from today, and returns it to the caller.
 * initView seeds year, month and day from the current Calendar and keeps them in step with the
 * picker through its change listener. confirm puts the three values as extras on the launching
 * intent with RESULT_OK, while cancel only finishes.
 */
package com.elvadex.commonbase;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import com.elvadex.commonbase.base.BaseActivity;

import java.util.Calendar;

public class SelectDateActivity extends BaseActivity {


    private DatePicker datePicker;
    private int year, month, day;


    @Override
    protected int getLayoutResId() {
        return R.layout.select_date;
    }

    @Override
    protected void initView() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        datePicker = findViewById(R.id.DatePicker);
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.setFirstDayOfWeek(Calendar.MONDAY);
        datePicker.init(year, month, day,
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int startTearYear,
                                              int monthOfYear, int dayOfMonth) {
                        year = startTearYear;
                        month = monthOfYear;
                        day = dayOfMonth;
                    }
                });
    }


    public void confirm(View view) {
        Intent intent = getIntent();
        intent.putExtra("key_year", year);
        // Month is zero-based, as Calendar and DatePicker use it, so January is sent as 0.
        intent.putExtra("key_month", month);
        intent.putExtra("key_day", day);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void cancel(View view) {
        // Finishing without setResult leaves the result as RESULT_CANCELED.
        finish();
    }
}
