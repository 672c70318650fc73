/*
 * Shows the devices of one room in a four-column grid, loaded lazily. newInstance stores the room
 * key in the arguments, and initData reads it back along with the host activity. loadData asks the
 * presenter for the devices of the cached gateway and that room, and the presenter replies through
 * onDeviceList. The fragment also listens to MQTT messages from initView until onDestroy, and
 * reloads on device state changes. Tapping an active lamp-type device opens its control screen,
 * while an inactive device shows a dialog.
 */
package com.elvadex.main.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.base.BaseLazyFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.recyclerview.SpaceItemDecoration;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.R;
import com.elvadex.main.adapter.DeviceAdapter;
import com.elvadex.main.contract.MainDeviceContract;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.presenter.MainDevicePresenter;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制界面
 */
public class NewControlFragment extends BaseLazyFragment<MainDevicePresenter> implements MainDeviceContract.View, IMessageEvent {


    /**
     * newInstance and initData use this argument key to pass the room key.
     */
    private static final String ARG_PARAM1 = "param1";


    /**
     * roomKey stays null until initData runs, and it stays null if no arguments were set; loadData
     * passes whatever value it holds.
     */
    private String roomKey;  //分区key

    /**
     * The host activity must be a BaseActivity, or the cast in initData throws ClassCastException.
     * itemClick uses it to show the dialog.
     */
    private BaseActivity baseActivity;

    private AppCache appCache = AppCache.getInstance();
    private RecyclerView recyclerView;
    private DeviceAdapter deviceAdapter;

    /**
     * The adapter receives this same list, and onDeviceList refills it in place. This keeps the
     * adapter positions and the lookups in itemClick aligned.
     */
    private List<Object> datas = new ArrayList<>();


    public NewControlFragment() {
        // Required empty public constructor
    }

    public static NewControlFragment newInstance(String param1) {
        NewControlFragment fragment = new NewControlFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        // The gateway id is read from AppCache on each call, so a reload uses the current gateway.
        presenter.getDevice(appCache.getGwid(), roomKey);
    }

    @Override
    protected void initData() {
        baseActivity = (BaseActivity) getActivity();
        if (getArguments() != null) {
            roomKey = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected MainDevicePresenter createPresenter() {
        return new MainDevicePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_control;
    }

    @Override
    protected void initView(View view) {
        // The registration is removed in onDestroy.
        MessageEvent.getInstance().addInterceptor(this);
        // 7 dp converted to pixels and truncated; for example, at a density of 2.0 this gives 14.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
        recyclerView = view.findViewById(R.id.rv_devices);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The span count of 4 matches the grid's four columns.
        recyclerView.addItemDecoration(new SpaceItemDecoration(4, space, false));
        deviceAdapter = new DeviceAdapter(R.layout.item_main_device, datas);
        recyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewControlFragment.this.itemClick(position);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageEvent.getInstance().removeInterceptor(this);
    }

    @Override
    public void onDeviceList(List<GatewayDeviceResult> data) {
        // data must not be null, because addAll throws NullPointerException on a null collection.
        datas.clear();
        datas.addAll(data);
        deviceAdapter.setNewData(datas);
    }

    /**
     * 处理item单击事件
     *
     * @param position 位置
     */
    private void itemClick(int position) {
        // position indexes datas directly, and only GatewayDeviceResult items react.
        Object o = datas.get(position);
        if (o instanceof GatewayDeviceResult) {
            GatewayDeviceResult info = (GatewayDeviceResult) o;
            // A device with status 0 only shows the single-button dialog; any other status goes by
            // device type.
            if (info.getStatus() == 0) {
                baseActivity.showSingleBtnDialog(baseActivity.getString(R.string.goto_shopping_mall), R.string.goto_mall, true, gotoMallListener);
            } else {
                switch (info.getDeviceType()) {
                    // Types 0x81 (129), 0x83 (131), 0x90 (144), 145, 123 and 124 open the lamp
                    // screen; every other type does nothing.
                    case 0x81:
                    case 0x83:
                    case 0x90:
                    case 145:
                    case 123:
                    case 124:
                        gotoControlLamp(info);
                        break;
                    default:
                        break;

                }
            }
        }
    }

    DialogInterface.OnClickListener gotoMallListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    /**
     * 跳转灯设备控制界面
     */
    private void gotoControlLamp(GatewayDeviceResult info) {
        // The route string must match the path registered by the target activity, which receives
        // the device under the key "info".
        ARouter.getInstance().build("/main/ControlLampActivity")
                .withParcelable("info", info)
                .navigation();
    }

    @Override
    public void OnMessageEvent(MessageInfo messageInfo) {
        // A "state" message triggers a reload only for types in Cmd.getControlDeviceType, while
        // "states" always does. The reload is posted to the UI thread because it ends in adapter
        // updates. It relies on the fragment being attached, since getActivity() returns null
        // otherwise.
        if (messageInfo != null && Cmd.getControlDeviceType().contains(messageInfo.getType())
                && messageInfo.getCmd().equalsIgnoreCase("state")) {    //控制设备
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadData();

                }
            });
        } else if (messageInfo != null && messageInfo.getCmd().equalsIgnoreCase("states")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }
    }

    /**
     * The loading and error callbacks from the presenter have no effect here.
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
