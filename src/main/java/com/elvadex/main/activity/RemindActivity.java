/*
 * Lists the gateway's alarm tasks and lets the user open, add or delete them. initData asks
 * RobotPresenter for tasks of type TaskInfo.ALARM, and onData replaces the shown rows and toggles
 * the empty view. Tapping a row or an add control opens EditAlarmClockActivity through ARouter. A
 * swipe-revealed delete button calls delTasks, whose result reaches onDelTaskCallback and reloads
 * the list on success. Because onResume calls initData, the list is fetched again each time the
 * activity returns to the foreground.
 */
package com.elvadex.main.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.LinearItemDecoration;
import com.elvadex.commonbase.widget.NavigationBar;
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

/**
 * 定时
 */
public class RemindActivity extends BaseMVPActivity<RobotPresenter> implements View.OnClickListener, RobotContract.TaskListCallback, RobotContract.DelTaskCallback {

    private static final String TAG = "RemindActivity";

    private SwipeRecyclerView recyclerView;
    private AlarmLockAdapter adapter;
    private NavigationBar navigationBar;
    private TextView tvEmpty;
    private TextView tvAddTiming;
    /**
     * Backing list shared with the adapter; the click and menu listeners use their adapterPosition
     * directly as an index into it.
     */
    private List<TaskInfo> datas = new ArrayList<>();


    private AppCache appCache = AppCache.getInstance();

    /**
     * Gives every row a single right-side delete button, R.dimen.dp_70 wide and as tall as the
     * row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext())
                    .setBackground(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧侧菜单。
        }
    };


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_remind;
    }

    @Override
    protected RobotPresenter createPresenter() {
        return new RobotPresenter();
    }


    @Override
    protected void initView() {

        tvEmpty = findViewById(R.id.tv_empty_text);
        tvEmpty.setText(R.string.empty_remind_data);


        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.tab_timing);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setRightBnContent(NavigationBar.textBn(getApplicationContext(), R.string.add));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                gotoEditTiming(null);
            }
        });


        adapter = new AlarmLockAdapter(R.layout.item_timing, datas);
        //设置rv属性
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // 添加分割线。
        recyclerView.addItemDecoration(new LinearItemDecoration(getApplicationContext()));

        recyclerView.setSwipeMenuCreator(swipeMenuCreator);

        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {
                gotoEditTiming(datas.get(adapterPosition));
            }
        });

        OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The menu closes before the request; the row stays in place until a successful
                // delete triggers a reload.
                menuBridge.closeMenu();

                presenter.delTasks(appCache.getGwid(), datas.get(adapterPosition).getId());
            }
        };

        recyclerView.setOnItemMenuClickListener(mMenuItemClickListener);

        recyclerView.setAdapter(adapter);

        tvAddTiming = findViewById(R.id.tv_add_timing);
        bindOnClick(this, tvAddTiming);
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Requests only alarm-type tasks, the same type passed as action to the editor.
        presenter.getTasks(appCache.getGwid(), TaskInfo.ALARM);
    }

    @Override
    public void showLoading() {
        showBaseLoading();
    }

    @Override
    public void hideLoading() {
        hideBaseLoading();
    }


    @Override
    public void onResume() {
        // Reloading here picks up tasks added or changed in the editor once it closes.
        super.onResume();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == tvAddTiming.getId()) {
            gotoEditTiming(null);
        }
    }


    /**
     * The add controls pass null and rows pass their own task as the "info" parcelable; both carry
     * action TaskInfo.ALARM.
     */
    private void gotoEditTiming(TaskInfo info) {
        ARouter.getInstance()
                .build("/main/EditAlarmClockActivity")
                .withParcelable("info", info)
                .withInt("action", TaskInfo.ALARM)
                .navigation();
    }

    @Override
    public void onData(List<TaskInfo> data) {
        // Clearing first makes a null or empty reply empty the list and show empty_view; otherwise
        // the rows are copied in and empty_view is hidden.
        datas.clear();
        if (data != null && data.size() > 0) {
            datas.addAll(data);
            findViewById(R.id.empty_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        }
        adapter.setNewData(datas);
    }

    @Override
    public void onError(int errcode, String errmsg) {
    }

    @Override
    public void onTaskListErrorCallback(int resCode) {
        ToastUtil.makeTextShow(this, R.string.operation_fail);
    }

    @Override
    public void onDelTaskCallback(int resCode) {
        // Only resCode 20000 counts as success and triggers a reload; any other code shows the
        // failure toast and leaves the rows as they were.
        if (resCode == 20000) {
            initData();
        } else {
            ToastUtil.makeTextShow(this, R.string.operation_fail);
        }

    }

}
