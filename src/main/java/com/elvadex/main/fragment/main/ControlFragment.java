/*
 * Shows a two-column grid. It starts with fixed "all open" and "all close" buttons, followed by
 * the locally stored remote controls, air remotes, TV remotes and control devices of the cached
 * gateway. loadData rebuilds the list from scratch on each resume, on device "state"/"states" MQTT
 * messages, and on data events for four profile types. Tapping a device sends a toggle through
 * MqUtil based on its cached DeviceStatus, while tapping a remote opens its control screen through
 * ARouter. The two buttons send one action to every listed device.
 */
package com.elvadex.main.fragment.main;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.event.DataEvent;
import com.elvadex.commonbase.event.IDataEvent;
import com.elvadex.commonbase.util.Utils;
import com.elvadex.devicebase.Cmd;
import com.elvadex.devicebase.DeviceStatus;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.R;
import com.elvadex.main.adapter.DeviceAdapter;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.mqtt.MqUtil;
import com.elvadex.main.presenter.DevicePresenter;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;
import com.elvadex.mqtt.util.ThreadUtil;
import com.elvadex.remote.bean.MyAirInfo;
import com.elvadex.remote.bean.MyTvInfo;
import com.elvadex.remote.bean.RemoteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制界面
 */
public class ControlFragment extends BaseMVPFragment<DevicePresenter> implements IMessageEvent, IDataEvent {

    private RecyclerView recyclerView;
    private DeviceAdapter deviceAdapter;
    /**
     * datas holds mixed item types: GatewayDeviceResult (including the two synthetic buttons),
     * RemoteInfo, MyAirInfo and MyTvInfo. itemClick dispatches on the runtime class, and the
     * adapter shares this instance.
     */
    private List<Object> datas = new ArrayList<Object>();

    private AppCache appCache = AppCache.getInstance();

    @Override
    protected DevicePresenter createPresenter() {
        return new DevicePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_control;
    }

    @Override
    protected void initView(View view) {
        // Both registrations are removed in onDestroy.
        MessageEvent.getInstance().addInterceptor(this);
        DataEvent.getInstance().addInterceptor(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        deviceAdapter = new DeviceAdapter(R.layout.item_main_control, datas);
        recyclerView.setAdapter(deviceAdapter);

        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ControlFragment.this.itemClick(position);
            }
        });
    }

    /**
     * 处理item单击事件
     *
     * @param position 位置
     */
    private void itemClick(int position) {
        Object o = datas.get(position);
        if (o instanceof GatewayDeviceResult) {
            GatewayDeviceResult info = (GatewayDeviceResult) o;
            // The two synthetic buttons from addBtn are recognised only by their deviceType,
            // ALL_OPEN or ALL_CLOSE.
            if (info.getDeviceType() == Cmd.ALL_OPEN) {   //全开
                // "All open" sends 101 and "all close" sends 0, the same two values a single tap
                // sends.
                action(101);
            }else if (info.getDeviceType() == Cmd.ALL_CLOSE){  //全关
                action(0);
            }else{
                int type = info.getDeviceType();
                // Types 124, 123 and 49 are sent as type 129; action() applies the same mapping.
                if (type == 124 || type == 123 || type == 49)
                    type = 129;
                // Toggle: a cached status of 0, or no cached status (default 0), sends 101, and
                // any nonzero status sends 0. For example, status 101 sends 0.
                int state = DeviceStatus.getStatus(info.getAddrCode(), 0) == 0 ? 101 : 0;
                MqUtil.sendControlMessage(type, state,
                        info.getAddrCode(), info.getGatewayId());
            }
        }else if (o instanceof RemoteInfo){ //遥控器、空调/电视遥控器
            RemoteInfo info = (RemoteInfo) o;
            // Device type 1 opens the air-conditioner screen and every other type opens the button
            // screen; in both cases the "id" extra carries the device type.
            if (info.getDeviceType() == 1){
                ARouter.getInstance().build("/main/AirControlActivity")
                        .withInt("codeType", Cmd.TYPE_CONTROL)
                        .withInt("id", info.getDeviceType())
                        .withString("imagePath", info.getLogo())
                        .withString("imagePath", info.getLogo())
                        .withString("device_id", info.getDeviceId())
                        .navigation(getActivity());
            }else{
                ARouter.getInstance().build("/main/ButtonActivity")
                        .withInt("codeType", Cmd.TYPE_CONTROL)
                        .withInt("id", info.getDeviceType())
                        .withString("imagePath", info.getLogo())
                        .withString("device_id", info.getDeviceId())
                        .navigation(getActivity());
            }
        }else if (o instanceof MyTvInfo){ //我的电视遥控器
            MyTvInfo myTvInfo = (MyTvInfo) o;
            // TV and air remotes are passed whole as a Parcelable under "info".
            ARouter.getInstance().build("/main/MyTvControlActivity")
                    .withInt("codeType", Cmd.TYPE_CONTROL)
                    .withParcelable("info", myTvInfo)
                    .navigation();
        }else if (o instanceof MyAirInfo){  //我的空调遥控器
            MyAirInfo myAirInfo = (MyAirInfo) o;
            ARouter.getInstance().build("/main/MyAirControlActivity")
                    .withInt("codeType", Cmd.TYPE_CONTROL)
                    .withParcelable("info", myAirInfo)
                    .navigation();
        }
    }

    /**
     * Loops forever on a ThreadUtil thread, sending "controlall" every 200 ms with a state that
     * alternates between 101 and 0 (for example, 0 gives 101, 1 gives 0, 2 gives 101). An
     * interrupt only prints a stack trace, and the loop keeps going.
     */
    private void test() {
        ThreadUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int current = 0;
                while (true) {
                    int code = current++;
                    int state = 0;
                    if (code % 2 == 0){
                        state = 101;
                    }
                    MqUtil.sendMessage("controlall", 0, state, "0", appCache.getGwid());
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 对所有设备执行相同的action
     */
    private void action(int action) {
        // Skips the two buttons and every non-device item, and sends the same action to each
        // remaining device regardless of its current status.
        for (Object o :
                datas) {
            if (o instanceof GatewayDeviceResult) {
                GatewayDeviceResult info = (GatewayDeviceResult) o;
                if (info.getDeviceType() == Cmd.ALL_CLOSE || info.getDeviceType() == Cmd.ALL_OPEN)
                    continue;
                int type = info.getDeviceType();
                if (type == 124 || type == 123 || type == 49)
                    type = 129;
                MqUtil.sendControlMessage(type, action, info.getAddrCode(), info.getGatewayId());
            }
        }
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData(){
        // Rebuilding from an empty list keeps the buttons at positions 0 and 1, followed by
        // remotes, air remotes, TV remotes and devices; a null list from the presenter is skipped.
        datas.clear();
        addBtn();
        // The results are used as soon as each getter returns, so these presenter getters must
        // return their data synchronously.
        List<RemoteInfo> remoteInfoForLocal = presenter.getRemoteInfoForLocal(appCache.getGwid());//遥控器
        List<MyAirInfo> myAriInfoForLocal = presenter.getMyAriInfoForLocal(appCache.getGwid());//空调遥控器
        List<MyTvInfo> myTvInfoForLocal = presenter.getMyTvInfoForLocal(appCache.getGwid());//电视遥控器
        List<GatewayDeviceResult> controlDevicesForLocal = presenter.getControlDevicesForLocal(appCache.getGwid());
        if (remoteInfoForLocal != null) {
            datas.addAll(remoteInfoForLocal);
        }
        if (myAriInfoForLocal != null) {
            datas.addAll(myAriInfoForLocal);
        }
        if (myTvInfoForLocal != null) {
            datas.addAll(myTvInfoForLocal);
        }
        if (controlDevicesForLocal != null){
            datas.addAll(controlDevicesForLocal);
        }
        deviceAdapter.setNewData(datas);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the grid after returning from a control screen.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageEvent.getInstance().removeInterceptor(this);
        DataEvent.getInstance().removeInterceptor(this);
    }

    /**
     * Builds one fake device for each control device type, with status 1, an address from
     * Utils.getGUID, and the image and text colour that DeviceUtils gives for that type.
     */
    private void addTestData() {
        for (int type :
                Cmd.getControlDeviceType()) {
            GatewayDeviceResult result = new GatewayDeviceResult();
            result.setDeviceType(type);
            result.setStatus(1);
            result.setAddrCode(Utils.getGUID());
            int color = DeviceUtils.getDeviceTextColor(result.getDeviceType(), 1);
            int imgRes = DeviceUtils.getDeviceImage(result.getDeviceType(), 1, 1);
            result.setImgRes(imgRes);
            result.setTextColorRes(color);
            datas.add(result);
        }
    }

    @Override
    public void OnMessageEvent(MessageInfo messageInfo) {
        // A "state" message reloads the grid only for control device types, while "states" always
        // does. Work is posted to the UI thread, which needs an attached fragment, since
        // getActivity() returns null otherwise.
        if (messageInfo != null && Cmd.getControlDeviceType().contains(messageInfo.getType())
                && "state".equalsIgnoreCase(messageInfo.getCmd())) {    //控制设备
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ControlFragment.this.initData();

                }
            });
        } else if (messageInfo != null && "states".equalsIgnoreCase(messageInfo.getCmd())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ControlFragment.this.initData();
                }
            });
        }
    }

    /**
     * 添加开和关按钮
     */
    private void addBtn() {
        GatewayDeviceResult open = new GatewayDeviceResult();
        // getString needs the fragment to be attached, so addBtn only works while loadData runs
        // with a host activity.
        open.setName(getString(R.string.all_open));
        open.setTextColorRes(R.color.heart_rate_info_text_color);
        open.setImgRes(R.drawable.icon_control_open);
        open.setDeviceType(Cmd.ALL_OPEN);
        datas.add(open);

        GatewayDeviceResult close = new GatewayDeviceResult();
        close.setName(getString(R.string.all_close));
        close.setTextColorRes(R.color.hypertension_color);
        close.setImgRes(R.drawable.icon_control_close);
        close.setDeviceType(Cmd.ALL_CLOSE);
        datas.add(close);
    }

    @Override
    public void OnDataEvent(int dataType) {
        // Only these four profile types reload the grid; other types, such as PROFILE_TYPE_REMOTE
        // or PROFILE_TYPE_SECTOR, are ignored.
        switch (dataType) {
            case Cmd.PROFILE_TYPE_DEVICE:
            case Cmd.PROFILE_TYPE_REMOTE_CONTROL_NEW:
            case Cmd.PROFILE_TYPE_MY_AIR:
            case Cmd.PROFILE_TYPE_MY_TV:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ControlFragment.this.initData();
                    }
                });
                break;
        }
    }

    /**
     * The loading and error callbacks are ignored.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public void onError(int errcode, String errmsg) {
    }

    @Override
    public void showLoading() {
    }
}
