/*
 * Shows a month calendar grid above a swipeable list of the schedule tasks for the selected day.
 * initData requests tasks of type 1 for the cached gateway id. On success or failure, the
 * callbacks rebuild the grid cells with getDayData and the day's list with getScheduleData, and
 * both look up tasks from the presenter by day timestamp. curYear, curMonth and curShowTime (the
 * displayed month's first day, in seconds) drive the grid, while selectDate drives the list and
 * the highlight. The month arrows move curMonth, recompute curShowTime and refetch; tapping a cell
 * changes selectDate and rebuilds both views.
 */
package com.elvadex.main.fragment.remind;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.LogUtil;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.LinearItemDecoration;
import com.elvadex.main.R;
import com.elvadex.main.adapter.DayAdapter;
import com.elvadex.main.adapter.ScheduleAdapter;
import com.elvadex.main.contract.RobotContract;
import com.elvadex.main.entity.TaskInfo;
import com.elvadex.main.presenter.RobotPresenter;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleFragment extends BaseMVPFragment<RobotPresenter> implements View.OnClickListener,
        RobotContract.TaskListCallback, RobotContract.DelTaskCallback {

    private static final String ARG_PARAM1 = "param1";

    private AppCache appCache = AppCache.getInstance();
    private RecyclerView recyclerView;
    private ImageView ivCalendarLastMonth;
    private TextView tvDate;
    private ImageView ivCalendarNextMonth;
    private List<DayInfo> datas = new ArrayList<>();
    private List<TaskInfo> schedules = new ArrayList<>();
    private DayAdapter dayAdapter;
    private ScheduleAdapter scheduleAdapter;
    private SwipeRecyclerView rvSchedule;
    private String[] weeks;
    private ImageView imgAdd;
    /**
     * Holds seconds, since getDayData multiplies it by 1000; initView replaces this week-based
     * start value with the first day of the current month.
     */
    private int curShowTime = TimeUtil.getFirstDayOfWeek();
    private Calendar calendar = Calendar.getInstance();
    private int curYear = calendar.get(Calendar.YEAR);
    /**
     * Zero-based like Calendar.MONTH, from 0 to 11; the title adds 1 before display.
     */
    private int curMonth = calendar.get(Calendar.MONTH);
    //选中的日期
    private int selectDate = TimeUtil.getTodayStartTime();

    public static ScheduleFragment newInstance(String param1) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RobotPresenter createPresenter() {
        return new RobotPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_schedule;
    }

    @Override
    protected void initView(View view) {
        dayAdapter = new DayAdapter(R.layout.item_day, datas);
        recyclerView = view.findViewById(R.id.recycler_view);
        // Seven columns, one per weekday; with the leading-cell count in getDayData, the first
        // column is Sunday.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        recyclerView.setAdapter(dayAdapter);

        scheduleAdapter = new ScheduleAdapter(R.layout.item_schedule, schedules);
        rvSchedule = view.findViewById(R.id.rv_schedule);
        rvSchedule.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSchedule.addItemDecoration(new LinearItemDecoration(getContext()));
        rvSchedule.setSwipeMenuCreator(swipeMenuCreator);
        OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                // Only the delete request is sent here; the list is refreshed by onDelTaskCallback
                // on success.
                presenter.delTasks(appCache.getGwid(), schedules.get(adapterPosition).getId());
            }
        };
        rvSchedule.setOnItemMenuClickListener(menuClickListener);
        rvSchedule.setAdapter(scheduleAdapter);

        ivCalendarLastMonth = view.findViewById(R.id.iv_calendar_last_month);
        tvDate = view.findViewById(R.id.tv_calendar_date);
        ivCalendarNextMonth = view.findViewById(R.id.iv_calendar_next_month);
        imgAdd = view.findViewById(R.id.img_add);
        // updateTvDateValue also calls initData, so a fetch starts here, and the next line then
        // sets curShowTime to the first day of the displayed month.
        updateTvDateValue();
        curShowTime = TimeUtil.getFirstDayOfMonth(curYear, curMonth);

        bindOnClick(this, ivCalendarLastMonth, ivCalendarNextMonth, imgAdd);

        dayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getDayData does not clear this position, and it reselects only a current-month
                // cell matching selectDate, so a tapped grey cell stays highlighted.
                dayAdapter.setSelectPosition(position);
                dayAdapter.notifyDataSetChanged();
                DayInfo dayInfo = datas.get(position);
                selectDate = dayInfo.getTime();
                // Both views are rebuilt from presenter.getTaskInfos without calling initData, so
                // no new fetch is made.
                getScheduleData();

                getDayData();
            }
        });

        scheduleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TaskInfo taskInfo = schedules.get(position);
                // The task's action time is passed as key_day, where the add button passes
                // selectDate instead.
                gotoEditTiming(taskInfo, taskInfo.getTaskActionTime());
            }
        });
    }

    @Override
    protected void initData() {
        presenter.getTasks(appCache.getGwid(), 1);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * Clearing and refilling keeps the list instance that the adapter and the swipe handler index
     * by position.
     */
    private void getScheduleData() {
        List<TaskInfo> taskInfos = presenter.getTaskInfos(selectDate, 1);
        schedules.clear();
        if (taskInfos != null && taskInfos.size() > 0) {
            schedules.addAll(taskInfos);
        }
        scheduleAdapter.setNewData(schedules);
    }

    /**
     * Builds leading grey cells from the previous month, the month's own days, and trailing grey
     * cells up to a full week. Example: a 31-day month starting on Wednesday has 3 leading cells,
     * 31 month cells and 1 trailing cell, 35 in all.
     */
    private void getDayData() {
        datas.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curShowTime * 1000L);
        // Day 0 of the following month rolls back, under Calendar's lenient default, to the last
        // day of this month, so DATE then gives the day count, such as 31 for January.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 0);
        //本月天数
        int month_day = calendar.get(Calendar.DATE);
        // Resets to the first of the month so its weekday can be read.
        calendar.setTimeInMillis(curShowTime * 1000L);
        //上月天数
        int last_month_day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        //下月天数
        int next_month_day = 7 - (last_month_day + month_day) % 7;
        // When the month already ends on a full row, the formula gives 7, which would add an extra
        // grey row.
        if (next_month_day == 7) {
            next_month_day = 0;
        }
        //day默认从上月第一天开始，time为毫秒
        long time = (curShowTime - last_month_day * TimeUtil.OneDayTimes) * 1000L;
        int day = 0;
        for (int i = 0; i < last_month_day; i++) {
            // The day number is read once at the start of each block and then incremented, since
            // each block stays within one month.
            if (i == 0) {
                calendar.setTimeInMillis(time);
                //上月第一天day值
                day = calendar.get(Calendar.DATE);
            }
            DayInfo dayInfo = new DayInfo();
            dayInfo.setTime((int) (time / 1000L));
            dayInfo.setTitle(day + "");
            dayInfo.setTextColorRes(R.color.gray_font);
            day += 1;
            time += TimeUtil.OneDayTimes * 1000;
            datas.add(dayInfo);
        }
        for (int i = 0; i < month_day; i++) {
            if (i == 0) {
                calendar.setTimeInMillis(time);
                //本月第一天day值
                day = calendar.get(Calendar.DATE);
            }
            DayInfo dayInfo = new DayInfo();
            dayInfo.setTime((int) (time / 1000L));
            dayInfo.setTitle(day + "");
            dayInfo.setTextColorRes(R.color.black);
            LogUtil.e("dayInfo", "dayInfo_time:" + dayInfo.getTime() + "####selectDate:" + selectDate);
            // The position is offset by the leading cells; only current-month cells are ever
            // reselected.
            if (dayInfo.getTime() == selectDate) {
                dayAdapter.setSelectPosition(last_month_day + i);
            }
            // A day with at least one task is marked through setCheck.
            List<TaskInfo> taskInfos = presenter.getTaskInfos(dayInfo.getTime(), 1);
            if (taskInfos != null && taskInfos.size() > 0) {
                dayInfo.setCheck(true);
            }
            day += 1;
            time += TimeUtil.OneDayTimes * 1000;
            datas.add(dayInfo);
        }
        for (int i = 0; i < next_month_day; i++) {
            if (i == 0) {
                calendar.setTimeInMillis(time);
                //下月第一天day值
                day = calendar.get(Calendar.DATE);
            }
            DayInfo dayInfo = new DayInfo();
            dayInfo.setTime((int) (time / 1000L));
            dayInfo.setTitle(day + "");
            dayInfo.setTextColorRes(R.color.gray_font);
            day += 1;
            time += TimeUtil.OneDayTimes * 1000;
            datas.add(dayInfo);
        }
        dayAdapter.setNewData(datas);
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == ivCalendarLastMonth.getId()) {
            // Going back from January (0) wraps to December (11) of the previous year.
            if ((curMonth - 1) < 0) {
                curMonth = 11;
                curYear -= 1;
            } else {
                curMonth -= 1;
            }
            curShowTime = TimeUtil.getFirstDayOfMonth(curYear, curMonth);
            updateTvDateValue();
        } else if (id == ivCalendarNextMonth.getId()) {
            // Going forward from December (11) wraps to January (0) of the next year.
            if ((curMonth + 1) > 11) {
                curMonth = 0;
                curYear += 1;
            } else {
                curMonth += 1;
            }
            curShowTime = TimeUtil.getFirstDayOfMonth(curYear, curMonth);
            updateTvDateValue();
        } else if (v == imgAdd) {
            // A new task is created for the selected day, passing null as the task.
            gotoEditTiming(null, selectDate);
        }
    }

    private void updateTvDateValue() {
        tvDate.setText(getString(R.string.date_month_format, curYear, curMonth + 1));
        // The highlight is cleared on a month change; getDayData restores it if selectDate falls
        // inside the newly shown month.
        dayAdapter.setSelectPosition(-1);
        initData();
    }

    private void gotoEditTiming(TaskInfo info, int day) {
        // Action 1 and key_day are what this screen sends, while AlarmFragment sends action 0 and
        // no day.
        ARouter.getInstance().build("/main/EditAlarmClockActivity")
                .withParcelable("info", info)
                .withInt("action", 1)
                .withInt("key_day", day)
                .navigation();
    }

    @Override
    public void onData(List<TaskInfo> infos) {
        // Both views are rebuilt from presenter.getTaskInfos instead of from infos.
        getDayData();
        getScheduleData();
    }

    @Override
    public void onTaskListErrorCallback(int code) {
        // The rebuild also runs after a failed fetch, so the grid still appears using whatever the
        // presenter returns.
        getDayData();
        getScheduleData();
    }

    @Override
    public void onDelTaskCallback(int resCode) {
        // Only code 20000 triggers a refetch; any other code shows a failure toast.
        if (resCode == 20000) {
            initData();
        } else {
            ToastUtil.makeTextShow(getContext(), R.string.operation_fail);
        }
    }

    @Override
    public void onError(int errcode, String errmsg) {

    }
}
