/*
 * Shows the gateway's alarm tasks in a swipeable list. initData asks the presenter for tasks of
 * type 0 for the gateway id held in AppCache, and onData puts the result into the shared datas
 * list and refreshes the adapter. Tapping a row, or the add text, opens the edit screen through
 * ARouter with that task (null for a new one) and action 0. Swiping a row shows a delete item that
 * asks the presenter to delete that task; a result code of 20000 reloads the list, and any other
 * code shows a failure toast.
 */
package com.elvadex.main.fragment.remind;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.LinearItemDecoration;
import com.elvadex.main.R;
import com.elvadex.main.adapter.AlarmLockAdapter;
import com.elvadex.main.contract.RobotContract;
import com.elvadex.main.entity.TaskInfo;
import com.elvadex.main.presenter.RobotPresenter;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AlarmFragment extends BaseMVPFragment<RobotPresenter> implements View.OnClickListener,
        RobotContract.TaskListCallback, RobotContract.DelTaskCallback {

    private static final String ARG_PARAM1 = "param1";

    private AppCache appCache = AppCache.getInstance();
    private SwipeRecyclerView recyclerView;
    private TextView tvAddTiming;
    /**
     * The same list object is given to the adapter and indexed by click positions, so it must stay
     * in the adapter's row order.
     */
    private List<TaskInfo> datas = new ArrayList<>();
    private AlarmLockAdapter adapter;

    public static AlarmFragment newInstance(String param1) {
        AlarmFragment fragment = new AlarmFragment();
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
        return R.layout.fragment_alarm;
    }

    @Override
    protected void initView(View view) {
        adapter = new AlarmLockAdapter(R.layout.item_timing, datas);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new LinearItemDecoration(getContext()));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {
                // adapterPosition indexes datas directly, which holds only while datas matches
                // what the adapter shows.
                gotoEditTiming(datas.get(adapterPosition));
            }
        });
        OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The menu is closed first; the row stays in datas until a successful delete
                // callback refetches the list.
                menuBridge.closeMenu();
                // Deletion goes by task id under the cached gateway id; the local list is not
                // touched here.
                presenter.delTasks(appCache.getGwid(), datas.get(adapterPosition).getId());
            }
        };
        recyclerView.setOnItemMenuClickListener(menuClickListener);
        recyclerView.setAdapter(adapter);
        tvAddTiming = view.findViewById(R.id.tv_add_timing);
        bindOnClick(this, tvAddTiming);
    }

    @Override
    protected void initData() {
        //获得所有的闹钟
        presenter.getTasks(appCache.getGwid(), 0);
    }

    /**
     * The host activity must be a BaseMVPActivity, or this cast throws a ClassCastException;
     * hideLoading has the same requirement.
     */
    @Override
    public void showLoading() {
        ((BaseMVPActivity) getActivity()).showBaseLoading();
    }

    @Override
    public void hideLoading() {
        ((BaseMVPActivity) getActivity()).hideBaseLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume picks up tasks added or changed in the edit screen when the
        // user returns.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(int errcode, String errmsg) {

    }

    /**
     * Every row, whatever its viewType, gets one right-side delete item, as tall as the row and as
     * wide as the dp_70 dimension.
     */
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

    @Override
    public void onClick(View v) {
        if (v.getId() == tvAddTiming.getId()) {
            gotoEditTiming(null);
        }
    }

    /**
     * info is null when adding a new alarm; action 0 marks this caller, while ScheduleFragment
     * sends 1 plus a day.
     */
    private void gotoEditTiming(TaskInfo info) {
        ARouter.getInstance().build("/main/EditAlarmClockActivity")
                .withParcelable("info", info)
                .withInt("action", 0)
                .navigation();
    }

    @Override
    public void onData(List<TaskInfo> infos) {
        // Clearing and refilling keeps the list instance that the adapter and the click handlers
        // hold; null or empty input leaves the list empty.
        datas.clear();
        if (infos != null && infos.size() > 0) {
            datas.addAll(infos);
        }
        adapter.setNewData(datas);
    }

    @Override
    public void onTaskListErrorCallback(int code) {
        ToastUtil.makeTextShow(getActivity(), R.string.operation_fail);
    }

    @Override
    public void onDelTaskCallback(int resCode) {
        // Only code 20000 counts as success here, and only then is the list fetched again.
        if (resCode == 20000) {
            initData();
        } else {
            ToastUtil.makeTextShow(getActivity(), R.string.operation_fail);
        }
    }
}
