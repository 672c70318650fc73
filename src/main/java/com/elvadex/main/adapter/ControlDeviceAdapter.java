/*
 * Shows each gateway device with an icon, a name and an opened/closed label. The state is read
 * from DeviceStatus by the device's address code, not from the item itself. Status 101 draws the
 * label and name in the primary colour; any other status uses gray.
 */
package com.elvadex.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.devicebase.DeviceStatus;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.R;
import com.elvadex.main.entity.GatewayDeviceResult;

import java.util.List;

/**
 * 控制设备adapter
 */
public class ControlDeviceAdapter extends BaseQuickAdapter<GatewayDeviceResult, BaseViewHolder> {

    public ControlDeviceAdapter(int layoutResId, List<GatewayDeviceResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GatewayDeviceResult item) {
        // This looked-up status, not a field of the item, drives the icon, the label and the
        // colours below.
        int status = DeviceStatus.getStatus(item.getAddrCode(), 0);
        int deviceImage = DeviceUtils.getDeviceImage(item.getDeviceType(), status, 1);
        helper.setText(R.id.tv_name, item.getName())
                .setImageResource(R.id.iv_device, deviceImage);
        int color;
        // 101 is the same value the switch adapters send to turn a device on, so only that exact
        // status counts as opened.
        if (status == 101) {
            color = BaseApplication.getApplication().getResources().getColor(R.color.colorPrimary);
            helper.setText(R.id.tv_status, R.string.already_opened)
                    .setTextColor(R.id.tv_status, color)
                    .setTextColor(R.id.tv_name, color);
        } else {
            color = BaseApplication.getApplication().getResources().getColor(R.color.gray_font);
            helper.setText(R.id.tv_status, R.string.closed)
                    .setTextColor(R.id.tv_status, color)
                    .setTextColor(R.id.tv_name, color);
        }
    }
}
