/*
 * Shows seven days of a device's heart-rate samples, starting at curShowTime (the week's first
 * day, in seconds), as a graph of 7 * 144 points plus max, min, average and abnormal count.
 * onClick moves that start by seven days, refreshes the date label and calls initData for the new
 * range; onResume calls initData as well. Records arriving in onHealthDataCallback are placed by
 * their offset from curShowTime into one 1008-slot array, and showValue draws it. onError draws
 * the same all-empty week, so the previous week's values do not stay on screen. The calendar field
 * is scratch space that onClick and updateTvDateValue each reset before use.
 */
package com.elvadex.health.fragment.heartrate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.statisticsview.GraphView2;
import com.example.statisticsview.pojo.GraphDataInfo4;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.health.R;
import com.elvadex.health.contract.HeartRateContract;
import com.elvadex.health.entity.HealthDataInfo;
import com.elvadex.health.presenter.HeartRatePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekHeartRateFragment extends BaseMVPFragment<HeartRatePresenter> implements View.OnClickListener, HeartRateContract.View {


    private BaseActivity baseActivity;
    private static final String ARG_PARAM1 = "param1";
    private AppCache appCache = AppCache.getInstance();
    private ImageView ivCalendarLastWeek;
    private TextView tvDate;
    private ImageView ivCalendarNextWeek;
    private GraphView2 graphView;
    private TextView tvMax;
    private TextView tvMin;
    private TextView tvAvg;
    private TextView tvAbnormal;

    private int deviceId;
    /**
     * Starts at TimeUtil.getFirstDayOfWeek() and is changed only by the arrow clicks.
     */
    private int curShowTime = TimeUtil.getFirstDayOfWeek();
    private String weeks[];
    private Calendar calendar = Calendar.getInstance();

    public WeekHeartRateFragment() {
    }

    public static WeekHeartRateFragment newInstance(int param1) {
        WeekHeartRateFragment fragment = new WeekHeartRateFragment();
        Bundle args = new Bundle();

        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HeartRatePresenter createPresenter() {
        return new HeartRatePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_heart_rate_day;
    }


    @Override
    protected void initData() {
        // The requested range ends at the start of the seventh day, the same day that closes the
        // date label.
        presenter.getHealthData(deviceId, HealthDataInfo.DATA_TYPE_HEART_RATE, curShowTime, curShowTime + 6 * TimeUtil.OneDayTimes);
    }

    protected void initView(View view) {
        baseActivity = (BaseActivity) getActivity();
        deviceId = getArguments().getInt(ARG_PARAM1);
        // The layout is shared with the other tabs, so the month arrow IDs serve here as the
        // previous-week and next-week buttons.
        ivCalendarLastWeek = view.findViewById(R.id.iv_calendar_last_month);
        tvDate = view.findViewById(R.id.tv_calendar_date);
        ivCalendarNextWeek = view.findViewById(R.id.iv_calendar_next_month);
        graphView = view.findViewById(R.id.graphview_heart_rate);
        // 1008 points, seven days of 144 ten-minute samples; set once because every week has the
        // same length.
        graphView.setMax(7 * 144);
        graphView.setxScaleDivisionCount(1);
        tvMax = view.findViewById(R.id.tv_max);
        tvAvg = view.findViewById(R.id.tv_avg);
        tvMin = view.findViewById(R.id.tv_min);
        tvAbnormal = view.findViewById(R.id.tv_abnormal_health_rate);
        updateTvDateValue();
        bindOnClick(this, ivCalendarLastWeek, ivCalendarNextWeek);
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
    public void onError(int errcode, String errmsg) {
        // An all-null array is drawn as 1008 zeros, and the statistics are computed on those
        // zeros.
        showValue(new Integer[7 * 144]);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private List<GraphDataInfo4> getShowValue(Integer[] data) {
        List<GraphDataInfo4> list = new ArrayList<>();
        int size = data.length;
        int value;
        GraphDataInfo4 graphDataInfo;
        for (int i = 1; i <= size; i++) {
            // Empty slots become 0; x indexes are one-based, from 1 to 1008.
            value = data[i - 1] == null ? 0 : data[i - 1];
            graphDataInfo = new GraphDataInfo4();
            graphDataInfo.setData(value);
            value = i;
            graphDataInfo.setIndex(value);
            list.add(graphDataInfo);
        }
        return list;
    }

    private List<String> getStatisticsTitle() {
        List<String> datas = new ArrayList<>();
        // Eight labels: the seven day starts plus the day after the last one, so a week that
        // starts Monday ends with the next Monday's date.
        for (int i = 0; i <= 7; i++) {
            datas.add(TimeUtil.getDateYMD(curShowTime + (i * TimeUtil.OneDayTimes)));
        }
        return datas;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ivCalendarLastWeek.getId()) {
            // Calendar.add steps by calendar days in the default time zone instead of adding raw
            // seconds.
            calendar.setTimeInMillis(curShowTime * 1000L);
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            curShowTime = (int) (calendar.getTimeInMillis() / 1000);
            updateTvDateValue();
            initData();
        } else if (id == ivCalendarNextWeek.getId()) {
            calendar.setTimeInMillis(curShowTime * 1000L);
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            // The new start may be at most today's start, so the user can reach the week that
            // begins on or before today but not a later one.
            if (calendar.getTimeInMillis() / 1000 > TimeUtil.getTodayStartTime()) {
                return;
            }
            curShowTime = (int) (calendar.getTimeInMillis() / 1000);
            updateTvDateValue();
            initData();
        }
    }

    private void updateTvDateValue() {
        calendar.setTimeInMillis(curShowTime * 1000L);
        int beginYear = calendar.get(Calendar.YEAR);
        int beginMonth = calendar.get(Calendar.MONTH);
        int beginDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The end date is six days after the start, so the label covers the inclusive range of the
        // seven shown days.
        calendar.setTimeInMillis((curShowTime + TimeUtil.OneDayTimes * 6) * 1000L);
        int endYear = calendar.get(Calendar.YEAR);
        int endMonth = calendar.get(Calendar.MONTH);
        int endDay = calendar.get(Calendar.DAY_OF_MONTH);
        tvDate.setText(getString(R.string.date_week_format, beginYear, beginMonth + 1, beginDay, endMonth + 1, endDay));
    }

    /**
     * Rendering is shared by the data callback and onError, so both paths update the graph, the
     * titles and all four text fields together.
     */
    private void showValue(Integer[] heartData) {
        List<GraphDataInfo4> list = getShowValue(heartData);
        graphView.setGraphDataInfoList(list);
        graphView.setGraphTitleDatas(getStatisticsTitle());
        tvMax.setText("" + DataUtil.getMaxValue(list));
        tvMin.setText("" + DataUtil.getMinValue(list));
        tvAvg.setText("" + DataUtil.getAverageValue(list));
        tvAbnormal.setText("" + DataUtil.getAbnormalCount(list, DataUtil.MIN_HEART_RATE, DataUtil.MAX_HEART_RATE));
    }

    @Override
    public void onHealthDataCallback(List<HealthDataInfo> data) {
        Integer[] temp = new Integer[7 * 144];
        for (HealthDataInfo info : data) {
            int time = info.getRecordTime();
            Integer[] temp1 = DataUtil.getValues(info.getRecodeJson());
            if (temp1 == null) {
                continue;
            }
            // The window is [curShowTime, curShowTime + 7 days). The day slot comes from integer
            // division of the offset; for example, a record 2.5 days after the start gives day 2
            // and index 288.
            if (time < curShowTime || time >= curShowTime + 7 * TimeUtil.OneDayTimes) {
                continue;
            }
            // each day holds 144 ten-minute samples
            int index = (time - curShowTime) / TimeUtil.OneDayTimes * 144;
            // Each record's JSON must hold at least 144 values, otherwise arraycopy throws. Records
            // whose day lies outside the seven-day window are skipped. Values past the 144th are ignored.
            System.arraycopy(temp1, 0, temp, index, 144);
        }
        // Days with no record in the data stay null here and are drawn as 0 by getShowValue.
        showValue(temp);
    }
}
