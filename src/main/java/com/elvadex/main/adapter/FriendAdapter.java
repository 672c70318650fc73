/*
 * Shows each GatewayUserInfo as a single name line built from its toString, and clears the date
 * field so recycled rows show no date.
 */
package com.elvadex.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.main.R;
import com.elvadex.main.entity.GatewayUserInfo;

import java.util.List;

public class FriendAdapter extends BaseQuickAdapter<GatewayUserInfo, BaseViewHolder> {


    public FriendAdapter(int layoutResId, List<GatewayUserInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GatewayUserInfo item) {

        helper.setText(R.id.tv_show_date, "").setText(R.id.tv_name, item.toString());
    }
}
