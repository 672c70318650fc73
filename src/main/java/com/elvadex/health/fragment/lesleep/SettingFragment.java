/*
 * Shows the device's Bluetooth name, its code and its battery level. The fragment registers as an
 * MQTT interceptor in initView and unregisters in onDestroy. initView and each visible hint send a
 * get_health_battery control, and the type 5 get_health_battery_res reply is parsed and written on
 * the UI thread. The reply is not checked against the device code.
 */
package com.elvadex.health.fragment.lesleep;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.base.BaseFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.health.R;
import com.elvadex.health.entity.HealthDeviceInfo;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;
import com.elvadex.mqtt.util.MqUtils;

public class SettingFragment extends BaseFragment implements View.OnClickListener, IMessageEvent {

    private BaseActivity baseActivity;
    private HealthDeviceInfo deviceInfo;
    private AppCache appCache = AppCache.getInstance();
    private TextView tvName, tvCode, tvBattery;

    public static SettingFragment newInstance(HealthDeviceInfo deviceInfo) {
        SettingFragment settingFragment = new SettingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", deviceInfo);
        settingFragment.setArguments(bundle);
        return settingFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_le_sleep_setting;
    }

    @Override
    protected void initView(View rootView) {
        // Registered before deviceInfo is read; the handler below does not use it.
        MessageEvent.getInstance().addInterceptor(this);
        baseActivity = (BaseActivity) getActivity();
        deviceInfo = getArguments().getParcelable("info");
        tvName = rootView.findViewById(R.id.tv_name);
        tvCode = rootView.findViewById(R.id.tv_code);
        tvBattery = rootView.findViewById(R.id.tv_battery);
        tvCode.setText(deviceInfo.getDeviceUuid());
        tvName.setText(deviceInfo.getBluetooth());
        initData();
    }

    @Override
    protected void initData() {
        // A visible hint can come before initView has set deviceInfo; the request is skipped then
        // and sent once initView runs.
        if (deviceInfo != null) {
            MqUtils.sendControl("get_health_battery", deviceInfo.getDeviceUuid(), appCache.getGwid(), 5, 0, "");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageEvent.getInstance().removeInterceptor(this);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void OnMessageEvent(MessageInfo messageInfo) {
        if (messageInfo.getTopic().endsWith("app")) {
            if ("get_health_battery_res".equalsIgnoreCase(messageInfo.getCmd())) {
                if (messageInfo.getType() == 5) {
                    // Non-numeric reply data throws NumberFormatException here. The catch drops
                    // it, and the text keeps its old value.
                    try {
                        int battery = Integer.parseInt(messageInfo.getData());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (battery >= 0) {
                                    // Integer arithmetic on a scale of 8: 8 gives 100, 6 gives 75
                                    // and 5 gives 500 / 8 = 62.
                                    tvBattery.setText(getString(R.string.battery_int_text, (battery * 100 / 8)));
                                } else {
                                    tvBattery.setText(R.string.not_connected);
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
