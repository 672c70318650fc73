/*
 * Shows one week of step counts as a seven-column chart, with arrows that move the shown week back
 * or forward by seven days. curShowTime holds the week's first day in epoch seconds. Each move
 * calls updateTvDateValue, which rewrites the range label and asks the presenter for data again
 * through initData. The presenter answers in onHealthDataCallback, which sums each record into a
 * slot for its weekday. getColumnData then turns the seven slots into chart entries, each titled
 * from the weeks string array. A failed request draws an all-zero week.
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WeekSportFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WeekSportFragment extends BaseMVPFragment<SportPresenter> implements View.OnClickListener, SportContract.View {
    private AppCache appCache = AppCache.getInstance();
    private static final String ARG_PARAM1 = "param1";
    private BaseActivity baseActivity;
    private int deviceId;
    private List<GraphDataInfo> emptyGraphDataInfoList;
    private ColumnStatisticsView myColumnStatisticsView;

    private ImageView ivCalendarLastMonth;
    private TextView tvDate;
    private ImageView ivCalendarNextMonth;
    /**
     * Epoch seconds, not milliseconds. It is multiplied by 1000L wherever it goes into the
     * Calendar.
     */
    private int curShowTime = TimeUtil.getFirstDayOfWeek();
    private Calendar calendar = Calendar.getInstance();

    private OneStyleRoundProgressBar oneStyleRoundProgressBar;
    private TextView tvStep;
    private TextView tvCal;
    private TextView tvDistance;
    private TextView tvDistanceUnit;
    private String[] weeks;

    public WeekSportFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment WeekSportFragment.
     */
    public static WeekSportFragment newInstance(int param1) {
        WeekSportFragment fragment = new WeekSportFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // DATA_TYPE_STEP data is requested from the week start to six OneDayTimes later, covering
        // the seven day starts of the week.
        presenter.getHealthData(deviceId, HealthDataInfo.DATA_TYPE_STEP, curShowTime, curShowTime + TimeUtil.OneDayTimes * 6);
    }

    @Override
    protected SportPresenter createPresenter() {
        return new SportPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sport_week;
    }

    @Override
    protected void initView(View rootView) {
        baseActivity = (BaseActivity) getActivity();
        deviceId = getArguments().getInt("param1");
        weeks = getResources().getStringArray(R.array.weeks);
        // UI Initialization
        myColumnStatisticsView = rootView.findViewById(R.id.my_column_statistics_view); // 柱形图
        ivCalendarLastMonth = rootView.findViewById(R.id.iv_calendar_last_month);
        tvDate = rootView.findViewById(R.id.tv_calendar_date);
        ivCalendarNextMonth = rootView.findViewById(R.id.iv_calendar_next_month);
        oneStyleRoundProgressBar = rootView.findViewById(R.id.one_style_round_progress_bar);
        tvStep = rootView.findViewById(R.id.tv_step);
        tvCal = rootView.findViewById(R.id.tv_cal);
        tvDistance = rootView.findViewById(R.id.tv_distance);
        tvDistanceUnit = rootView.findViewById(R.id.tv_distance_unit);

        // updateTvDateValue also calls initData, so a request is sent here, and onResume sends
        // another one.
        updateTvDateValue();
        bindOnClick(this, ivCalendarLastMonth, ivCalendarNextMonth);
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
        initData();
    }

    @Override
    public void onError(int errcode, String errmsg) {
        // An array of seven nulls becomes seven zero columns, which clears the chart after an
        // error.
        initCalColumnView(getColumnData(new Integer[7]));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化卡路里柱状图
     */
    private void initCalColumnView(List<GraphDataInfo> colGraphDataInfoList) {
        myColumnStatisticsView.setGraphDataInfoList(colGraphDataInfoList);
        myColumnStatisticsView.startMyAnimation();
        // The total comes back from the chart after the new list is set, so the label shows the
        // sum of the columns drawn.
        int total = (int) myColumnStatisticsView.getTotal();
        tvStep.setText("" + total);
    }

    /**
     * 获取显示的数据
     */
    private List<GraphDataInfo> getColumnData(Integer[] datas) {
        // A new list is built on every call. weeks is read in step with the seven-slot array, so
        // it must not have more than seven entries.
        emptyGraphDataInfoList = new ArrayList<>();
        emptyGraphDataInfoList.clear();
        for (int i = 0; i < weeks.length; i++) {
            // A day with no record keeps a null slot, and that is drawn as 0.
            int step = datas[i] == null ? 0 : datas[i];
            GraphDataInfo graphDataInfo = new GraphDataInfo();
            graphDataInfo.setyData(step);
            graphDataInfo.setxScaleTitle(weeks[i]);
            emptyGraphDataInfoList.add(graphDataInfo);
        }
        int total = (int) myColumnStatisticsView.getTotal();
        tvStep.setText("" + total);
        return emptyGraphDataInfoList;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ivCalendarLastMonth.getId()) {
            // Multiplying by the long 1000L keeps seconds-to-milliseconds from overflowing int.
            calendar.setTimeInMillis(this.curShowTime * 1000L);
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            this.curShowTime = (int) (calendar.getTimeInMillis() / 1000);
            updateTvDateValue();
        } else if (id == ivCalendarNextMonth.getId()) {
            calendar.setTimeInMillis(this.curShowTime * 1000L);
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            // The next arrow is refused if the new start would be later than today's start. For
            // example, when today is the week's first day, +7 days lands past today and the week
            // stays as it is.
            if (calendar.getTimeInMillis() / 1000 > TimeUtil.getTodayStartTime()) {
                return;
            }
            this.curShowTime = (int) (calendar.getTimeInMillis() / 1000);
            updateTvDateValue();
        }
    }

    private void updateTvDateValue() {
        calendar.setTimeInMillis(this.curShowTime * 1000L);
        int year = calendar.get(Calendar.YEAR);//年
        int month = calendar.get(Calendar.MONTH);//月
        int day = calendar.get(Calendar.DAY_OF_MONTH);//日（周）
        // The end of the label is six days after the start: a week from the 3rd runs to the 9th.
        calendar.setTimeInMillis((this.curShowTime + TimeUtil.OneDayTimes * 6) * 1000L);
        int year2 = calendar.get(Calendar.YEAR);//年
        int month2 = calendar.get(Calendar.MONTH);//月
        int day2 = calendar.get(Calendar.DAY_OF_MONTH);//日（周）
        // Calendar.MONTH counts from zero, so 1 is added to both months for display.
        tvDate.setText(getString(R.string.date_week_format, year, month + 1, day,  month2 + 1, day2));
        initData();
    }

    @Override
    public void onHealthDataCallback(List<HealthDataInfo> data) {
        // There is one slot per day of the week. A record at curShowTime + 2 * OneDayTimes lands
        // in slot 2. A record outside the requested week is skipped. A later record for the same
        // day overwrites an earlier one.
        Integer[] data0 = new Integer[7];
        for (HealthDataInfo info : data) {
            String json = info.getRecodeJson();
            Integer[] recodes = DataUtil.getValues(json);
            if (recodes == null) {
                continue;
            }
            int value = 0;
            for (Integer integer : recodes) {
                // Values of zero or less are left out of the sum, so [100, -1, 50] gives 150.
                if (integer > 0) {
                    value += integer;
                }
            }
            // The range check comes before indexing. Without it, a record outside the week would
            // compute a slot outside 0..6.
            if (info.getRecordTime() < curShowTime || info.getRecordTime() >= curShowTime + 7 * TimeUtil.OneDayTimes) {
                continue;
            }
            data0[(info.getRecordTime() - curShowTime) / TimeUtil.OneDayTimes] = value;
        }
        initCalColumnView(getColumnData(data0));
    }
}
