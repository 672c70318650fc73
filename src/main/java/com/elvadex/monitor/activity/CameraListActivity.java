/*
 * Shows the cameras of the cached gateway in a swipeable list and lets the user open a camera's
 * settings, delete a camera from a right-swipe menu, or start adding one from a bottom popup. Each
 * onResume calls loadData, which asks the presenter for the cameras of AppCache's gateway id. The
 * answer arrives in onCameraList, which refills the shared datas list that backs the adapter; on a
 * request error, onError refills it from the presenter's local copy instead. A delete answered
 * with code 20000, or a message event whose command is "update", triggers another load. The
 * activity registers with MessageEvent in initView and unregisters in onDestroy.
 */
package com.elvadex.monitor.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.LinearItemDecoration;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.monitor.R;
import com.elvadex.monitor.adapter.SingleTextAdapter;
import com.elvadex.monitor.bean.CameraInfo;
import com.elvadex.monitor.contract.MonitorContract;
import com.elvadex.monitor.presenter.MonitorPresenter;
import com.elvadex.mqtt.MQTTService;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CameraListActivity extends BaseMVPActivity<MonitorPresenter> implements MonitorContract.View, MonitorContract.DelView, View.OnClickListener, IMessageEvent {
    private NavigationBar navigationBar;
    private SwipeRecyclerView recyclerView;
    /**
     * The one list instance the adapter is built on. onCameraList changes it in place, and the
     * click and menu listeners index into it by adapter position, so it must always hold what the
     * adapter shows.
     */
    private List<CameraInfo> datas= new ArrayList<>();
    private SingleTextAdapter adapter;
    /**
     * Gives every row the same right-hand swipe menu with one red delete item; position is
     * ignored, so no row gets a different menu.
     */
    private SwipeMenuCreator swipeMenuCreator =
            new SwipeMenuCreator() {
                @Override
                public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
                    // Set item width, height.
                    int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
                    int height = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Add delete menu item.
                    SwipeMenuItem deleteItem =
                            new SwipeMenuItem(CameraListActivity.this)
                                    .setBackground(R.drawable.selector_red)
                                    .setText(getString(R.string.delete))
                                    .setTextColor(Color.WHITE)
                                    .setWidth(width)
                                    .setHeight(height);
                    swipeRightMenu.addMenuItem(deleteItem);
                }
            };

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_list;
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected MonitorPresenter createPresenter() {
        return new MonitorPresenter();
    }

    @Override
    protected void initView() {
        // Paired with removeInterceptor in onDestroy; without that removal, message events would
        // keep calling loadData on a destroyed activity.
        MessageEvent.getInstance().addInterceptor(this);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new SingleTextAdapter(getApplicationContext(), R.layout.monitor_item_simgle_text, datas);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);

        // 菜单点击监听。
        OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // 先关闭菜单。
                menuBridge.closeMenu();

                //删除操作
                presenter.deleteCamera(datas.get(position).getId());
            }
        };

        recyclerView.setOnItemMenuClickListener(menuClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new LinearItemDecoration(getApplicationContext()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped CameraInfo as the "info" Parcelable extra, which
                // CameraSettingActivity reads in its initView.
                gotoCameraInfo(datas.get(position));
            }
        });

        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.camera1);
        navigationBar.setRightBnContent(NavigationBar.iconBn(getApplicationContext(),R.drawable.btn_add));
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                // mPopupWindow is created by initPopup at the end of initView, so it exists by the
                // time the user can tap this button.
                mPopupWindow.setAnimationStyle(R.style.app_pop);
                mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setFocusable(true);
                mPopupWindow.update();
            }
        });

        initPopup();
    }

    /**
     * Created once per activity in initPopup, shown from the navigation bar's right button and
     * dismissed in onClick.
     */
    private PopupWindow mPopupWindow;

    private View mPopView;
    private TextView tvCancel;
    private TextView tvBeen;
    private TextView tvNotBeen;

    private void initPopup() {
        LayoutInflater inflate = LayoutInflater.from(getApplicationContext());
        // Inflated with no parent, so the popup's size comes from the explicit MATCH_PARENT width
        // and height below rather than from the layout's root params; the last constructor
        // argument makes it focusable.
        mPopView = inflate.inflate(R.layout.popup_window_add_device, null);
        tvCancel = mPopView.findViewById(R.id.tv_app_cancel);
        tvBeen = mPopView.findViewById(R.id.tv_add_been_connected_device);
        tvNotBeen = mPopView.findViewById(R.id.tv_add_not_been_connected_device);
        mPopupWindow = new PopupWindow(mPopView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);

        // Routes the three popup buttons to this activity's onClick, which tells them apart by
        // view id.
        bindOnClick(this,tvCancel,tvBeen,tvNotBeen);
    }

    private void gotoCameraInfo(CameraInfo cameraInfo) {
        // The "/monitor/..." string must match the route registered for the settings screen, or
        // navigation finds no target.
        ARouter.getInstance().build("/monitor/CameraSettingActivity").withParcelable("info",cameraInfo).navigation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageEvent.getInstance().removeInterceptor(this);
    }

    @Override
    protected void initData() {
        super.initData();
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
    public void onCameraList(List<CameraInfo> data) {
        // Clears first, so a null or empty response leaves the list empty rather than showing
        // stale cameras; setNewData gets the same list instance back.
        datas.clear();
        if(data != null && data.size()>0){
            datas.addAll(data);
        }
        adapter.setNewData(datas);
    }

    @Override
    public void onError(int errcode, String errmsg) {
        super.onError(errcode, errmsg);
        // Falls back to the cameras stored locally for the same gateway id; the result goes
        // through the same null and empty check in onCameraList.
        onCameraList(presenter.getCameraForLocal(AppCache.getInstance().getGwid()));
    }

    @Override
    public void onDelCallback(int resultCode) {
        // Only 20000 counts as success; the reload then drops the deleted row, while any other
        // code leaves the list unchanged and shows a failure toast.
        if(resultCode == 20000){
            ToastUtil.makeTextShow(getApplicationContext(), R.string.operation_success);
            loadData();
        }else{
            ToastUtil.makeTextShow(getApplicationContext(),R.string.operation_fail);
        }
    }

    private void loadData() {
        presenter.getCamera(AppCache.getInstance().getGwid());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every branch dismisses the popup before acting, so the popup is not left over the screen
        // that is opened next.
        if (id == R.id.tv_app_cancel) {
            mPopupWindow.dismiss();
        } else if (id == R.id.tv_add_been_connected_device) {
            mPopupWindow.dismiss();
            gotoAddCamera();
        } else if (id == R.id.tv_add_not_been_connected_device) {
            mPopupWindow.dismiss();
            gotoAddNotBeen();
        }
    }

    private void gotoAddNotBeen() {
        ARouter.getInstance().build("/monitor/AddNotBeenDevcieActivity").navigation();
    }

    private void gotoAddCamera() {
        ARouter.getInstance().build("/monitor/AddCameraActivity").navigation();
    }

    @Override
    public void OnMessageEvent(MessageInfo messageInfo) {
        // Both parts must match: the topic must end with MQTTService.APP and the command must
        // equal "update" ignoring case. For example, a message with command "UPDATE" on such a
        // topic reloads the list.
        if(messageInfo.getTopic().endsWith(MQTTService.APP) && messageInfo.getCmd().equalsIgnoreCase("update")){
            // The reload is posted to the UI thread, so the presenter call and the views it
            // updates run there whichever thread delivered the message.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }
    }
}
