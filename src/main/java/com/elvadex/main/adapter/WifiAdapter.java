/*
 * Lists plain strings, each shown as it is in the tv_ssid text view of its row.
 */
package com.elvadex.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.main.R;

import java.util.List;

public class WifiAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public WifiAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_ssid, item);
    }
}
