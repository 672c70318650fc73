/*
 * Shows one calendar month of a device's heart-rate samples as a graph, along with max, min,
 * average and abnormal-count fields. curYear, curMonth (zero-based) and curShowTime (that month's
 * first day, in seconds) define the month on screen. onClick steps them, refreshes the label and
 * calls initData, which asks the presenter for that month's range. Data coming back through
 * onHealthDataCallback is laid out as 144 slots per day in one array covering the month, then
 * drawn and summarised. The calendar field keeps the creation time and limits how far forward the
 * user can move.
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

public class MonthHeartRateFragment extends BaseMVPFragment<HeartRatePresenter> implements View.OnClickListener, HeartRateContract.View {


    private BaseActivity baseActivity;
    private static final String ARG_PARAM1 = "param1";
    private AppCache appCache = AppCache.getInstance();
    private ImageView ivCalendarLastMonth;
    private TextView tvDate;
    private ImageView ivCalendarNextMonth;
    private GraphView2 graphView;
    private TextView tvMax;
    private TextView tvMin;
    private TextView tvAvg;
    private TextView tvAbnormal;

    /**
     * Read from the arguments in initView and passed with every data request.
     */
    private int deviceId;
    /**
     * initView replaces this value with the start of the shown month; all later code treats it as
     * that month's first day in seconds.
     */
    private int curShowTime = TimeUtil.getFirstDayOfWeek();
    private String weeks[];
    /**
     * Never changed after creation, so it still holds the creation time that onClick uses as the
     * forward limit.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * The month on screen starts as the month in which the fragment was created.
     */
    private int curYear = calendar.get(Calendar.YEAR);
    private int curMonth = calendar.get(Calendar.MONTH);

    public MonthHeartRateFragment() {
    }

    public static MonthHeartRateFragment newInstance(int param1) {
        MonthHeartRateFragment fragment = new MonthHeartRateFragment();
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
        // The requested range runs from the first day of the shown month to the start of its
        // last day. initData also runs on every onResume and on each month change.
        presenter.getHealthData(deviceId, HealthDataInfo.DATA_TYPE_HEART_RATE, curShowTime, TimeUtil.getLastDayOfMonth(curYear, curMonth));
    }

    protected void initView(View view) {
        baseActivity = (BaseActivity) getActivity();
        // Relies on the arguments set by newInstance; without them this throws.
        deviceId = getArguments().getInt(ARG_PARAM1);
        ivCalendarLastMonth = view.findViewById(R.id.iv_calendar_last_month);
        tvDate = view.findViewById(R.id.tv_calendar_date);
        ivCalendarNextMonth = view.findViewById(R.id.iv_calendar_next_month);
        graphView = view.findViewById(R.id.graphview_heart_rate);
        tvMax = view.findViewById(R.id.tv_max);
        tvAvg = view.findViewById(R.id.tv_avg);
        tvMin = view.findViewById(R.id.tv_min);
        tvAbnormal = view.findViewById(R.id.tv_abnormal_health_rate);
        updateTvDateValue();
        // The value is in seconds, which is why every use multiplies it by 1000L.
        curShowTime = TimeUtil.getFirstDayOfMonth(curYear, curMonth);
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
    public void onError(int errcode, String errmsg) {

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

    @Override
    public void onHealthDataCallback(List<HealthDataInfo> data) {
        // Days without a record stay null and are drawn as 0; each day holds 144 ten-minute samples.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(curShowTime * 1000L);
        // The array is sized to the shown month: a 31-day month gives 31 * 144 = 4464 slots,
        // February in a non-leap year 4032.
        Integer[] temp = new Integer[day.getActualMaximum(Calendar.DAY_OF_MONTH) * 144];
        for (HealthDataInfo info : data) {
            Integer[] temp1 = DataUtil.getValues(info.getRecodeJson());
            if (temp1 == null) {
                continue;
            }
            day.setTimeInMillis(info.getRecordTime() * 1000L);
            // Records whose date falls in a different month than the one shown are skipped.
            if (day.get(Calendar.YEAR) != curYear || day.get(Calendar.MONTH) != curMonth) {
                continue;
            }
            // For example, a record dated the 3rd starts at slot (3 - 1) * 144 = 288 and fills 288
            // to 431. A later record for the same day overwrites it, and temp1 needs at least 144
            // values or arraycopy throws.
            int index = (day.get(Calendar.DAY_OF_MONTH) - 1) * 144;
            System.arraycopy(temp1, 0, temp, index, 144);
        }
        List<GraphDataInfo4> list = new ArrayList<>();
        for (int i = 1; i <= temp.length; i++) {
            GraphDataInfo4 graphDataInfo = new GraphDataInfo4();
            graphDataInfo.setData(temp[i - 1] == null ? 0 : temp[i - 1]);
            graphDataInfo.setIndex(i);
            list.add(graphDataInfo);
        }
        // The x range is set again for each month because month lengths differ.
        graphView.setMax(temp.length);
        graphView.setGraphDataInfoList(list);
        graphView.setGraphTitleDatas(getStatisticsTitle());
        // The statistics are computed over the whole list, including the zeros that stand for days
        // without a record.
        tvMax.setText("" + DataUtil.getMaxValue(list));
        tvMin.setText("" + DataUtil.getMinValue(list));
        tvAvg.setText("" + DataUtil.getAverageValue(list));
        tvAbnormal.setText("" + DataUtil.getAbnormalCount(list, DataUtil.MIN_HEART_RATE, DataUtil.MAX_HEART_RATE));
    }

    private List<String> getStatisticsTitle() {
        List<String> datas = new ArrayList<>();
        // One slot per day boundary of the shown month. Each day start is labelled with its day
        // number; the closing boundary stays an empty string so the spacing is kept.
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(curShowTime * 1000L);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // For example, a 28-day February yields 29 entries: "1" to "28", then "".
        for (int i = 0; i <= days; i++) {
            String title = "";
            if (i < days) {
                title = String.valueOf(i + 1);
            }
            datas.add(title);
        }
        return datas;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ivCalendarLastMonth.getId()) {
            // Moving back from January (0) wraps to December (11) of the previous year.
            if ((curMonth - 1) < 0) {
                curMonth = 11;
                curYear--;
            } else {
                curMonth--;
            }
            curShowTime = TimeUtil.getFirstDayOfMonth(curYear, curMonth);
            updateTvDateValue();
            initData();
        } else if (id == ivCalendarNextMonth.getId()) {
            // Forward is blocked past the creation month within the creation year; for example,
            // created in May (4) and showing May, the click returns. Showing any earlier year
            // always lets the user move forward.
            if (((curMonth + 1) > calendar.get(Calendar.MONTH)) && (curYear == calendar.get(Calendar.YEAR))) {
                return;
            }
            // Moving forward from December (11) wraps to January (0) of the next year.
            if ((curMonth + 1) > 11) {
                curMonth = 0;
                curYear++;
            } else {
                curMonth++;
            }
            curShowTime = TimeUtil.getFirstDayOfMonth(curYear, curMonth);
            updateTvDateValue();
            initData();
        }
    }

    private void updateTvDateValue() {
        // Calendar months are zero-based, so one is added for display.
        tvDate.setText(getString(R.string.date_month_format, curYear, (curMonth + 1)));
    }
}
