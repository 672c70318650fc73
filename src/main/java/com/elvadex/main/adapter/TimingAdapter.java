/*
 * Lists timing entries with their name, time and repeat text, and shows a switch that is open
 * whenever the entry's action is non-zero.
 */
package com.elvadex.main.adapter;

import ch.ielse.view.SwitchView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.main.R;
import com.elvadex.main.entity.TimingInfo;

import java.util.List;

public class TimingAdapter extends BaseQuickAdapter<TimingInfo, BaseViewHolder> {

    public TimingAdapter(int layoutResId, List<TimingInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimingInfo item) {
        helper.setText(R.id.tv_name, item.getName()).setText(R.id.tv_time, item.getTime()).setText(R.id.tv_repeat, item.getRepeatInfo());
        SwitchView sw = helper.getView(R.id.sw);
        // No listener is attached here; the switch only mirrors the stored action.
        sw.setOpened(item.getAction()!=0);
    }
}
