package com.elvadex.monitor.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.monitor.R;
import com.tutk.IOTC.AVIOCTRLDEFs.SWifiAp;

import java.util.List;

/**
 * Shows one line of text per item: the SSID for a Wi-Fi entry reported by a camera, otherwise the
 * item's toString() (a CameraInfo shows its name).
 */
public class SingleTextAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * The context is not needed for binding; the row layout carries all styling.
     */
    public SingleTextAdapter(Context context, int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        String text;
        if (item instanceof SWifiAp) {
            text = ((SWifiAp) item).getSsid();
        } else {
            text = String.valueOf(item);
        }
        helper.setText(R.id.tv_single, text);
    }
}
