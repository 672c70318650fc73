/*
 * Renders a mixed list of GatewayDeviceResult and SectorInfo items as one text line, "name
 * (type)". DeviceUtils resolves the type text from the numeric device type using the stored
 * context. Items of any other class leave the row untouched.
 */
package com.elvadex.main.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.R;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.SectorInfo;

import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * Context supplied by the creator, used only to resolve type names.
     */
    private Context context;

    public DeviceListAdapter(Context context, int layoutResId, List<Object> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object object) {
        if (object instanceof GatewayDeviceResult) {
            GatewayDeviceResult item = (GatewayDeviceResult) object;

            helper.setText(R.id.tv_name, item.getName() + "  (" +
                    DeviceUtils.getDeviceType(item.getDeviceType(), context) + ")");
        } else if (object instanceof SectorInfo) {
            SectorInfo item = (SectorInfo) object;

            // SectorInfo supplies its type through getDType rather than getDeviceType, but the
            // label format is the same.
            helper.setText(R.id.tv_name, item.getName() + "  (" +
                    DeviceUtils.getDeviceType(item.getDType(), context) + ")");
        }
    }

}
