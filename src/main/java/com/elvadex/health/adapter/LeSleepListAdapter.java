/*
 * Lists health devices by Bluetooth name, with the device UUID shown in the address field; rows
 * register no child click targets.
 */
package com.elvadex.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.health.R;
import com.elvadex.health.entity.HealthDeviceInfo;

import java.util.List;

public class LeSleepListAdapter extends BaseQuickAdapter<HealthDeviceInfo,BaseViewHolder>{

    public LeSleepListAdapter(int layoutResId, List<HealthDeviceInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthDeviceInfo item) {
        // No per-row state is toggled, so recycled rows need no reset.
        helper.setText(R.id.tv_name, item.getBluetooth())
                .setText(R.id.tv_device_address,item.getDeviceUuid());
    }
}
