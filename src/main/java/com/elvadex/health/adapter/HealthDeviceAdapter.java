/*
 * Lists bound health devices by Bluetooth name and shows whether each one is allocated to a user,
 * colouring the status orange when allocated and gray otherwise. The same flag decides which of
 * the allocate and unbind buttons is enabled.
 */
package com.elvadex.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.health.R;
import com.elvadex.health.entity.HealthDeviceInfo;

import java.util.List;

/**
 * 智能健康云平台，用于显示健康设备
 */

public class HealthDeviceAdapter extends BaseQuickAdapter<HealthDeviceInfo, BaseViewHolder> {
    public HealthDeviceAdapter(int layoutResId, List<HealthDeviceInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthDeviceInfo item) {
        helper.setText(R.id.tv_name, item.getBluetooth())
                .setText(R.id.tv_status, item.isStatus() ? R.string.already_allocated : R.string.unallocated)
                .setTextColor(R.id.tv_status, item.isStatus() ? 0xFFFC8535 : 0xFF888888);
        // Both branches set both buttons because a recycled row view keeps the enabled state left
        // by the previous item.
        if (item.isStatus()) {
            helper.getView(R.id.tv_distribution).setEnabled(false);
            helper.getView(R.id.tv_unbind).setEnabled(true);
        } else {
            helper.getView(R.id.tv_distribution).setEnabled(true);
            helper.getView(R.id.tv_unbind).setEnabled(false);
        }
        helper.addOnClickListener(R.id.tv_distribution);
        helper.addOnClickListener(R.id.tv_unbind);
    }
}
