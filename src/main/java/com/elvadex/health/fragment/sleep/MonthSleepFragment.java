/*
 * Shows a month of sleep for one device as three per-day graphs: deep, light and awake minutes.
 * curYear and curMonth select the month. The arrows step them, then updateTvDateValue relabels the
 * date and calls setDataValue, which derives the first and last day times and the day count.
 * initData then requests that whole range from SleepPresenter. onHealthDataCallback puts each
 * record into a day slot by its time and passes the three arrays to initViewData, which turns each
 * array into indexed points with getShowValue. dayOfMonth and curShowTime must still match the
 * requested month when the reply arrives, because they size and index the arrays.
 */
package com.elvadex.health.fragment.sleep;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.statisticsview.GraphView2;
import com.example.statisticsview.pojo.GraphDataInfo;
import com.example.statisticsview.pojo.GraphDataInfo4;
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

public class MonthSleepFragment extends BaseMVPFragment<SleepPresenter> implements View.OnClickListener, SleepContract.View {

    private static final String ARG_PARAM1 = "param1";
    private BaseActivity baseActivity;
    private int deviceId;
    private AppCache appCache = AppCache.getInstance();
    private TextView tvStep, tvCal, tvDistance, tvDistanceUnit, tvDate;
    private GraphView2 deepSleepGraphView, shallowSleepGraphView, noSleepGraphView;
    private ImageView ivCalendarLastMonth, ivCalendarNextMonth;
    /**
     * All three are set in setDataValue. curShowTime is the first day of the shown month and
     * lastShowTime its last day, both in seconds as given by TimeUtil; dayOfMonth is the day count
     * derived from them.
     */
    private int curShowTime, lastShowTime, dayOfMonth;
    private List<GraphDataInfo> emptyGraphDataInfoList;
    /**
     * Created with the fragment and never moved, so it holds the month at creation time and sets
     * the upper limit for the next-month arrow.
     */
    private Calendar calendar = Calendar.getInstance();
    private int curYear = calendar.get(Calendar.YEAR);
    /**
     * Zero-based, like Calendar.MONTH; date_month_format is given curMonth + 1.
     */
    private int curMonth = calendar.get(Calendar.MONTH);



    public MonthSleepFragment() {
    }


    /**
     * Use this factory: initView reads the device id from the param1 argument.
     */
    public static MonthSleepFragment newInstance(int param1) {
        MonthSleepFragment fragment = new MonthSleepFragment();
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
        return R.layout.fragment_sleep_month;
    }

    @Override
    protected void initView(View rootView) {
        baseActivity = (BaseActivity) getActivity();
        deviceId = getArguments().getInt(ARG_PARAM1);
        deepSleepGraphView = rootView.findViewById(R.id.graphview_deep_sleep);
        shallowSleepGraphView = rootView.findViewById(R.id.graphview_shallow_sleep);
        noSleepGraphView = rootView.findViewById(R.id.graphview_no_sleep);
        ivCalendarLastMonth = rootView.findViewById(R.id.iv_calendar_last_month);
        tvDate = rootView.findViewById(R.id.tv_calendar_date);
        ivCalendarNextMonth = rootView.findViewById(R.id.iv_calendar_next_month);
        tvStep = rootView.findViewById(R.id.tv_step);
        tvCal = rootView.findViewById(R.id.tv_cal);
        tvDistance = rootView.findViewById(R.id.tv_distance);
        tvDistanceUnit = rootView.findViewById(R.id.tv_distance_unit);
        curShowTime=TimeUtil.getFirstDayOfMonth(curYear,curMonth);
        // updateTvDateValue already runs setDataValue, so from here on lastShowTime and dayOfMonth
        // match the starting month.
        updateTvDateValue();
        setDataValue();
        bindOnClick(this, ivCalendarLastMonth, ivCalendarNextMonth);
    }

    @Override
    protected void initData() {
        // The range runs from the month's first day to its last day, so one request returns every
        // record of the month.
        presenter.getHealthData(deviceId, HealthDataInfo.DATA_TYPE_SLEEP,curShowTime,lastShowTime);
    }

    private void initViewData(int[] deepDatas, int[] shallowDatas, int[] noSleepDatas) {
        // Each view gets its own list of points from its array, one point per day.
        deepSleepGraphView.setGraphDataInfoList(getShowValue(deepDatas));
        shallowSleepGraphView.setGraphDataInfoList(getShowValue(shallowDatas));
        noSleepGraphView.setGraphDataInfoList(getShowValue(noSleepDatas));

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
        // Refetches the shown month on every resume.
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivCalendarLastMonth.getId()) {

            // Going back from January (0) wraps to December (11) of the previous year.
            if (curMonth - 1 < 0) {
                curMonth=11;
                curYear--;
            }else{
                curMonth=curMonth-1;
            }
            // setDataValue, reached through updateTvDateValue, recomputes curShowTime,
            // lastShowTime and dayOfMonth before initData sends the request. Both the request
            // range and the later array sizes therefore follow the new month.
            curShowTime=TimeUtil.getFirstDayOfMonth(curYear,curMonth);
            updateTvDateValue();
            initData();
        } else if (v.getId() == ivCalendarNextMonth.getId()) {
            // The step is refused when, in the same year, the next month would pass calendar's
            // month. In an earlier year it always goes through, and December wraps to January of
            // the next year.
            if (curMonth + 1 > calendar.get(Calendar.MONTH)&&curYear==calendar.get(Calendar.YEAR)) {
                return;
            }
            if(curMonth+1>11){
                curMonth=0;
                curYear++;
            }else{
                curMonth=curMonth+1;
            }
            curShowTime=TimeUtil.getFirstDayOfMonth(curYear,curMonth);
            updateTvDateValue();
            initData();
        }
    }

    private void updateTvDateValue() {
        tvDate.setText(getString(R.string.date_month_format, curYear, curMonth+1));
        setDataValue();
    }

    private List<GraphDataInfo4> getShowValue(int[] datas) {
        List<GraphDataInfo4> graphDataInfoList = new ArrayList<>();
        // The index is the array position, so day 1 of the month is index 0.
        for (int i = 0; i < datas.length; i++) {
            GraphDataInfo4 graphDataInfo = new GraphDataInfo4();
            graphDataInfo.setData(datas[i]);
            graphDataInfo.setIndex(i);
            graphDataInfoList.add(graphDataInfo);
        }
        return graphDataInfoList;
    }

    private List<String> getStatisticsTitle() {
        List<String> list = new ArrayList<>();
        // The labels are plain numbers from 1 through dayOfMonth, so a 28-day month gets 28
        // labels.
        for (int i = 1; i <= dayOfMonth; i++) {
            list.add(i + "");
        }
        return list;
    }

    private void setDataValue() {
        curShowTime=TimeUtil.getFirstDayOfMonth(curYear,curMonth);
        lastShowTime=TimeUtil.getLastDayOfMonth(curYear,curMonth);
        // Day count from the two bounds. If the last day starts 30 day lengths after the first,
        // this gives 31. The division rounds, so a 23- or 25-hour day in the month does not change
        // the count.
        dayOfMonth=(lastShowTime-curShowTime+TimeUtil.OneDayTimes/2)/TimeUtil.OneDayTimes+1;
        // Only the deep-sleep graph is given the day labels.
        deepSleepGraphView.setGraphTitleDatas(getStatisticsTitle());
    }

    @Override
    public void onError(int errcode, String errmsg) {

    }

    /**
     * data must not be null. Records whose time falls outside the shown month are skipped. Days
     * without a record stay 0, and a second record for the same day overwrites the first.
     */
    @Override
    public void onHealthDataCallback(int dataType, List<HealthDataInfo> data) {
        // The arrays are sized from the dayOfMonth set by the latest setDataValue, and every slot
        // starts at 0.
        int[] deepDatas=new int[dayOfMonth];
        int[] shallowDatas=new int[dayOfMonth];
        int[] noSleepDatas=new int[dayOfMonth];
        for (HealthDataInfo healthDataInfo : data) {
            Integer[] sleepDatas = DataUtil.getValues(healthDataInfo.getRecodeJson());
            if (sleepDatas==null) {
                continue;
            }
            // The slot is rounded to the nearest day because half a day is added before dividing.
            // A record 2 days and 5 hours after curShowTime goes to index 2, and one 2 days and 13
            // hours after it goes to 3.
            int dataIndex=(healthDataInfo.getRecordTime()-curShowTime+TimeUtil.OneDayTimes/2)/TimeUtil.OneDayTimes;
            // The explicit lower bound is needed because of that rounding. Java division truncates
            // toward zero, so a record less than a day and a half before the month start would
            // otherwise get index 0.
            if (healthDataInfo.getRecordTime()<curShowTime||dataIndex>=dayOfMonth) {
                continue;
            }
            // Positions 1, 2 and 3 are the same deep, light and awake minutes that
            // DaySleepFragment.getSleepData reads.
            deepDatas[dataIndex]=sleepDatas[1];
            shallowDatas[dataIndex]=sleepDatas[2];
            noSleepDatas[dataIndex]=sleepDatas[3];
        }
        initViewData(deepDatas,shallowDatas,noSleepDatas);
    }

    @Override
    public void onError(int requestType, int errcode, String errmsg) {

    }
}
