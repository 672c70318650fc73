/*
 * Shows one day of sleep for the device id passed in the arguments: a column chart of stage
 * segments plus deep, light and awake totals. The shown day is kept in curShowTime, a start time
 * in seconds. The previous and next arrows and updateDate move it, and each move goes through
 * setTvDateValue, which relabels the date and calls initData to ask SleepPresenter for that one
 * day. The presenter answers through onHealthDataCallback or onError, and both paths end in
 * getSleepData, which fills the total labels and builds the chart segments. Failures and empty
 * results draw the getNullSleepData placeholder, so the previous day's data does not stay on
 * screen.
 */
package com.elvadex.health.fragment.sleep;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.statisticsview.ColumnStatisticsView2;
import com.example.statisticsview.pojo.GraphDataInfo;
import com.example.statisticsview.pojo.GraphDataInfo3;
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

public class DaySleepFragment extends BaseMVPFragment<SleepPresenter> implements View.OnClickListener, SleepContract.View {

    private static final String ARG_PARAM1 = "param1";
    private BaseActivity baseActivity;
    /**
     * Read from the param1 argument in initView and passed as the device id to every presenter
     * request.
     */
    private int deviceId;
    private AppCache appCache = AppCache.getInstance();
    private ColumnStatisticsView2 myColumnStatisticsView;
    private ImageView ivCalendarLast, ivCalendarNext;
    private TextView tvDate, tvCurSleepTimeTitle, tvCurSleepTime, tvYesterdaySleepTimeTitle, tvYesterdaySleepTime, tvDeepSleepTime, tvShallowSleepTime, tvAwakeTime;
    /**
     * Start of the shown day in seconds, held as an int, beginning at today. Each request uses it
     * as both start and end. Multiply by 1000L, not 1000, when turning it into milliseconds, or
     * the int product overflows.
     */
    private int curShowTime = TimeUtil.getTodayStartTime();
    private Calendar calendar;

    public DaySleepFragment() {
    }

    /**
     * Use this factory rather than the constructor: initView reads the device id from the param1
     * argument and fails without it.
     */
    public static DaySleepFragment newInstance(int param1) {
        DaySleepFragment fragment = new DaySleepFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SleepPresenter createPresenter() {
        return new SleepPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sleep_day;
    }

    @Override
    protected void initView(View rootView) {
        // The host activity must be a BaseActivity, because showLoading and hideLoading delegate
        // to it.
        baseActivity= (BaseActivity) getActivity();
        deviceId = getArguments().getInt(ARG_PARAM1);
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
        calendar = Calendar.getInstance();
        // setTvDateValue also calls initData, so the first request for today goes out here, and
        // onResume sends it again.
        setTvDateValue(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        bindOnClick(this, tvDate, ivCalendarLast, ivCalendarNext);
        initSleepColumnView();
    }

    @Override
    protected void initData() {
        // Start and end are the same value, so the request covers only the shown day; the reply
        // comes back through onHealthDataCallback or onError.
        presenter.getHealthData(deviceId, HealthDataInfo.DATA_TYPE_SLEEP,curShowTime,curShowTime);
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
        // Refetches on every resume, for example after returning from the date selection screen
        // opened by gotoSelecDate.
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The three click targets are told apart by view id; tapping the date text opens date
        // selection instead of moving a day.
        if (v.getId() == tvDate.getId()) {
            gotoSelecDate();
        } else if (v.getId() == ivCalendarLast.getId()) {
            calendar.setTimeInMillis(curShowTime * 1000L);
            // Calendar.add moves by one calendar day, so month and year ends roll over and a
            // daylight-saving change keeps the same clock time, which adding 86400 seconds would
            // not. For example, the first of March goes back to the last day of February.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            curShowTime = (int) (calendar.getTimeInMillis() / 1000);
            setTvDateValue(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else if (v.getId() == ivCalendarNext.getId()) {
           calendar.setTimeInMillis(curShowTime * 1000L);
           calendar.add(Calendar.DAY_OF_MONTH, 1);
           // Moving past today is refused: if the next day starts after today's start, curShowTime
           // stays as it is and no request is sent.
           if(calendar.getTimeInMillis() / 1000 > TimeUtil.getTodayStartTime()) {
               return;
           }
            curShowTime = (int) (calendar.getTimeInMillis() / 1000);
            setTvDateValue(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    private void initSleepColumnView() {
        // The maximum is 960, the same end value the getNullSleepData placeholder uses for its
        // single segment, so that segment runs from 0 up to this maximum.
        myColumnStatisticsView.setMax(960);
        // Labels run from 20:00 across midnight to 12:00, 17 labels in all.
        myColumnStatisticsView.setGraphTitleDatas(getStatisticsTitle(20, 36));
        myColumnStatisticsView.setxScaleDivisionCount(2);

    }

    private List<String> getStatisticsTitle(int startIndex, int endIndex) {
        List<String> list = new ArrayList<>();
        String indexStr;
        for (int i = startIndex; i <= endIndex; i++) {
            // 24 is special-cased so that midnight reads "24:00"; the modulo branch would give
            // "00:00". Later hours wrap, so 25 gives "01:00" and 36 gives "12:00".
            if(i==24){
                indexStr="24:00";
            }else{
                int realIndex=i%24;
                // Single-digit hours get a leading zero, so 9 becomes "09:00".
                if (realIndex < 10) {
                    indexStr = "0" + realIndex + ":00";
                } else {
                    indexStr = realIndex + ":00";
                }
            }
            list.add(indexStr);
        }
        return list;
    }


    /**
     * Expects data[1], data[2] and data[3] to be deep, light and awake minutes. From index 8 on it
     * expects triples of start index, end index and stage type. That tail must be whole triples,
     * or data[i + 1] or data[i + 2] runs past the end. Any type other than SLEEP_DEEP, SLEEP_LIGHT
     * or SLEEP_WAKE gets the no-data color. Example: 135 minutes splits into 2 hours and 15 minutes.
     */
    private List<GraphDataInfo3> getSleepData(Integer[] data) {
        // The totals are written to the labels here as a side effect, so every caller that builds
        // the chart also refreshes them.
        tvDeepSleepTime.setText(getString(R.string.sleep_time, data[1] / 60, data[1] % 60));
        tvShallowSleepTime.setText(getString(R.string.sleep_time, data[2] / 60, data[2] % 60));
        tvAwakeTime.setText(getString(R.string.sleep_time, data[3] / 60, data[3] % 60));
        List<GraphDataInfo3> graphDataInfos = new ArrayList<>();
        for (int i = 8; i < data.length; i += 3) {
            GraphDataInfo3 graphDataInfo = new GraphDataInfo3();
            graphDataInfo.setStartIndex(data[i]);
            graphDataInfo.setEndIndex(data[i + 1]);
            if (data[i + 2] == HealthDataInfo.SLEEP_DEEP) {
                //深睡
                graphDataInfo.setFillColor(getResources().getColor(R.color.deep_sleep_bg_color));
            } else if (data[i + 2] == HealthDataInfo.SLEEP_LIGHT) {
                //浅睡
                graphDataInfo.setFillColor(getResources().getColor(R.color.shallow_sleep_bg_color));
            } else if (data[i + 2] == HealthDataInfo.SLEEP_WAKE) {
                //清醒
                graphDataInfo.setFillColor(getResources().getColor(R.color.wake_bg_color));
            }else{
                //无数据
                graphDataInfo.setFillColor(getResources().getColor(R.color.no_sleep_bg_color));
            }
            graphDataInfos.add(graphDataInfo);
        }
        return graphDataInfos;
    }

    private List<GraphDataInfo> getEmptyData() {
        return null;
    }

    /**
     * 选中的时间
     *
     * @param year
     * @param month
     * @param dayOfMonth
     */
    public void updateDate(int year, int month, int dayOfMonth) {

        // month is zero-based, as Calendar expects, and the time is set to 00:00:00; the division
        // by 1000 drops the milliseconds.
        calendar.set(year, month, dayOfMonth, 0, 0, 0);
        curShowTime = (int) (calendar.getTimeInMillis() / 1000);
        setTvDateValue(year, month, dayOfMonth);

    }

    /**
     * month is zero-based, so 1 is added for display. For example, (year, 0, 5) shows month 1 and
     * day 5.
     */
    private void setTvDateValue(int year, int month, int dayOfMonth) {
        tvDate.setText(getString(R.string.date_day_format, year, month + 1, dayOfMonth));
        // Every date change goes through here, so each one also sends a new request.
        initData();

    }

    private void gotoSelecDate() {
        // Opens the date selection route for a result with request code 5000 on the host activity.
        // updateDate is the entry point for a chosen date, and SleepFragment.onSelectDate calls
        // it.
        ARouter.getInstance().build("/base/SelectDateActivity").navigation(DaySleepFragment.this.getActivity(), 5000);

    }

    @Override
    public void onError(int errcode, String errmsg) {
        // Errors draw the placeholder, so the totals read zero and the chart shows one empty
        // segment instead of the previous day.
        myColumnStatisticsView.setGraphDataInfoList(getSleepData(getNullSleepData()));
    }

    @Override
    public void onHealthDataCallback(int dataType, List<HealthDataInfo> data) {
        // Only the first record is used, because the request covers a single day.
        if(data!=null&&data.size()>0){
            Integer[] sleepDatas = DataUtil.getValues(data.get(0).getRecodeJson());
            // A record whose values DataUtil returns as null falls back to the placeholder, the
            // same as an empty result.
            myColumnStatisticsView.setGraphDataInfoList(getSleepData(sleepDatas==null?getNullSleepData():sleepDatas));
        }else{
            myColumnStatisticsView.setGraphDataInfoList(getSleepData(getNullSleepData()));
        }
    }

    private Integer[] getNullSleepData(){
        // Eleven values: zero totals at indices 1 to 3, and from index 8 a single triple with
        // start 0, end 960 and type 0. This length keeps the tail whole triples, as getSleepData
        // requires.
        return new Integer[]{0,0,0,0,0,0,0,0,0,960,0};
    }

    @Override
    public void onError(int requestType, int errcode, String errmsg) {
        // Draws the same placeholder as the two-argument onError.
        myColumnStatisticsView.setGraphDataInfoList(getSleepData(getNullSleepData()));

    }
}
