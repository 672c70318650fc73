/*
 * Shows one week of sleep as stacked columns, with three segments per weekday for deep, shallow
 * and awake minutes, plus the weekly totals. curShowTime holds the start of the week's first day
 * in epoch seconds. The arrow buttons move it by seven days, and updateTvDateValue relabels the
 * range and calls initData. The presenter answers in onHealthDataCallback or in one of the onError
 * overloads. The callback packs the records into a 21-slot array indexed by day offset, and
 * getColumnData turns that array into columns and totals before initColumnDataView hands them to
 * the chart.
 */
package com.elvadex.health.fragment.sleep;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.statisticsview.ColumnStatisticsVariedView;
import com.example.statisticsview.pojo.GraphVariedDataInfo;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.health.fragment.heartrate.DataUtil;
import com.elvadex.health.R;
import com.elvadex.health.contract.SleepContract;
import com.elvadex.health.entity.HealthDataInfo;
import com.elvadex.health.presenter.SleepPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekSleepFragment extends BaseMVPFragment<SleepPresenter> implements View.OnClickListener, SleepContract.View {
    private static final String ARG_PARAM1 = "param1";
    private BaseActivity baseActivity;
    private int deviceId;
    private ColumnStatisticsVariedView myColumnStatisticsView;
    private ImageView ivCalendarLast;
    private TextView tvDate;
    private ImageView ivCalendarNext;
    private AppCache appCache = AppCache.getInstance();
    /**
     * Start of the shown week in epoch seconds. Every conversion to Calendar multiplies by 1000L,
     * so the multiplication is done in long and does not overflow int.
     */
    private int curShowTime = TimeUtil.getFirstDayOfWeek();
    /**
     * Scratch calendar shared by onClick and updateTvDateValue. Each use sets its time from
     * curShowTime first, so no earlier state carries over.
     */
    private Calendar calendar = Calendar.getInstance();
    private TextView tvCurSleepTimeTitle;
    private TextView tvCurSleepTime;
    private TextView tvYesterdaySleepTimeTitle;
    private TextView tvYesterdaySleepTime;
    /**
     * Day labels from R.array.weeks. Their count sets how many columns getColumnData builds, so
     * every data array must carry three values per label.
     */
    private String[] weeks;
    private TextView tvDeepSleepTime;
    private TextView tvShallowSleepTime;
    private TextView tvAwakeTime;

    public static WeekSleepFragment newInstance(int deviceId) {
        WeekSleepFragment fragment = new WeekSleepFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SleepPresenter createPresenter() {
        return new SleepPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sleep_week;
    }

    @Override
    protected void initView(View rootView) {
        baseActivity = (BaseActivity) getActivity();
        // Relies on the arguments bundle set by newInstance to supply the device id.
        deviceId = getArguments().getInt(ARG_PARAM1);
        weeks = getResources().getStringArray(R.array.weeks);
        myColumnStatisticsView = rootView.findViewById(R.id.my_column_statistics_view);
        ivCalendarLast = rootView.findViewById(R.id.iv_calendar_last_month);
        tvDate = rootView.findViewById(R.id.tv_calendar_date);
        ivCalendarNext = rootView.findViewById(R.id.iv_calendar_next_month);
        tvCurSleepTimeTitle = rootView.findViewById(R.id.tv_cur_sleep_time_title);
        tvCurSleepTime = rootView.findViewById(R.id.tv_cur_sleep_time);
        tvYesterdaySleepTimeTitle = rootView.findViewById(R.id.tv_yesterday_sleep_time_title);
        tvYesterdaySleepTime = rootView.findViewById(R.id.tv_yesterday_sleep_time);
        tvDeepSleepTime = rootView.findViewById(R.id.tv_deep_sleep_time);
        tvShallowSleepTime = rootView.findViewById(R.id.tv_shallow_sleep_time);
        tvAwakeTime = rootView.findViewById(R.id.tv_awake_time);

        // Sets the range label and, through initData, issues the first data request before the
        // click handlers are bound.
        updateTvDateValue();

        bindOnClick(this, ivCalendarLast, ivCalendarNext);
    }

    @Override
    protected void initData() {
        // DATA_TYPE_SLEEP, from the first day start of the week to the start of its seventh day.
        presenter.getHealthData(deviceId, HealthDataInfo.DATA_TYPE_SLEEP, curShowTime, curShowTime + TimeUtil.OneDayTimes * 6);
    }


    @Override
    public void showLoading() {
        baseActivity.showBaseLoading();
    }

    @Override
    public void hideLoading() {
        baseActivity.hideBaseLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, in addition to the request made each time the date label
        // changes.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(int errcode, String errmsg) {
        // Twenty-one zeros, three per day, clear the chart to seven empty columns and set all
        // three totals to zero hours and zero minutes.
        initColumnDataView(getColumnData(new int[]{0, 0, 0,
                0, 0, 0,
                0, 0, 0,
                0, 0, 0,
                0, 0, 0,
                0, 0, 0,
                0, 0, 0}));
    }

    @Override
    public void onError(int type, int errcode, String errmsg) {
        // Draws the same empty week as the two-argument overload, whatever the data type.
        initColumnDataView(getColumnData(new int[]{0, 0, 0,
                0, 0, 0,
                0, 0, 0,
                0, 0, 0,
                0, 0, 0,
                0, 0, 0,
                0, 0, 0}));
    }

    private List<GraphVariedDataInfo> emptyGraphDataInfoList;

    /**
     * Replaces the chart's data and replays its animation; it is used on both the success and the
     * error path.
     */
    private void initColumnDataView(List<GraphVariedDataInfo> colGraphDataInfoList) {
        myColumnStatisticsView.setGraphDataInfoList(colGraphDataInfoList);
        myColumnStatisticsView.startMyAnimation();
    }


    /**
     * Builds one column per weekday from deep, shallow and awake minutes (three values per day)
     * and shows the weekly totals.
     */
    private List<GraphVariedDataInfo> getColumnData(int datas[]) {
        emptyGraphDataInfoList = new ArrayList<>();
        emptyGraphDataInfoList.clear();
        int deepSleepTimeTotal = 0;
        int shallowSleepTimeTotal = 0;
        int awakeTimeTotal = 0;
        // Each pass reads datas[i*3] through datas[i*3+2]. For i = 6 that is indices 18, 19 and
        // 20, the last of the 21 slots.
        for (int i = 0; i < weeks.length; i++) {
            int deepSleepTime = datas[i * 3];
            deepSleepTimeTotal += deepSleepTime;
            int shallowSleepTime = datas[i * 3 + 1];
            shallowSleepTimeTotal += shallowSleepTime;
            int awakeTime = datas[i * 3 + 2];
            awakeTimeTotal += awakeTime;
            float[] yDatas = new float[]{deepSleepTime, shallowSleepTime, awakeTime};
            // The colour order matches the value order in yDatas: deep, shallow, awake.
            int fillColors[] = new int[]{getResources().getColor(R.color.deep_sleep_bg_color),
                    getResources().getColor(R.color.shallow_sleep_bg_color),
                    getResources().getColor(R.color.wake_bg_color)};
            GraphVariedDataInfo g = new GraphVariedDataInfo();
            g.setyDatas(yDatas);
            g.setFillColors(fillColors);
            g.setxScaleTitle(weeks[i]);
            emptyGraphDataInfoList.add(g);
        }
        // Totals are minutes, split into whole hours and remaining minutes for
        // R.string.sleep_time. For example, 135 minutes gives 2 and 15.
        tvDeepSleepTime.setText(getString(R.string.sleep_time, deepSleepTimeTotal / 60, deepSleepTimeTotal % 60));
        tvShallowSleepTime.setText(getString(R.string.sleep_time, shallowSleepTimeTotal / 60, shallowSleepTimeTotal % 60));
        tvAwakeTime.setText(getString(R.string.sleep_time, awakeTimeTotal / 60, awakeTimeTotal % 60));
        return emptyGraphDataInfoList;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivCalendarLast.getId()) {
            // Steps back through Calendar by seven calendar days rather than by a fixed number of
            // seconds, so the local time of day is kept across clock changes.
            calendar.setTimeInMillis(curShowTime * 1000L);
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            curShowTime = (int) (calendar.getTimeInMillis() / 1000);
            updateTvDateValue();
        } else if (v.getId() == ivCalendarNext.getId()) {
            calendar.setTimeInMillis(curShowTime * 1000L);
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            // Refuses to move past the week that contains today. If the next week's start is later
            // than today's start, the click is ignored and curShowTime stays unchanged.
            if (calendar.getTimeInMillis() / 1000 > TimeUtil.getTodayStartTime()) {
                return;
            }
            curShowTime = (int) (calendar.getTimeInMillis() / 1000);
            updateTvDateValue();
        }
    }

    private void updateTvDateValue() {
        calendar.setTimeInMillis(curShowTime * 1000L);
        int startYear = calendar.get(Calendar.YEAR);
        int startMonth = calendar.get(Calendar.MONTH);
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The end date is six days after the start and is read from the same calendar after it is
        // moved.
        calendar.setTimeInMillis((curShowTime + TimeUtil.OneDayTimes * 6) * 1000L);
        calendar.get(Calendar.YEAR);
        int endMonth = calendar.get(Calendar.MONTH);
        int endDay = calendar.get(Calendar.DAY_OF_MONTH);
        tvDate.setText(getString(R.string.date_week_format, startYear, startMonth + 1, startDay, endMonth + 1, endDay));
        // Every label change also refetches, which is how arrow clicks load the new week.
        initData();
    }

    @Override
    public void onHealthDataCallback(int dataType, List<HealthDataInfo> sleepDataInfos) {
        // Three slots for each of seven days. Days with no record keep 0 and show as empty
        // columns.
        int deepShallowWakeAiSleep[] = new int[21];
        for (HealthDataInfo healthDataInfo : sleepDataInfos) {
            // Records that DataUtil cannot parse come back as null and are skipped.
            Integer deepShallowWakeAiSleep1[] = DataUtil.getValues(healthDataInfo.getRecodeJson());
            if (deepShallowWakeAiSleep1 == null) {
                continue;
            }
            // The day offset from the week start is multiplied by 3. For example, a record 2 days
            // after curShowTime goes to xIndex 6. Integer division puts any time within a day onto
            // that day. Records outside the shown seven days are skipped.
            if (healthDataInfo.getRecordTime() < curShowTime || healthDataInfo.getRecordTime() >= curShowTime + 7 * TimeUtil.OneDayTimes) {
                continue;
            }
            int xIndex = (healthDataInfo.getRecordTime() - curShowTime) / TimeUtil.OneDayTimes * 3;
            // Element 0 of the parsed values is not used; elements 1, 2 and 3 fill the deep,
            // shallow and awake slots. A later record for the same day overwrites an earlier one.
            deepShallowWakeAiSleep[xIndex] = deepShallowWakeAiSleep1[1];
            deepShallowWakeAiSleep[xIndex + 1] = deepShallowWakeAiSleep1[2];
            deepShallowWakeAiSleep[xIndex + 2] = deepShallowWakeAiSleep1[3];
        }
        initColumnDataView(getColumnData(deepShallowWakeAiSleep));
    }

}
