/*
 * Lists gateway devices with their type, address code and an on/off switch, and sends a control
 * message through MqUtil when a switch is flipped. The listener sends 101 or 0 directly and leaves
 * the item's status unchanged. A rebind therefore shows the status the item held before the flip.
 */
package com.elvadex.main.adapter;

import ch.ielse.view.SwitchView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.R;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.mqtt.MqUtil;

import java.util.List;

/**
 * 控制设备页面设备adapter
 */
public class DeviceListAdapter1 extends BaseQuickAdapter<GatewayDeviceResult, BaseViewHolder> {

    public DeviceListAdapter1(int layoutResId, List<GatewayDeviceResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GatewayDeviceResult item) {
        final SwitchView sw = helper.getView(R.id.sw);
        helper.setText(R.id.tv_type, DeviceUtils.getDeviceType(item.getDeviceType(), BaseApplication.getApplication()))
                .setText(R.id.tv_code, item.getAddrCode());
        // Any non-zero status shows as on. The address code is kept as the switch tag.
        sw.setOpened(item.getStatus() != 0);
        sw.setTag(item.getAddrCode());
        // Replacing the listener on every bind stops a recycled row from controlling the device it
        // showed before.
        sw.setOnStateChangedListener(new MyStateChanged(item));
    }

    class MyStateChanged implements SwitchView.OnStateChangedListener {

        GatewayDeviceResult info;

        public MyStateChanged(GatewayDeviceResult info) {
            this.info = info;
        }

        @Override
        public void toggleToOn(final SwitchView view) {
            MqUtil.sendControlMessage(info.getDeviceType(), 101, info.getAddrCode(), info.getGatewayId());
            // The switch is set to the new state right after sending, without waiting for any
            // reply.
            view.setOpened(true);
        }

        @Override
        public void toggleToOff(SwitchView view) {
            MqUtil.sendControlMessage(info.getDeviceType(), 0, info.getAddrCode(), info.getGatewayId());
            view.setOpened(false);
        }
    }

}
