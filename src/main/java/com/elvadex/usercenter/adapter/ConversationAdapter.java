/*
 * Binds each contact call entry to one row, filling an icon, a name and a time from the entry's
 * getters.
 */
package com.elvadex.usercenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.usercenter.R;
import com.elvadex.usercenter.entity.ConversasionBean;

import java.util.List;

/**
 * Rows of the recent-calls list: the call direction icon, the name and the time shown.
 */
public class ConversationAdapter extends BaseQuickAdapter<ConversasionBean, BaseViewHolder> {
    public ConversationAdapter(int layoutResId, List<ConversasionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConversasionBean item) {
        // The setters return the holder, so all three views are filled in one chain on each bind,
        // including when a recycled row is reused.
        helper.setImageResource(R.id.img_res, item.getImgRes())
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_date, item.getShowDate());
    }
}
