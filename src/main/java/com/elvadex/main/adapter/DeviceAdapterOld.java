/*
 * Binds gateway devices into tiles with an icon, a name and a corner counter, and tints the name
 * by status and device type. The counter badge shows only when the count is non-zero. Status 0
 * gives the first background and gray text; any other status gives the second background and, in
 * most cases, the primary colour.
 */
package com.elvadex.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.main.R;
import com.elvadex.main.entity.GatewayDeviceResult;

import java.util.List;

public class DeviceAdapterOld extends BaseQuickAdapter<GatewayDeviceResult, BaseViewHolder> {

    public DeviceAdapterOld(int layoutResId, List<GatewayDeviceResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GatewayDeviceResult item) {
        helper.setImageResource(R.id.iv_device, item.getImgRes())
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_corner_marker, item.getCount() + "");
        if (item.getCount() == 0) {
            // In BaseViewHolder.setGone, false hides the view and true shows it, so a count of 0
            // hides the badge.
            helper.setGone(R.id.tv_corner_marker, false);
        } else {
            helper.setGone(R.id.tv_corner_marker, true);
        }

        // Gray is the default text colour, and only the last branch replaces it.
        int color = BaseApplication.getApplication().getResources().getColor(R.color.gray_font);
        if (item.getStatus() == 0) {
            helper.setBackgroundRes(R.id.layout, R.drawable.device_item_bg1);
            helper.setTextColor(R.id.tv_name, color);
        } else {
            int deviceType = item.getDeviceType();
            helper.setBackgroundRes(R.id.layout, R.drawable.device_item_bg);
            // For the listed device types an active status is not enough. Type 0x81 with status 1
            // and count 0 stays gray, while the same device with count 2 turns primary. Any other
            // type with a non-zero status is primary whatever its count.
            if ((deviceType == 0x81 || deviceType == 0x83 || deviceType == 0x90 || deviceType == 0x91
                    || deviceType == 0x7B || deviceType == 0x7C) && item.getCount() <= 0) {
                //这些设备类型无计数时保持灰色
                helper.setTextColor(R.id.tv_name, color);
            } else {
                color = BaseApplication.getApplication().getResources().getColor(R.color.colorPrimary);
                helper.setTextColor(R.id.tv_name, color);
            }
        }

    }
}
