/*
 * Shows each SectorInfo as "name(type)", with its room in a formatted position line and a switch
 * that reflects its state.
 */
package com.elvadex.main.adapter;

import ch.ielse.view.SwitchView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.main.R;
import com.elvadex.main.entity.SectorInfo;

import java.util.List;

public class SectorAdapterOld extends BaseQuickAdapter<SectorInfo, BaseViewHolder> {

    public SectorAdapterOld(int layoutResId, List<SectorInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SectorInfo item) {
        String roomName = item.roomName;
        helper.setText(R.id.tv_name, item.getName() + "(" + item.deviceType + ")")
                .setText(R.id.tv_position, BaseApplication.getApplication().getString(R.string.str1_str2, BaseApplication.getApplication().getString(R.string.distribution_area), roomName));
        SwitchView sector = helper.getView(R.id.sw_sector);
        // Any non-zero state shows as on. The switch is tagged with the item's code, and no
        // listener is set here.
        sector.setOpened(item.getState() != 0);
        sector.setTag(item.getCode());
    }

}
