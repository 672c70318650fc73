/*
 * Binds SectorInfo items into device tiles using the icon, name and text colour resource each item
 * provides, and picks the tile background from the item's state.
 */
package com.elvadex.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.main.R;
import com.elvadex.main.entity.SectorInfo;

import java.util.List;

public class SectorAdapter  extends BaseQuickAdapter<SectorInfo, BaseViewHolder> {

    public SectorAdapter(int layoutResId, List<SectorInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SectorInfo item) {
        helper.setImageResource(R.id.iv_device, item.getImgRes())
                .setText(R.id.tv_name, item.getName());
        int color = BaseApplication.getApplication().getResources().getColor(item.getTextColorRes());
        helper.setTextColor(R.id.tv_name, color);
        // State 0 gets the normal selector and any other state the check selector, the same rule
        // DeviceAdapter applies to gateway devices.
        if (item.getState() == 0) {
            helper.setBackgroundRes(R.id.layout, R.drawable.bg_device_item_normal_selector);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.bg_device_item_check_selector);
        }
    }

}
