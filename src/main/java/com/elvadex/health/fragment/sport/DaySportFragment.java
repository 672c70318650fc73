/*
 * Shows one day of step data as hourly columns, with the day's total in tvStep. curShowTime holds
 * the shown day's start in epoch seconds. The arrow buttons move it by one day, updateDate sets it
 * from a chosen year, month and day, and tapping the date opens a date picker. Every date change
 * goes through setTvDateValue, which relabels and calls initData. The presenter then answers in
 * onHealthDataCallback or onError, and both paths build the column list with getColumnData and
 * pass it to initCalColumnView, which reads the total back from the chart.
 */
package com.elvadex.health.fragment.sport;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.roundprogressbar.OneStyleRoundProgressBar;
import com.example.statisticsview.ColumnStatisticsView;
import com.example.statisticsview.pojo.GraphDataInfo;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.constants.CodeUtil;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.health.fragment.heartrate.DataUtil;
import com.elvadex.health.R;
import com.elvadex.health.contract.SportContract;
import com.elvadex.health.entity.HealthDataInfo;
import com.elvadex.health.presenter.SportPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DaySportFragment extends BaseMVPFragment<SportPresenter> implements View.OnClickListener, SportContract.View {
    private static final String ARG_PARAM1 = "param1";
    private ColumnStatisticsView myColumnStatisticsView;
    private ImageView ivCalendarLastMonth;
    private TextView tvDate;
    private ImageView ivCalendarNextMonth;
    private AppCache appCache = AppCache.getInstance();
    private Calendar calendar;
    /**
     * Start of the shown day in epoch seconds. It is passed as both the start and the end of the
     * request in initData.
     */
    private int curShowTime = TimeUtil.getTodayStartTime();
    private TextView tvStep;
    private TextView tvCal;
    private TextView tvDistance;
    private TextView tvDistanceUnit;
    private OneStyleRoundProgressBar oneStyleRoundProgressBar;
    private int deviceId;
    private BaseActivity baseActivity;

    public static DaySportFragment newInstance(int deviceId) {
        DaySportFragment fragment = new DaySportFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SportPresenter createPresenter() {
        return new SportPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sport_day;
    }

    @Override
    protected void initView(View rootView) {
        baseActivity = (BaseActivity) getActivity();
        deviceId = getArguments().getInt(ARG_PARAM1);
        myColumnStatisticsView = rootView.findViewById(R.id.my_column_statistics_view);
        ivCalendarLastMonth = rootView.findViewById(R.id.iv_calendar_last_month);
        tvDate = rootView.findViewById(R.id.tv_calendar_date);
        ivCalendarNextMonth = rootView.findViewById(R.id.iv_calendar_next_month);
        oneStyleRoundProgressBar = rootView.findViewById(R.id.one_style_round_progress_bar);
        tvStep = rootView.findViewById(R.id.tv_step);
        tvCal = rootView.findViewById(R.id.tv_cal);
        tvDistance = rootView.findViewById(R.id.tv_distance);
        tvDistanceUnit = rootView.findViewById(R.id.tv_distance_unit);

        // The initial label uses the current date, and setTvDateValue also triggers the first
        // request.
        calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);

        setTvDateValue(curYear, curMonth, curDay);

        bindOnClick(this, tvDate, ivCalendarLastMonth, ivCalendarNextMonth);
    }


    @Override
    protected void initData() {
        // DATA_TYPE_STEP with the same start and end, which asks for the single day at curShowTime.
        presenter.getHealthData(deviceId, HealthDataInfo.DATA_TYPE_STEP, curShowTime, curShowTime);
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
        // Reloads on every resume, besides the request that each date change makes.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(int errcode, String errmsg) {
        // A 24-slot array of nulls, which getColumnData maps to zero, draws an empty day.
        initCalColumnView(getColumnData(new Integer[24]));
    }

    private List<GraphDataInfo> emptyGraphDataInfoList;

    private void initCalColumnView(List<GraphDataInfo> colGraphDataInfoList) {
        myColumnStatisticsView.setGraphDataInfoList(colGraphDataInfoList);
        myColumnStatisticsView.startMyAnimation();
        // The total is read from the chart after the new list is set, so it reflects the columns
        // just drawn. It is truncated to int before display.
        int total = (int) myColumnStatisticsView.getTotal();
        tvStep.setText("" + total);
    }


    /**
     * Builds one column per hour after a leading "00:00" entry; only every third hour gets a label.
     */
    private List<GraphDataInfo> getColumnData(Integer datas[]) {
        emptyGraphDataInfoList = new ArrayList<>();
        emptyGraphDataInfoList.clear();
        // The leading column carries only the "00:00" label and no y value. The list therefore has
        // datas.length + 1 entries, 25 for a full day.
        GraphDataInfo s = new GraphDataInfo();
        s.setxScaleTitle("00:00");
        emptyGraphDataInfoList.add(s);
        for (int i = 1; i <= datas.length; i++) {
            // Column i shows the value for hour i - 1, and null slots count as 0.
            int cal = datas[i - 1] == null ? 0 : datas[i - 1];
            GraphDataInfo g = new GraphDataInfo();
            g.setyData(cal);
            String title = "";
            // Only multiples of three get a label, zero-padded below 10. For example, i = 3 gives
            // "03:00", i = 9 gives "09:00", i = 12 gives "12:00" and i = 24 gives "24:00"; every
            // other column gets an empty title.
            if (i < 10) {
                if (i % 3 == 0) {
                    title = "0" + i + ":00";
                }
            } else {
                if (i % 3 == 0) {
                    title = i + ":00";
                }
            }
            g.setxScaleTitle(title);
            emptyGraphDataInfoList.add(g);
        }
        return emptyGraphDataInfoList;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == tvDate.getId()) {
            gotoSelecDate();
        } else if (v.getId() == ivCalendarLastMonth.getId()) {
            // Moves back one calendar day and relabels with the new date, which also refetches.
            calendar.setTimeInMillis(curShowTime * 1000L);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            curShowTime = (int) (calendar.getTimeInMillis() / 1000);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            setTvDateValue(year, month, day);
        } else if (v.getId() == ivCalendarNextMonth.getId()) {
            calendar.setTimeInMillis(curShowTime * 1000L);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            // Stops at today: when today is shown, the next day's start is later than today's
            // start, so the click is ignored.
            if (calendar.getTimeInMillis() / 1000 > TimeUtil.getTodayStartTime()) {
                return;
            }
            curShowTime = (int) (calendar.getTimeInMillis() / 1000);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            setTvDateValue(year, month, day);
        }
    }

    /**
     * The month is zero-based, as in Calendar. The time is set to midnight and the milliseconds
     * are dropped by the division, so curShowTime becomes that day's start in whole seconds.
     */
    public void updateDate(int year, int month, int day) {
        calendar.set(year, month, day, 0, 0, 0);
        curShowTime = (int) (calendar.getTimeInMillis() / 1000);
        setTvDateValue(year, month, day);
    }

    private void setTvDateValue(int year, int month, int day) {
        // Adds 1 because Calendar months run from 0.
        tvDate.setText(getString(R.string.date_day_format, year, month + 1, day));
        initData();
    }

    private void gotoSelecDate() {
        // Opens the date picker route on the host activity with request code SELECT_DATE_SPORT_DAY.
        ARouter.getInstance().build("/base/SelectDateActivity").navigation(getActivity(), CodeUtil.SELECT_DATE_SPORT_DAY);
    }

    @Override
    public void onHealthDataCallback(List<HealthDataInfo> sportDataInfos) {
        // Only the first record is used, as one day's hourly values. A null or empty list, or a
        // record that fails to parse, gives an empty 24-hour chart.
        if (sportDataInfos != null && sportDataInfos.size() > 0) {
            Integer cals[] = DataUtil.getValues(sportDataInfos.get(0).getRecodeJson());
            // The column count follows the parsed array's length rather than a fixed 24.
            initCalColumnView(getColumnData(cals == null ? new Integer[24] : cals));
        } else {
            initCalColumnView(getColumnData(new Integer[24]));
        }
    }
}
