/*
 * Shows one day of temperature readings, both as a list and as a 24-hour line graph. curShowTime
 * holds that day's start in epoch seconds. initData requests temperature records for it through
 * the sleep presenter. The arrows move one day at a time. The date text opens a date picker, and
 * updateDate applies whatever date comes back. onHealthDataCallback rebuilds the list data and the
 * graph data in place. Each graph point gets its time of day in seconds and a value converted to
 * Celsius. The calendar is only created in initView, so clicks and updateDate depend on initView
 * having run.
 */
package com.elvadex.health.fragment.temp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.statisticsview.GraphView2;
import com.example.statisticsview.pojo.GraphDataInfo4;
import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.health.R;
import com.elvadex.health.adapter.TempAdapter;
import com.elvadex.health.contract.SleepContract;
import com.elvadex.health.entity.HealthDataInfo;
import com.elvadex.health.presenter.SleepPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TempFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TempFragment extends BaseMVPFragment<SleepPresenter> implements SleepContract.View, View.OnClickListener {
    private AppCache appCache = AppCache.getInstance();
    private static final String ARG_PARAM1 = "param1";

    private RecyclerView recyclerView;

    private TempAdapter adapter;

    private GraphView2 graphView;

    /**
     * The adapter is given this same list, and the callback clears and refills it.
     */
    private List<HealthDataInfo> datas = new ArrayList<>();

    private ImageView ivCalendarLastMonth;
    private TextView tvDate;
    private ImageView ivCalendarNextMonth;


    public TempFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TempFragment.
     */
    public static TempFragment newInstance(int param1) {
        TempFragment fragment = new TempFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // DATA_TYPE_TEMP data is requested for one day, from curShowTime to OneDayTimes seconds
        // later.
        presenter.getHealthData(getArguments().getInt("param1"), HealthDataInfo.DATA_TYPE_TEMP, curShowTime, curShowTime + TimeUtil.OneDayTimes);
    }

    @Override
    protected SleepPresenter createPresenter() {
        return new SleepPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_temp;
    }

    @Override
    protected void initView(View rootView) {
        adapter = new TempAdapter(R.layout.item_temp_data, datas);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        graphView = rootView.findViewById(R.id.graphview_temp);
        // Titles for the graph's x axis are set once here. The points are filled in later by the
        // callback.
        graphView.setGraphTitleDatas(getStatisticsTitle());
        graphView.setGraphDataInfoList(grapDatas);


        // UI Initialization

        ivCalendarLastMonth = rootView.findViewById(R.id.iv_calendar_last_month);
        tvDate = rootView.findViewById(R.id.tv_calendar_date);
        ivCalendarNextMonth = rootView.findViewById(R.id.iv_calendar_next_month);
        bindOnClick(this, tvDate, ivCalendarLastMonth, ivCalendarNextMonth);
        // onClick and updateDate need this Calendar, so neither can run before initView.
        calendar = Calendar.getInstance();
        setTvDateValue(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void gotoBpInfo(HealthDataInfo info) {
        ARouter.getInstance().build("/healths/BloPrsInfoActivity")
                .withParcelable("info", info)
                .navigation();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHealthDataCallback(int type, List<HealthDataInfo> data) {
        this.datas.clear();
        this.grapDatas.clear();
        if (null != data && data.size() > 0) {
            // Records are walked from last to first. The list view therefore gets them in reverse
            // order.
            for (int i = data.size() - 1; i >= 0; i--) {
                HealthDataInfo info = data.get(i);
                this.datas.add(info);
                GraphDataInfo4 graphDataInfo = new GraphDataInfo4();
                Calendar ca = Calendar.getInstance();
                // getCreated is taken as milliseconds. Its time of day becomes the x index, so
                // 14:30:15 gives 14*3600+30*60+15 = 52215.
                ca.setTimeInMillis(info.getCreated());
                graphDataInfo.setIndex(ca.get(Calendar.HOUR_OF_DAY) * 3600 + ca.get(Calendar.MINUTE) * 60 + ca.get(Calendar.SECOND));
                // The record is split on "_". The second part is the reading and the third is its
                // unit, as in "x_98.6_F".
                String[] da = info.getRecodeJson().split("_");
                float dataVlue = Float.parseFloat(da[1]);
                // Fahrenheit is converted to Celsius: 98.6 gives (98.6-32)/1.8 = 37.0.
                if (da[2].equalsIgnoreCase("F")) {
                    dataVlue = ((dataVlue - 32.0f) / 1.8f);
                }
                graphDataInfo.setData(dataVlue);
                // Inserting at index 0 during the reverse walk puts the graph points back in the
                // records' own order.
                grapDatas.add(0, graphDataInfo);
            }
        }

        adapter.setNewData(datas);
        graphView.setGraphDataInfoList(this.grapDatas);
    }

    private void showValue(Integer[] values) {

    }

    @Override
    public void onError(int errcode, String errmsg) {

    }

    @Override
    public void onError(int type, int errcode, String errmsg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    private Calendar calendar;
    /**
     * Starts at today's start in epoch seconds. The arrows and updateDate move it one day at a
     * time.
     */
    private int curShowTime = TimeUtil.getTodayStartTime();
    private List<GraphDataInfo4> grapDatas = new ArrayList<>();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == tvDate.getId()) {
            gotoSelecDate();
        } else if (id == ivCalendarLastMonth.getId()) {
            calendar.setTimeInMillis(this.curShowTime * 1000L);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            this.curShowTime = (int) (calendar.getTimeInMillis() / 1000);
            setTvDateValue(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            initData();
        } else if (id == ivCalendarNextMonth.getId()) {
            calendar.setTimeInMillis(this.curShowTime * 1000L);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            // The next arrow stops at today. A day after today's start is refused, and the shown
            // date stays as it is.
            if (calendar.getTimeInMillis() / 1000 > TimeUtil.getTodayStartTime()) {
                return;
            }
            this.curShowTime = (int) (calendar.getTimeInMillis() / 1000);
            setTvDateValue(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            initData();
        }
    }

    private void gotoSelecDate() {
        // Opens the date picker through the host activity with request code 6000. The chosen date
        // comes back through updateDate.
        ARouter.getInstance().build("/base/SelectDateActivity")
                .navigation(getActivity(), 6000);
    }

    public void updateDate(int year, int month, int dayOfMonth) {
        // month is zero-based, the same as Calendar.MONTH. The time is set to midnight, so
        // curShowTime becomes the chosen day's start.
        calendar.set(year, month, dayOfMonth, 0, 0, 0);
        curShowTime = (int) (calendar.getTimeInMillis() / 1000);
        setTvDateValue(year, month, dayOfMonth);
        initData();
    }

    private void setTvDateValue(int year, int month, int dayOfMonth) {
        tvDate.setText(getString(R.string.date_day_format, year, month + 1, dayOfMonth));
    }

    private List<String> getStatisticsTitle() {
        List<String> titles = new ArrayList<>();
        // Makes 25 axis titles for hours 0 to 24. Only every third hour is labelled, padded to two
        // digits ("00:00", "03:00" ... "24:00"), and the rest are empty.
        for (int i = 0; i < 25; i++) {
            String v = "";
            if (i < 10) {
                if (i % 3 == 0) {
                    v = "0" + i + ":00";
                }
            } else {
                if (i % 3 == 0) {
                    v = "" + i + ":00";
                }
            }
            titles.add(v);
        }
        return titles;
    }
}
