/*
 * Lists the users attached to health devices, showing each user's name.
 */
package com.elvadex.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.health.R;
import com.elvadex.health.entity.DeviceUserInfo;

import java.util.List;

/**
 * 智能健康云平台 用于添加管理健康设备的所属用户数据
 */

public class DeviceUserAdapter extends BaseQuickAdapter<DeviceUserInfo,BaseViewHolder>{

    public DeviceUserAdapter(int layoutResId, List<DeviceUserInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceUserInfo item) {
        helper.setText(R.id.tv_name,item.getUserName());
        // Registering these three child views sends their taps to the adapter's child-click
        // listener, so the screen can tell edit, delete and device management apart by view id.
        helper.addOnClickListener(R.id.tv_edit_name);
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.tv_device_manager);
    }
}
