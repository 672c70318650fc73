/*
 * Shows each item's toString text in a single text view, and for items that are BackgroundRes also
 * applies their background resource.
 */
package com.elvadex.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.main.R;
import com.elvadex.main.entity.BackgroundRes;

import java.util.List;

public class SingleTextAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    int gray_font = BaseApplication.getApplication().getResources().getColor(R.color.gray_font);
    int white_font = BaseApplication.getApplication().getResources().getColor(R.color.white);

    public SingleTextAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.tv_single, item.toString());
        if (item instanceof BackgroundRes) {
            // A resource id of 0 means no background, so the layout's own background is left as it
            // is on that view.
            if (((BackgroundRes) item).getBackgroundRes()!=0) {
                helper.setBackgroundRes(R.id.tv_single,((BackgroundRes) item).getBackgroundRes());
            }
        }
    }
}
