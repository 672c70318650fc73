package com.elvadex.fzd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.fzd.mvp.entity.MyContactsInfo;
import com.elvadex.main.R;

import java.util.List;

/**
 * Family numbers of a watch: one row per contact with its name and phone number.
 */
public class WatchContactsAdapter extends BaseQuickAdapter<MyContactsInfo, BaseViewHolder> {

    public WatchContactsAdapter(int layoutResId, List<MyContactsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyContactsInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_phone, item.getPhone());
    }
}
