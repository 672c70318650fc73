/*
 * Shows one row per MessageInfo with a readable device type, the device code and an on/off
 * SwitchView, and turns switch flips into control messages. convert fills the row and attaches a
 * fresh MyStateChanged that holds that row's item. The listener writes the new value into the
 * MessageInfo before sending it through MqUtil, so the list data and later rebinds show the last
 * toggle.
 */
package com.elvadex.main.adapter;

import android.app.Application;

import ch.ielse.view.SwitchView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.R;
import com.elvadex.main.mqtt.MqUtil;
import com.elvadex.mqtt.model.MessageInfo;

import java.util.List;

/**
 * 配网页面设备adapter
 */
public class AddDeviceAdapter extends BaseQuickAdapter<MessageInfo, BaseViewHolder> {

    /**
     * Application context, used here only to resolve device type names in convert.
     */
    private Application application = BaseApplication.getApplication();

    public AddDeviceAdapter(int layoutResId, List<MessageInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageInfo item) {
        final SwitchView sw = helper.getView(R.id.sw);
        helper.setText(R.id.tv_type, DeviceUtils.getDeviceType(item.getType(), application))
                .setText(R.id.tv_code, item.getDeviceCode());
        // Any non-zero value shows the switch as on. The switch is tagged with the device code of
        // its row.
        sw.setOpened(item.getValue() != 0);
        sw.setTag(item.getDeviceCode());
        // A new listener on every bind replaces the one left by a recycled row, so a flip always
        // acts on the item currently shown.
        sw.setOnStateChangedListener(new MyStateChanged(item));
    }

    class MyStateChanged implements SwitchView.OnStateChangedListener {

        MessageInfo info;

        public MyStateChanged(MessageInfo info) {
            this.info = info;
        }

        @Override
        public void toggleToOn(final SwitchView view) {
            // 101 is the value sent to switch on. It is stored on the item first, so the message
            // and any later rebind both use it.
            info.setValue(101);
            MqUtil.sendControlMessage(info.getType(), info.getValue(),
                    info.getDeviceCode(), info.getGwid());
            view.setOpened(true);
        }

        @Override
        public void toggleToOff(SwitchView view) {
            info.setValue(0);
            MqUtil.sendControlMessage(info.getType(), info.getValue(),
                    info.getDeviceCode(), info.getGwid());
            view.setOpened(false);
        }
    }
}
