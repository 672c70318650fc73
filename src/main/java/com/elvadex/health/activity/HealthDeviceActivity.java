/*
 * Lists the gateway's health devices and sends delete, unbind and assign requests through
 * HealthDevicePresenter. Each request's result comes back through one of the three resCode
 * callbacks, and on success that callback calls loadData. loadData asks the presenter for the
 * list, and onDatas refills the shared datas list that the adapter, the swipe menu and the
 * add-device route all read. The MQTT interceptor is registered in initView and removed in
 * onDestroy, and while registered it can trigger the same reload from outside the screen.
 */
package com.elvadex.health.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.ListDialog;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.devicebase.Cmd;
import com.elvadex.health.R;
import com.elvadex.health.adapter.HealthDeviceAdapter;
import com.elvadex.health.contract.HealthDeviceContract;
import com.elvadex.health.entity.DeviceUserInfo;
import com.elvadex.health.entity.HealthDeviceInfo;
import com.elvadex.health.presenter.HealthDevicePresenter;
import com.elvadex.health.presenter.HealthUserPresenter;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;
import com.elvadex.mqtt.util.MqUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the gateway's health devices. A row can be swiped to delete it, and each row has buttons
 * to unbind it or assign it to a user. The list reloads on resume, after each successful change,
 * and when an MQTT "app" message of type PROFILE_TYPE_BLE_DEVICE arrives.
 */
public class HealthDeviceActivity extends BaseMVPActivity<HealthDevicePresenter> implements HealthDeviceContract.View, HealthDeviceContract.DeleteDeviceCallback, HealthDeviceContract.BindUserCallback, HealthDeviceContract.UnindUserCallback, IMessageEvent {
    private NavigationBar navigationBar;
    private SwipeRecyclerView recyclerView;
    private HealthDeviceAdapter deviceAdapter;

    /**
     * One list instance shared with the adapter and the swipe-menu handler. onDatas clears and
     * refills it in place, so a position from either listener indexes the rows currently shown.
     */
    private ArrayList<HealthDeviceInfo> datas = new ArrayList<>();
    /**
     * Supplies the gateway id used for every list load and every user lookup.
     */
    private AppCache appCache = AppCache.getInstance();

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the front, for example on return from the
        // add-device route, so the list is fetched again then.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addInterceptor call in initView, so later MQTT messages no longer call
        // loadData on this destroyed activity.
        MessageEvent.getInstance().removeInterceptor(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_health_device;
    }

    @Override
    protected HealthDevicePresenter createPresenter() {
        return new HealthDevicePresenter();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initView() {
        // From here on OnMessageEvent receives MQTT messages and reloads the list on type
        // PROFILE_TYPE_BLE_DEVICE.
        MessageEvent.getInstance().addInterceptor(this);
        // Requests the gateway's users when the screen is built. The assign dialog reads its own
        // list later through getUsersForDb.
        HealthUserPresenter userPresenter = new HealthUserPresenter();
        userPresenter.getUsers(appCache.getGwid());
        deviceAdapter = new HealthDeviceAdapter(R.layout.item_health_device, datas);
        recyclerView = findViewById(R.id.recycler_view);
        // swipeMenuCreator is a field with an initializer, so it already exists when initView
        // runs.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // 任何操作之前要先关闭菜单
                menuBridge.closeMenu();
                // position indexes datas, the same list the adapter shows. The result of the
                // delete arrives in onDeleteDeviceCallback.
                HealthDeviceInfo info = datas.get(position);
                presenter.deleteDevice(info.getGwid(), info.getId());
            }
        };
        recyclerView.setOnItemMenuClickListener(mItemMenuClickListener);
        recyclerView.setAdapter(deviceAdapter);
        // Uses the application context rather than the activity.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.healthy_device);
        navigationBar.setRightBnContent(NavigationBar.textBn(this.getApplicationContext(), R.string.add));
        navigationBar.setLeftBnContent(NavigationBar.backBn(this.getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                gotoAddHealthDevice();
            }
        });

        deviceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The final copy is captured by the dialog listeners below and used after this
                // method returns.
                final HealthDeviceInfo info = deviceAdapter.getItem(position);

                if (view.getId() == R.id.tv_unbind) {
                    // The message includes the device's bluetooth value. Only the positive button
                    // sends a request, and its result arrives in onUnindUserCallback.
                    showDoubleBtnDialog(getString(R.string.unbind), getString(R.string.unbid_device_content, info.getBluetooth()), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                presenter.unindUser(info.getId());
                            }
                        }
                    });
                } else if (view.getId() == R.id.tv_distribution) {
                    HealthUserPresenter userPresenter = new HealthUserPresenter();
                    // Users are read at click time. The same list is handed to the dialog, so the
                    // dialog's pos indexes it directly.
                    final List<DeviceUserInfo> users = userPresenter.getUsersForDb(appCache.getGwid());

                    ListDialog.Builder builder = new ListDialog.Builder(HealthDeviceActivity.this, getString(R.string.select_user), users, R.style.CustomDialog, R.layout.dialog_list);
                    builder.setBtnClickListener(new ListDialog.MyOnClickListener() {
                        @Override
                        public void onItemClick(Object object, int pos) {
                            // A pos of -1 means no user is selected: a toast asks for a choice and
                            // no request is sent.
                            if (pos == -1) {
                                ToastUtil.makeTextShow(HealthDeviceActivity.this, R.string.pleace_select_user);
                                return;
                            }
                            // Binds this row's device id to the chosen user's id. The result
                            // arrives in onDeviceBindUserCallback.
                            presenter.deviceBindUser(info.getId(), users.get(pos).getId());
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
        // Together with onResume, this is one of the two lifecycle points that fetch the list.
        loadData();
    }

    private void loadData() {
        // The single place that requests the list. The answer comes back through onDatas.
        presenter.getDeviceList(appCache.getGwid());
    }

    private void gotoAddHealthDevice() {
        // Hands the current device list to the "/healths/BleListActivity" route as the parcelable
        // list extra "info".
        ARouter.getInstance()
                .build("/healths/BleListActivity")
                .withParcelableArrayList("info", datas)
                .navigation();
    }

    @Override
    public void onDatas(List<HealthDeviceInfo> data) {
        // Clearing first means a null or empty answer leaves no rows. For example, null gives an
        // empty datas, the empty view turns visible and the adapter gets an empty list.
        datas.clear();
        if (data != null && data.size() > 0) {
            datas.addAll(data);
            findViewById(R.id.empty_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        }
        deviceAdapter.setNewData(datas);
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            // A width of 70dp converted to pixels for the current screen.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);

            // 将创建的SwipeMenuItem设置进SwipeMenu中
            swipeRightMenu.addMenuItem(new SwipeMenuItem(HealthDeviceActivity.this)
                    .setBackground(R.drawable.selector_red)      // 设置菜单使用的Drawable。
                    .setText(getString(R.string.delete))         // 设置菜单文本。
                    .setTextColor(Color.WHITE)              // 设置文本颜色。
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
        }
    };

    @Override
    public void onDeleteDeviceCallback(int resCode) {
        // 20000 is the success code. On success the list is reloaded and an update of type
        // PROFILE_TYPE_BLE_DEVICE is broadcast, the same type OnMessageEvent reacts to. Any other
        // code is ignored without a message.
        if (resCode == 20000) {
            loadData();
            MqUtils.sendUpdateToApp(Cmd.PROFILE_TYPE_BLE_DEVICE, AppCache.getInstance().getAppId(), AppCache.getInstance().getGwid());
        }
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
    public void onDeviceBindUserCallback(int resCode) {
        // 20000 means success: the list reloads and a success toast shows. Any other code shows
        // only the failure toast, and the list is left as it was.
        if (resCode == 20000) {
            loadData();
            ToastUtil.makeTextShow(HealthDeviceActivity.this, R.string.operation_success);
        } else {
            ToastUtil.makeTextShow(HealthDeviceActivity.this, R.string.operation_fail);
        }
    }

    @Override
    public void OnMessageEvent(MessageInfo messageInfo) {
        // Both checks must pass: the command must be "app" and the type must be
        // PROFILE_TYPE_BLE_DEVICE. Any other message is ignored.
        if (messageInfo.getCmd().equals("app") && messageInfo.getType() == Cmd.PROFILE_TYPE_BLE_DEVICE) {
            // runOnUiThread puts loadData on the main thread. onDatas later touches views, which
            // requires the main thread when the message arrives on another thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }
    }

    @Override
    public void onUnindUserCallback(int resCode) {
        // Same rule as the bind callback: 20000 reloads the list and shows success, and any other
        // code shows only failure.
        if (resCode == 20000) {
            loadData();
            ToastUtil.makeTextShow(HealthDeviceActivity.this, R.string.operation_success);
        } else {
            ToastUtil.makeTextShow(HealthDeviceActivity.this, R.string.operation_fail);
        }
    }
}
