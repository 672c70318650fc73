/*
 * Shows one month of step data as one column per day, with the month's total in tvStep. curYear
 * and curMonth select the month. setDataValue turns them into the first-day time, the last-day
 * time and the day count, and updateTvDateValue relabels and calls initData. The arrow buttons
 * change the month and call setDataValue before updateTvDateValue, so the request uses the new
 * bounds. Results arrive in onHealthDataCallback, which sums each record into its day slot, or in
 * onError, and both feed getColumnData and then initCalColumnView.
 */
package com.elvadex.health.fragment.sport;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.roundprogressbar.OneStyleRoundProgressBar;
import com.example.statisticsview.ColumnStatisticsView;
import com.example.statisticsview.pojo.GraphDataInfo;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.health.fragment.heartrate.DataUtil;
import com.elvadex.health.R;
import com.elvadex.health.contract.SportContract;
import com.elvadex.health.entity.HealthDataInfo;
import com.elvadex.health.presenter.SportPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthSportFragment extends BaseMVPFragment<SportPresenter> implements View.OnClickListener, SportContract.View {
    private static final String ARG_PARAM1 = "param1";
    private ColumnStatisticsView myColumnStatisticsView;
    private ImageView ivCalendarLastMonth;
    private TextView tvDate;
    private ImageView ivCalendarNextMonth;
    private AppCache appCache = AppCache.getInstance();
    /**
     * Set once at construction and never moved, so it keeps the month and year in which the
     * fragment was created. onClick compares against it to block months after that one.
     */
    private Calendar calendar = Calendar.getInstance();
    private int curYear = calendar.get(Calendar.YEAR);
    private int curMonth = calendar.get(Calendar.MONTH);
    /**
     * Holds the first-day time, the value from getLastDayOfMonth and the number of days. All three
     * are set together in setDataValue and must stay in step.
     */
    private int curShowTime, lastShowTime, dayOfMonth;
    private TextView tvStep;
    private TextView tvCal;
    private TextView tvDistance;
    private TextView tvDistanceUnit;
    private OneStyleRoundProgressBar oneStyleRoundProgressBar;
    private int deviceId;
    private BaseActivity baseActivity;

    public static MonthSportFragment newInstance(int deviceId) {
        MonthSportFragment fragment = new MonthSportFragment();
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
        return R.layout.fragment_sport_month;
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

        updateTvDateValue();
        // Computes the month bounds used by requests and the size of the day-slot arrays.
        setDataValue();
        bindOnClick(this, ivCalendarLastMonth, ivCalendarNextMonth);
    }

    @Override
    protected void initData() {
        // DATA_TYPE_STEP from the month's first day to the value from getLastDayOfMonth.
        presenter.getHealthData(deviceId, HealthDataInfo.DATA_TYPE_STEP, curShowTime, lastShowTime);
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
        // Reloads on every resume with the current bounds.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(int errcode, String errmsg) {
        // An array of dayOfMonth nulls becomes zero-height columns, one per day of the shown
        // month.
        initCalColumnView(getColumnData(new Integer[dayOfMonth]));
    }


    private void initCalColumnView(List<GraphDataInfo> colGraphDataInfoList) {
        myColumnStatisticsView.setGraphDataInfoList(colGraphDataInfoList);
        myColumnStatisticsView.startMyAnimation();
        int total = (int) myColumnStatisticsView.getTotal();
        tvStep.setText("" + total);
    }

    private List<GraphDataInfo> emptyGraphDataInfoList;

    /**
     * Builds one column per day of the month, labelled with the day number.
     */
    private List<GraphDataInfo> getColumnData(Integer datas[]) {
        emptyGraphDataInfoList = new ArrayList<>();
        emptyGraphDataInfoList.clear();
        for (int i = 0; i < datas.length; i++) {
            // Slot i is day i + 1, so its label is the day number; null slots count as 0.
            int cal = datas[i] == null ? 0 : datas[i];
            GraphDataInfo g = new GraphDataInfo();
            g.setyData(cal);
            String title = (i + 1) + "";
            g.setxScaleTitle(title);
            emptyGraphDataInfoList.add(g);
        }
        int total = (int) myColumnStatisticsView.getTotal();
        tvStep.setText("" + total);
        return emptyGraphDataInfoList;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivCalendarLastMonth.getId()) {
            // Going back from January wraps to December of the previous year.
            if (curMonth - 1 < 0) {
                curMonth = 11;
                curYear--;
            } else {
                curMonth--;
            }
            setDataValue();
            updateTvDateValue();
        } else if (v.getId() == ivCalendarNextMonth.getId()) {
            // Moving forward is blocked once the shown month reaches the creation-time month in
            // the creation-time year. For example, if the fragment was created in May and May is
            // shown, the click is ignored. Earlier years are not limited by this check.
            if (curMonth + 1 > calendar.get(Calendar.MONTH) && curYear == calendar.get(Calendar.YEAR)) {
                return;
            }
            // Moving forward from December wraps to January of the next year.
            if (curMonth + 1 > 11) {
                curMonth = 0;
                curYear++;
            } else {
                curMonth++;
            }
            setDataValue();
            updateTvDateValue();
        }
    }

    private void setDataValue() {
        curShowTime = TimeUtil.getFirstDayOfMonth(curYear, curMonth);
        lastShowTime = TimeUtil.getLastDayOfMonth(curYear, curMonth);
        // Adding half a day before dividing rounds the gap to the nearest whole day, so a gap an
        // hour short or long still counts correctly. For example, a gap of 30 days gives 30, and
        // adding 1 for the first day gives 31.
        dayOfMonth = (lastShowTime - curShowTime + TimeUtil.OneDayTimes / 2) / TimeUtil.OneDayTimes + 1;
    }

    private void updateTvDateValue() {
        // curMonth is zero-based, hence the + 1.
        tvDate.setText(getString(R.string.date_month_format, curYear, curMonth + 1));
        initData();
    }

    @Override
    public void onHealthDataCallback(List<HealthDataInfo> sportDataInfos) {
        // Days with no record stay null and are drawn as 0.
        Integer[] cals = new Integer[dayOfMonth];
        for (HealthDataInfo healthDataInfo : sportDataInfos) {
            Integer xdata[] = DataUtil.getValues(healthDataInfo.getRecodeJson());
            if (xdata == null) {
                continue;
            }

            // Sum the positive hourly values of the day
            int cal = 0;
            // Negative values are left out of the sum, so they cannot lower a day's total.
            for (int i : xdata) {
                if (i > 0) {
                    cal += i;
                }
            }
            // Uses the same half-day rounding as dayOfMonth. For example, a record two days and
            // one hour after curShowTime maps to index 2, which is labelled day 3.
            int dataIndex = (healthDataInfo.getRecordTime() - curShowTime + TimeUtil.OneDayTimes / 2) / TimeUtil.OneDayTimes;
            // A record just before curShowTime can still round to index 0, so the raw time is
            // checked as well, and indexes past the last day are dropped. A later record for the
            // same day overwrites an earlier one.
            if (healthDataInfo.getRecordTime() < curShowTime || dataIndex >= dayOfMonth) {
                continue;
            }
            cals[dataIndex] = cal;
        }
        initCalColumnView(getColumnData(cals));
    }
}
