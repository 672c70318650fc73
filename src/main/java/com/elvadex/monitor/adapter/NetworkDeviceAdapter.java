package com.elvadex.monitor.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.monitor.R;
import com.tutk.IOTC.st_LanSearchInfo2;

import java.util.List;

/**
 * Cameras found by the LAN search. Each row shows the device id (the entry's toString) and, for a
 * camera already stored for this gateway (exist), the "added" mark.
 */
public class NetworkDeviceAdapter extends BaseQuickAdapter<st_LanSearchInfo2, BaseViewHolder> {

    /**
     * The context is not needed for binding; the row layout carries all styling.
     */
    public NetworkDeviceAdapter(Context context, int layoutResId, List<st_LanSearchInfo2> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, st_LanSearchInfo2 item) {
        helper.setText(R.id.tv_device_code, item.toString());
        View existView = helper.getView(R.id.tv_exist);
        existView.setVisibility(item.exist ? View.VISIBLE : View.GONE);
    }
}
