/*
 * Lists devices reported by a gateway scan so the user can add them. The search icon opens a popup
 * of device types, control or sector types as chosen by the "action" extra; picking one sends a
 * scan command over MQTT to the cached gateway and shows a loading view for six seconds. The
 * activity registers as a message interceptor, and each incoming MessageInfo that passes the
 * filters and is unknown to the presenter is listed once per device code. Tapping an entry opens
 * the edit screen with request code 1001, and on success an update message is sent and the entry
 * is dropped from the list.
 */
package com.elvadex.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.recyclerview.RecycleViewDivider;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.LinearItemDecoration;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.devicebase.Cmd;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.R;
import com.elvadex.main.adapter.AddDeviceAdapter;
import com.elvadex.main.adapter.SingleTextAdapter;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.mqtt.MqUtil;
import com.elvadex.main.presenter.AddDevciePresenter;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddDeviceActivity extends BaseMVPActivity<AddDevciePresenter> implements View.OnClickListener, IMessageEvent {
    private NavigationBar navigationBar;
    private RecyclerView recyclerView;
    private AddDeviceAdapter adapter;
    private AppCache appCache = AppCache.getInstance();
    /**
     * Initial list handed to the adapter; the first setNewData call replaces it with messages.
     */
    private List<MessageInfo> datas = new ArrayList<>();
    /**
     * Entry last tapped, used when the edit screen returns to find and remove it from the list.
     */
    private MessageInfo curMessageInfo;

    private View mPopView;
    private PopupWindow mPopupWindow;

    private List<GatewayDeviceResult> deviceTypes = new ArrayList<>();
    /**
     * SECTOR and CONTROL pick which type list fills the popup; type stays CONTROL if the intent
     * has no "action" extra.
     */
    public final static int SECTOR = 1;
    public final static int CONTROL = 2;
    private int type = CONTROL;

    /**
     * messageMaps is keyed by device code and keeps one entry per code; messages keeps arrival
     * order and is the list the adapter shows. Both are changed only on the UI thread.
     */
    private Map<String, MessageInfo> messageMaps = new HashMap<>();
    private List<MessageInfo> messages = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_device;
    }

    @Override
    protected AddDevciePresenter createPresenter() {
        return new AddDevciePresenter();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initView() {
        // Registration here is paired with removal in onDestroy, so messages stop arriving once
        // the activity is gone.
        MessageEvent.getInstance().addInterceptor(this);
        // type must be read before initPopWindow, which chooses the popup's type list from it.
        type = getIntent().getIntExtra("action", CONTROL);
        adapter = new AddDeviceAdapter(R.layout.item_add_device, datas);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new LinearItemDecoration(getApplicationContext()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter myAdapter, View view, int position) {
                // The tapped message becomes a GatewayDeviceResult: its type, its device code as
                // the address code and its gateway id. Request code 1001 is the one
                // onActivityResult checks.
                curMessageInfo = adapter.getItem(position);
                GatewayDeviceResult result = new GatewayDeviceResult();
                result.setDeviceType(curMessageInfo.getType());
                result.setAddrCode(curMessageInfo.getDeviceCode());
                result.setGatewayId(curMessageInfo.getGwid());
                ARouter.getInstance()
                        .build("/main/EditDeviceActivity")
                        .withParcelable("info", result)
                        .withInt("codeType", 2)
                        .withInt("action", EditDeviceActivity.ADD)
                        .navigation(AddDeviceActivity.this, 1001);
            }
        });

        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.add_device);
        navigationBar.setRightBnContent(NavigationBar.iconBn(getApplicationContext(), R.drawable.icon_search_device));
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                showOptionsMenu();
            }
        });
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // initPopWindow inflates the popup content and assigns the PopupWindow that
        // showOptionsMenu displays.
        initPopWindow();
    }

    private void initPopWindow() {
        mPopView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_window_select_device_type, null);
        RecyclerView recyclerView = mPopView.findViewById(R.id.recycler_view);
        mPopView.findViewById(R.id.l_layout).setOnClickListener(this);
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        deviceTypes = new ArrayList<>();
        // Only CONTROL uses the search device types; any other action value gets the sector types.
        List<Integer> list = type == CONTROL ? Cmd.getSearchDeviceType() : Cmd.getSearchSectorType();
        for (int deviceType : list) {
            GatewayDeviceResult result = new GatewayDeviceResult();
            result.setDeviceType(deviceType);
            // The label shown for each type is the name DeviceUtils returns for that type code.
            result.setName(DeviceUtils.getDeviceType(deviceType, getApplicationContext()));
            deviceTypes.add(result);
        }
        SingleTextAdapter typeAdapter = new SingleTextAdapter(R.layout.item_device_type_text, deviceTypes);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.black)));
        recyclerView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(deviceTypeItemClick);
    }

    private void showOptionsMenu() {
        // The popup fills the window and slides in from the bottom of the decor view; update
        // applies the touch and focus settings made after it is shown.
        mPopupWindow.setAnimationStyle(R.style.app_pop);
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
    }

    BaseQuickAdapter.OnItemClickListener deviceTypeItemClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The scan goes to the gateway id cached in AppCache, not to one taken from a message.
            sendScanDevice(deviceTypes.get(position).getDeviceType(), appCache.getGwid());
            mPopupWindow.dismiss();
            showBaseLoading();
            // The loading view is hidden after a fixed six seconds whether or not replies came; a
            // failed control_ret can hide it sooner. If the thread is interrupted, the sleep ends
            // early and loading is hidden then.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(6000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The loading view may only be touched on the UI thread, so the hide is posted
                    // back from the sleeping thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideBaseLoading();
                        }
                    });
                }
            }).start();
        }
    };


    /**
     * Both presenter callbacks are empty; progress is shown only through the base loading view.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageEvent.getInstance().removeInterceptor(this);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with RESULT_OK is handled; a cancelled edit leaves the list unchanged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Sends a device-profile "update" message to the cached gateway after the device is
            // saved.
            MqUtil.sendUpdateMessage(Cmd.PROFILE_TYPE_DEVICE, "update", appCache.getGwid());
            if (curMessageInfo != null) {
                // The stored instance is fetched by device code so that remove finds the same
                // object in messages. The map entry is kept, so later reports for that code are
                // still not listed again.
                curMessageInfo = messageMaps.get(curMessageInfo.getDeviceCode());
                if (curMessageInfo != null) {
                    if (messages.remove(curMessageInfo)) {
                        adapter.setNewData(messages);
                    }
                }
            }
            ToastUtil.makeTextShow(this, R.string.operation_success);
        }
    }

    private void sendScanDevice(int deviceType, int gwid) {
        // Scan command 114 with device code "0" for the chosen type on the given gateway.
        MqUtil.sendControlMessage(deviceType, 114, "0", gwid);
    }

    private void sendBindDeviceCmd(MessageInfo info) {
        MqUtil.sendControlMessage(info.getType(), 112, info.getDeviceCode(), info.getGwid());
    }

    @Override
    public void OnMessageEvent(final MessageInfo messageInfo) {
        // Messages are dropped when null, of type 150, with device code "0" or "00" or one of the
        // keywords search, state, update or gethost, while customDialog is showing, or with cmd
        // "app". Strings are compared ignoring case, and the null check must come first because
        // later tests call methods on the message.
        if (messageInfo == null
                || messageInfo.getType() == 150
                || "0".equalsIgnoreCase(messageInfo.getDeviceCode())
                || "00".equalsIgnoreCase(messageInfo.getDeviceCode())
                || messageInfo.getDeviceCode().equalsIgnoreCase("search")
                || messageInfo.getDeviceCode().equalsIgnoreCase("state")
                || messageInfo.getDeviceCode().equalsIgnoreCase("update")
                || messageInfo.getDeviceCode().equalsIgnoreCase("gethost")
                || (customDialog != null && customDialog.isShowing())
                || messageInfo.getCmd().equalsIgnoreCase("app"))
            return;
        // Sector types are looked up by code, gateway and type; only those the presenter does not
        // already hold go on.
        if (Cmd.getSectorList().contains(messageInfo.getType())) {
            Object sector = presenter.getSectorByCodeAndGwidAndType(messageInfo.getDeviceCode(), messageInfo.getGwid(), messageInfo.getType());
            if (sector == null) {
                // A control_ret for an unknown sector is a command reply. A failed 112 reply is
                // ignored; any other reply, for example value 114 with result 0, hides loading and
                // shows the failure toast.
                if (TextUtils.equals(messageInfo.getCmd(), "control_ret")) {
                    if (messageInfo.getValue() == 112 && messageInfo.getResult() != 0) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideBaseLoading();
                            ToastUtil.makeTextShow(AddDeviceActivity.this, R.string.operation_fail);
                        }
                    });
                } else {
                    // Deduplicates by device code, so the first report for a code is kept and
                    // repeats are ignored. The list update and adapter refresh are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (messageMaps.get(messageInfo.getDeviceCode()) == null) {
                                messageMaps.put(messageInfo.getDeviceCode(), messageInfo);
                                messages.add(messageInfo);
                                adapter.setNewData(messages);
                            }
                        }
                    });
                }
            }
        } else {
            Object device = null;
            // Type 0x81 is matched by code and gateway alone, ignoring type; other types must
            // match on type as well.
            if (messageInfo.getType() == 0x81) {
                device = presenter.getDeviceByCodeAndGwid(messageInfo.getDeviceCode(), messageInfo.getGwid());
            } else {
                device = presenter.getDeviceByCodeAndGwidAndType(messageInfo.getDeviceCode(), messageInfo.getGwid(), messageInfo.getType());
            }
            if (device == null) {
                // Same reply handling as the sector branch: a failed 112 is ignored, any other
                // control_ret ends loading with a failure toast.
                if (TextUtils.equals(messageInfo.getCmd(), "control_ret")) {
                    if (messageInfo.getValue() == 112 && messageInfo.getResult() != 0) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideBaseLoading();
                            ToastUtil.makeTextShow(AddDeviceActivity.this, R.string.operation_fail);
                        }
                    });
                } else {
                    // Deduplicates by device code, so the first report is listed once. The list
                    // update and adapter refresh are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (messageMaps.get(messageInfo.getDeviceCode()) == null) {
                                messageMaps.put(messageInfo.getDeviceCode(), messageInfo);
                                messages.add(messageInfo);
                                adapter.setNewData(messages);
                            }
                        }
                    });
                }
            }
        }
    }
}
