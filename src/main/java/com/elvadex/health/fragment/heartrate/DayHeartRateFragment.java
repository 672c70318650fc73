/*
 * Shows one day of a device's heart rate as a graph, plus the maximum, minimum, average and a
 * count of out-of-range values. curShowTime holds the start of the shown day in seconds. The
 * arrows, updateDate and onResume move or reuse it and call initData, which passes it to the
 * presenter as both time bounds. The first returned record's JSON is read as a value array, with
 * nulls shown as zero, under a 25-label time axis. On error, or with no usable data, 144 empty
 * slots are shown instead. The next arrow stops at today.
 */
package com.elvadex.health.fragment.heartrate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.statisticsview.GraphView2;
import com.example.statisticsview.pojo.GraphDataInfo4;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.constants.CodeUtil;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.health.R;
import com.elvadex.health.contract.HeartRateContract;
import com.elvadex.health.entity.HealthDataInfo;
import com.elvadex.health.presenter.HeartRatePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日心率
 */
public class DayHeartRateFragment extends BaseMVPFragment<HeartRatePresenter> implements View.OnClickListener, HeartRateContract.View {

  private static final String ARG_PARAM1 = "param1";
  private GraphView2 graphView;
  private ImageView ivCalendarLastMonth;
  private ImageView ivCalendarNextMonth;
  private TextView tvDate;
  private AppCache appCache = AppCache.getInstance();
  private BaseActivity baseActivity;

  private TextView tvMax;
  private TextView tvAvg;
  private TextView tvMin;
  private TextView tvAbnormal;
  /**
   * Seconds since the epoch, as the * 1000L conversions below show; starts at
   * TimeUtil.getTodayStartTime().
   */
  private int curShowTime = TimeUtil.getTodayStartTime();
  private Calendar calendar;
  private int deviceId;


  public static DayHeartRateFragment newInstance(int param1) {
    DayHeartRateFragment fragment = new DayHeartRateFragment();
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
  public void showLoading() {
    baseActivity.showBaseLoading();
  }

  @Override
  public void hideLoading() {
    baseActivity.hideBaseLoading();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_heart_rate_day;
  }

  @Override
  protected void initView(View rootView) {
    // Assumes the host is a BaseActivity; showLoading and hideLoading go through it.
    baseActivity = (BaseActivity) getActivity();
    deviceId = getArguments().getInt(ARG_PARAM1);
    ivCalendarLastMonth = rootView.findViewById(R.id.iv_calendar_last_month);
    tvDate = rootView.findViewById(R.id.tv_calendar_date);
    ivCalendarNextMonth = rootView.findViewById(R.id.iv_calendar_next_month);
    graphView = rootView.findViewById(R.id.graphview_heart_rate);
    tvMax = rootView.findViewById(R.id.tv_max);
    tvAvg = rootView.findViewById(R.id.tv_avg);
    tvMin = rootView.findViewById(R.id.tv_min);
    tvAbnormal = rootView.findViewById(R.id.tv_abnormal_health_rate);

    bindOnClick(this, tvDate, ivCalendarLastMonth, ivCalendarNextMonth);
    calendar = Calendar.getInstance();

    // Calendar.MONTH is zero-based; setTvDateValue adds one for display.
    setTvDateValue(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
  }

  @Override
  protected void initData() {
    presenter.getHealthData(deviceId, HealthDataInfo.DATA_TYPE_HEART_RATE, curShowTime, curShowTime);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads the shown day each time the fragment resumes.
    initData();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onError(int errcode, String errmsg) {
    // Resets the chart with 144 null slots (24*6). getShowValue turns them into zeros, so max,
    // min, average and abnormal all show 0.
    showValue(new Integer[24*6]);
  }

  private List<GraphDataInfo4> getShowValue(Integer[] datas) {
    List<GraphDataInfo4> list = new ArrayList<>();

    // Points are numbered from 1, and a null value becomes 0, which DataUtil treats as no reading.
    // For example, [null, 72] gives points (1, 0) and (2, 72).
    for (int i = 1; i <= datas.length; i++) {
      int val = datas[i-1] == null ? 0 : datas[i-1];
      GraphDataInfo4 graphDataInfo = new GraphDataInfo4();
      graphDataInfo.setData(val);
      graphDataInfo.setIndex(i);
      list.add(graphDataInfo);
    }

    return list;
  }

  private List<String> getStatisticsTitle() {
    List<String> list = new ArrayList<>();
    // Makes 25 labels for hours 0 through 24. Only every third hour gets text: 00:00, 03:00,
    // 06:00, 09:00, 12:00 and so on up to 24:00. The rest are empty strings, so the slots stay
    // evenly spaced.
    for (int i = 0; i < 25; i++) {
      String str = "";
      if (i < 10){
        if (i % 3 == 0){
          str = "0" + i + ":00";
        }
      } else {
        if (i % 3 == 0){
          str = i + ":00";
        }
      }

      list.add(str);
    }

    return list;
  }

  @Override
  public void onClick(View v) {
    int resId = v.getId();
    if (resId == tvDate.getId()) {
      gotoSelecDate();
    } else if (resId == ivCalendarLastMonth.getId()) {
      // 上一天
      // curShowTime is in seconds while Calendar takes milliseconds. The long factor keeps the
      // product from overflowing int.
      calendar.setTimeInMillis(curShowTime * 1000L);
      // Calendar handles month and year rollover; for example, stepping back from the 1st of a
      // month lands on the last day of the previous month.
      calendar.add(Calendar.DAY_OF_MONTH, -1);
      curShowTime = (int) (calendar.getTimeInMillis() / 1000);
      setTvDateValue(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
      initData();
    } else if (resId == ivCalendarNextMonth.getId()) {
      // 下一天
      calendar.setTimeInMillis(curShowTime * 1000L);
      calendar.add(Calendar.DAY_OF_MONTH, 1);
      // Refuses to step past today: if the next day would start after today's start, nothing
      // changes and nothing reloads.
      if (calendar.getTimeInMillis() / 1000 > TimeUtil.getTodayStartTime()) return;
      curShowTime = (int) (calendar.getTimeInMillis() / 1000);
      setTvDateValue(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
      initData();
    }
  }

  private void gotoSelecDate() {
    // Opened for a result with request code SELECT_DATE_HEART_RATE_DAY.
    ARouter.getInstance().build("/base/SelectDateActivity")
        .navigation(getActivity(), CodeUtil.SELECT_DATE_HEART_RATE_DAY);
  }

  public void updateDate(int year, int month, int day) {
    // Month is zero-based, as Calendar expects. Milliseconds are left as they were, but dividing
    // by 1000 drops them, so curShowTime is still the exact start of the day.
    calendar.set(year, month, day, 0, 0, 0);
    curShowTime = (int) (calendar.getTimeInMillis()/1000);
    setTvDateValue(year, month, day);
    initData();
  }

  private void setTvDateValue(int year, int month, int day) {
    tvDate.setText(getString(R.string.date_day_format, year, month + 1, day));
  }

  @Override
  public void onHealthDataCallback(List<HealthDataInfo> data) {
    // Starts as 144 nulls, so null or empty data shows a blank day.
    Integer[] healths = new Integer[24 * 6];
    if (null != data && data.size() > 0) {
      // Only the first record is read. getValues returns null for JSON it cannot parse as an
      // integer array, and that null is replaced below.
      healths = DataUtil.getValues(data.get(0).getRecodeJson());
    }

    showValue(healths == null ? new Integer[24 * 6] : healths);
  }

  private void showValue(Integer[] values){
    List<GraphDataInfo4> list = getShowValue(values);
    graphView.setGraphDataInfoList(list);
    graphView.setGraphTitleDatas(getStatisticsTitle());


    // The statistics use the same list as the graph. Min, average and abnormal skip zeros as
    // missing readings, while max simply never goes below 0.
    tvMax.setText("" + DataUtil.getMaxValue(list));
    tvMin.setText("" + DataUtil.getMinValue(list));
    // Integer average over non-zero values: 55, 72, 0, 110 gives 237 / 3 = 79.
    tvAvg.setText("" + DataUtil.getAverageValue(list));
    // Counts non-zero values below 60 or above 100: 55, 72, 0, 110 gives 2.
    tvAbnormal.setText("" + DataUtil.getAbnormalCount(list, DataUtil.MIN_HEART_RATE, DataUtil.MAX_HEART_RATE));
  }

}
