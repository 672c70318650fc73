/*
 * Shows one day's sleep report, running from noon of the previous day to noon of the selected day.
 * curShowTime holds the selected day's start in epoch seconds, and the arrows, updateDate and
 * initView all change it through setTvDateValue. setTvDateValue clears the per-minute arrays and
 * calls initData, which asks the presenter for two datasets over that 24-hour window. Results
 * return through onHealthDataCallback or onError, keyed by type. Heart rate and breathing pairs
 * are spread over 1440 minute slots and drawn as lines, and roll counts are summed into half-hour
 * columns. Record times are shifted by 720 minutes so that index 0 is 12:00.
 */
package com.elvadex.health.fragment.lesleep;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.statisticsview.ColumnStatisticsView;
import com.example.statisticsview.ColumnStatisticsView2;
import com.example.statisticsview.GraphView2;
import com.example.statisticsview.pojo.GraphDataInfo;
import com.example.statisticsview.pojo.GraphDataInfo3;
import com.example.statisticsview.pojo.GraphDataInfo4;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.health.fragment.heartrate.DataUtil;
import com.elvadex.health.R;
import com.elvadex.health.contract.SleepContract;
import com.elvadex.health.entity.HealthDataInfo;
import com.elvadex.health.entity.HealthDeviceInfo;
import com.elvadex.health.presenter.SleepPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReportFragment extends BaseMVPFragment<SleepPresenter> implements View.OnClickListener, SleepContract.View {

    private ColumnStatisticsView2 myColumnStatisticsView;
    private ImageView ivCalendarLast, ivCalendarNext;
    private TextView tvDate, tvCurSleepTimeTitle, tvCurSleepTime, tvYesterdaySleepTimeTitle, tvYesterdaySleepTime
            , tvDeepSleepTime, tvShallowSleepTime, tvAwakeTime;
    private BaseActivity baseActivity;
    private HealthDeviceInfo deviceInfo;
    private AppCache appCache = AppCache.getInstance();
    /**
     * Epoch seconds at the start of the selected day; it is an int, so it is multiplied by 1000l
     * before use as milliseconds.
     */
    private int curShowTime = TimeUtil.getTodayStartTime();
    /**
     * One slot per minute, 1440 in all. Index 0 is 12:00 of the previous day and 1439 is 11:59 of
     * the selected day. A null slot has no sample and is drawn as 0.
     */
    private Integer[] tempHeartRate = new Integer[60 * 24];
    private Integer[] tempBreathing = new Integer[60 * 24];
    private GraphView2 graphView, graphViewBreathing;
    private Calendar calendar;
    private ColumnStatisticsView statisticsViewRoll;

    public static ReportFragment newInstance(HealthDeviceInfo deviceInfo) {
        ReportFragment reportFragment = new ReportFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", deviceInfo);
        reportFragment.setArguments(bundle);
        return reportFragment;
    }

    @Override
    protected SleepPresenter createPresenter() {
        return new SleepPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_le_sleep_report;
    }

    @Override
    protected void initView(View rootView) {
        baseActivity = (BaseActivity) getActivity();
        deviceInfo = getArguments().getParcelable("info");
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
        graphView = rootView.findViewById(R.id.graphview_heart_rate);
        graphViewBreathing = rootView.findViewById(R.id.graphview_breathing);
        statisticsViewRoll = rootView.findViewById(R.id.statistics_view_roll);

        calendar = Calendar.getInstance();
        // setTvDateValue also calls initData, so the first load starts here, and onResume loads
        // again.
        setTvDateValue(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        bindOnClick(this, tvDate, ivCalendarLast, ivCalendarNext);
        initSleepColumnView();
    }

    @Override
    protected void initData() {
        // 43200 s is 12 h. For day start T the query covers T-43200 to T+43199: previous noon up
        // to 11:59:59, with no overlap with the next day. DATA_TYPE_HEART_RATE_BREATHING carries
        // heart rate and breathing, DATA_TYPE_SLEEP_ROLL carries the roll counts.
        presenter.getHealthData(deviceInfo.getId(), HealthDataInfo.DATA_TYPE_HEART_RATE_BREATHING, curShowTime - 43200, curShowTime + 43200 - 1);
        presenter.getHealthData(deviceInfo.getId(), HealthDataInfo.DATA_TYPE_SLEEP_ROLL, curShowTime - 43200, curShowTime + 43200 - 1);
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
        // Reloads both datasets on every resume. The arrays are not cleared here, so new samples
        // overwrite matching slots.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == tvDate.getId()) {
            gotoSelecDate();
        } else if (id == ivCalendarLast.getId()) {
            // The 1000l makes the product a long. For example, 1700000000 * 1000 would overflow
            // int. calendar.add rolls months and years over.
            calendar.setTimeInMillis(curShowTime * 1000l);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            curShowTime = (int) (calendar.getTimeInMillis() / 1000);
            setTvDateValue(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else if (id == ivCalendarNext.getId()) {
            // Adding the same amount on both sides reduces this to curShowTime > today's start.
            // From today itself the test is false, so one more step forward is taken.
            if (curShowTime + TimeUtil.OneDayTimes > TimeUtil.getTodayStartTime() + TimeUtil.OneDayTimes) {
                return;
            } else {
                calendar.setTimeInMillis(curShowTime * 1000l);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                curShowTime = (int) (calendar.getTimeInMillis() / 1000);
                setTvDateValue(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
    }

    private void initSleepColumnView() {
        // 设置x轴的说明和标题
        myColumnStatisticsView.setGraphTitleDatas(getStatisticsTitle(12, 36));
    }

    /**
     * Builds one hour label per value from start to end inclusive. For 12..36 that gives 25
     * labels: 13 gives "13:00", 24 gives "24:00", 30 gives "06:00" (30 % 24) and 36 gives "12:00".
     */
    private List<String> getStatisticsTitle(int start, int end) {
        List<String> graphTitleDatas = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            StringBuilder temp = new StringBuilder();
            if (i == 24) {
                temp.append("24:00");
                graphTitleDatas.add(temp.toString());
                continue;
            }
            if (i % 24 < 10) {
                temp.append("0");
            }
            temp.append(i % 24 + ":00");
            graphTitleDatas.add(temp.toString());
        }
        return graphTitleDatas;
    }

    /**
     * Indexes 1, 2 and 3 are deep, shallow and awake minutes (95 shows as 1 h 35 min). From index
     * 8 on, entries are (start, end, type) triples, so length minus 8 must be a multiple of 3.
     * Types other than SLEEP_DEEP, SLEEP_LIGHT and SLEEP_WAKE get the no-sleep colour.
     */
    private List<GraphDataInfo3> getSleepData(Integer[] data) {
        // Minutes split into hours and remainder; 95 gives 1 and 35 for the sleep_time format.
        tvDeepSleepTime.setText(getString(R.string.sleep_time, data[1] / 60, data[1] % 60));
        tvShallowSleepTime.setText(getString(R.string.sleep_time, data[2] / 60, data[2] % 60));
        tvAwakeTime.setText(getString(R.string.sleep_time, data[3] / 60, data[3] % 60));
        List<GraphDataInfo3> mlist = new ArrayList<>();
        for (int i = 8; i < data.length; ) {
            GraphDataInfo3 graphDataInfo3 = new GraphDataInfo3();
            graphDataInfo3.setStartIndex(data[i]);
            graphDataInfo3.setEndIndex(data[i + 1]);
            int type = data[i + 2];
            int color = type == HealthDataInfo.SLEEP_DEEP ? getResources().getColor(R.color.deep_sleep_bg_color)
                    : type == HealthDataInfo.SLEEP_LIGHT ? getResources().getColor(R.color.shallow_sleep_bg_color)
                    : type == HealthDataInfo.SLEEP_WAKE ? getResources().getColor(R.color.wake_bg_color)
                    : getResources().getColor(R.color.no_sleep_bg_color);
            graphDataInfo3.setFillColor(color);
            mlist.add(graphDataInfo3);
            i += 3;
        }
        return mlist;
    }

    /**
     * Eleven entries: zero totals at indexes 1 to 3, then one triple from index 8 with start 0,
     * end 960 (60 * 16) and type 0.
     */
    private Integer[] getNullSleepData() {
        return new Integer[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 60 * 16, 0};
    }

    /**
     * month is zero-based as in Calendar. set leaves milliseconds untouched, but dividing by 1000
     * drops them, so curShowTime is midnight to the second.
     */
    public void updateDate(int year, int month, int day) {
        calendar.set(year, month, day, 0, 0, 0);
        curShowTime = (int) (calendar.getTimeInMillis() / 1000);
        setTvDateValue(year, month, day);
    }

    private void setTvDateValue(int year, int month, int day) {
        // Fresh arrays drop the previous day's minutes before initData fills them again. A
        // response that comes back late for an older date would still write into these new arrays.
        tempHeartRate = new Integer[60 * 24];
        tempBreathing = new Integer[60 * 24];
        // month + 1 turns Calendar's zero-based month into the calendar month shown.
        tvDate.setText(getString(R.string.date_day_format, year, month + 1, day));
        initData();
    }


    private void gotoSelecDate() {
        // Opens the date picker route with request code 5000 on the host activity.
        ARouter.getInstance().build("/base/SelectDateActivity").navigation(getActivity(), 5000);
    }

    @Override
    public void onError(int status, String errorMsg) {
        // Draws the sleep chart from the empty data set when a request fails without a data type.
        myColumnStatisticsView.setGraphDataInfoList(getSleepData(getNullSleepData()));
    }

    @Override
    public void onHealthDataCallback(int type, List<HealthDataInfo> datas) {
        // Heart rate and breathing arrive together, so one parse fills both arrays before both
        // graphs are redrawn.
        if (type == HealthDataInfo.DATA_TYPE_HEART_RATE_BREATHING) {
            parHeartRateData(datas);
            showHeartRateValue(tempHeartRate);
            showBreathingValue(tempBreathing);
        } else if (type == HealthDataInfo.DATA_TYPE_SLEEP_ROLL) {
            List<GraphDataInfo> columnData = getColumnData(parRollData(datas));
            initRollColumnView(columnData);
        }
    }

    @Override
    public void onError(int type, int status, String errorMsg) {
        if (type == HealthDataInfo.DATA_TYPE_HEART_RATE_BREATHING) {
            showHeartRateValue(tempHeartRate);
            showBreathingValue(tempBreathing);
        } else if (type == HealthDataInfo.DATA_TYPE_SLEEP_ROLL) {
            // 49 null slots become 49 zero columns, so the roll chart is cleared instead of
            // keeping old bars.
            List<GraphDataInfo> columnData = getColumnData(new Integer[49]);
            initRollColumnView(columnData);
        }
    }

    private Integer[] parRollData(List<HealthDataInfo> datas) {
        // 49 slots of 30 minutes, but only indexes 0 to 47 are filled, so slot 48 always shows 0.
        Integer[] values = new Integer[49];
        if (datas != null && datas.size() > 0) {
            for (HealthDataInfo data : datas) {
                int start = TimeUtil.getDayOfMinute(data.getRecordTime());
                // Moves noon to minute 0. For example, 13:45 is 825, giving 105 and index 3 (13:30
                // to 14:00), and 02:10 is 130, giving 850 and index 28.
                start = start >= 720 ? start - 720 : start + 720;
                int num = 0;
                try {
                    // A missing or non-numeric count leaves num at 0, and that record is then
                    // skipped.
                    num = Integer.parseInt(data.getRecodeJson());
                } catch (Exception e) {
                }
                if (num != 0) {
                    int index = start / 30;
                    if (index >= 48) {
                        continue;
                    }
                    int oldValue = values[index] == null ? 0 : values[index];
                    // Records that fall in the same half-hour are added together.
                    values[index] = oldValue + num;
                }
            }
        }
        return values;
    }

    private void parHeartRateData(List<HealthDataInfo> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        for (HealthDataInfo data : datas) {
            int start = TimeUtil.getDayOfMinute(data.getRecordTime());
            start = start >= 720 ? start - 720 : start + 720;
            Integer[] values = DataUtil.getValues(data.getRecodeJson());
            // Each record holds 60 values, read as 30 (heart rate, breathing) pairs for
            // consecutive minutes from the record's minute. Arrays of any other length are
            // ignored.
            if (values != null && values.length == 60) {
                for (int i = 0; i < 60; i += 2) {
                    // Pair i/2 goes to minute start + i/2. A record at 11:50 maps to 1430, so only
                    // 10 pairs fit before index 1440 ends the loop. A later record for the same
                    // minute overwrites the earlier one.
                    int index = start + i / 2;
                    if (index >= 60 * 24) {
                        break;
                    }
                    tempHeartRate[index] = values[i];
                    tempBreathing[index] = values[i + 1];
                }
            }
        }
    }

    private void showHeartRateValue(Integer[] heartRating) {
        List<GraphDataInfo4> mList = getShowValue(heartRating);
        graphView.setGraphDataInfoList(mList);
        graphView.setGraphTitleDatas(getStatisticsTitle(12, 36));
    }

    private void showBreathingValue(Integer[] breathing) {
        List<GraphDataInfo4> mList = getShowValue(breathing);
        graphViewBreathing.setGraphDataInfoList(mList);
        graphViewBreathing.setGraphTitleDatas(getStatisticsTitle(12, 36));
    }

    /**
     * Gives one point per slot with a 1-based index, turning null into 0; 1440 slots give points 1
     * to 1440.
     */
    private List<GraphDataInfo4> getShowValue(Integer[] heartRating) {
        List<GraphDataInfo4> mList = new ArrayList<>();
        for (int i = 1; i <= heartRating.length; i++) {
            int data = heartRating[i - 1] == null ? 0 : heartRating[i - 1];
            GraphDataInfo4 graphDataInfo4 = new GraphDataInfo4();
            graphDataInfo4.setData(data);
            graphDataInfo4.setIndex(i);
            mList.add(graphDataInfo4);
        }
        return mList;
    }

    private List<GraphDataInfo> emptyGraphDataInfoList;

    private List<GraphDataInfo> getColumnData(Integer[] data) {
        emptyGraphDataInfoList = new ArrayList<>();
        emptyGraphDataInfoList.clear();
        for (int i = 0; i < data.length; i++) {
            int yData = data[i] == null ? 0 : data[i];
            GraphDataInfo graphDataInfo = new GraphDataInfo();
            graphDataInfo.setyData(yData);
            String title = "";
            // Only every xScaleDivisionCount-th column gets an hour label
            if (i % statisticsViewRoll.xScaleDivisionCount == 0) {
                // Two columns per hour, offset to start at noon. For example, column 26 gives 13 +
                // 12 = 25, so "01:00", and column 24 gives "00:00".
                int time = i / 2 + 12;
                time = time % 24;
                title = time < 10 ? "0" + time + ":00" : time + ":00";
            }
            graphDataInfo.setxScaleTitle(title);
            emptyGraphDataInfoList.add(graphDataInfo);
        }
        return emptyGraphDataInfoList;
    }

    /**
     * The animation is restarted after each data set so the new columns are drawn.
     */
    private void initRollColumnView(List<GraphDataInfo> emptyGraphDataInfoList) {
        // 设置图表数据
        statisticsViewRoll.setGraphDataInfoList(emptyGraphDataInfoList);
        // 设置动画
        statisticsViewRoll.startMyAnimation();
    }

    private List<GraphDataInfo> getEmptyData() {
        return null;
    }
}
