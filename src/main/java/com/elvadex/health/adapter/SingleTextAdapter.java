/*
 * A generic one-line list adapter that shows each item's toString() text and, for items that
 * implement BackgroundRes, also applies the background drawable they supply.
 */
package com.elvadex.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.health.R;
import com.elvadex.health.entity.BackgroundRes;

import java.util.List;

public class SingleTextAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Both colours are read once per adapter instance from the application resources when the
     * adapter is constructed.
     */
    int gray_font = BaseApplication.getApplication().getResources().getColor(R.color.gray_font);
    int white_font = BaseApplication.getApplication().getResources().getColor(R.color.white);

    public SingleTextAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {

        helper.setText(R.id.tv_single, item.toString());

        if (item instanceof BackgroundRes) {
            BackgroundRes backgroundRes = (BackgroundRes) item;
            // A zero resource id is skipped, so a recycled row keeps whatever background it had
            // before.
            if (backgroundRes.getBackgroundRes() != 0) {
                helper.setBackgroundRes(R.id.tv_single, backgroundRes.getBackgroundRes());
            }
        }
    }
}
