/*
 * Renders each AddView either as its text or as an add image, using isAdd to choose which of the
 * two views is visible.
 */
package com.elvadex.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.main.R;
import com.elvadex.main.entity.AddView;

import java.util.List;

public class SingleTextOrImageAdapter<T extends AddView> extends BaseQuickAdapter<T, BaseViewHolder> {

    public SingleTextOrImageAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (!item.isAdd()) {
            // Normal items show the text and hide the image; add items do the reverse, although
            // their text is still set.
            helper.setText(R.id.tv_content, item.toString()).setGone(R.id.tv_content, true).setGone(R.id.iv_add, false);
        } else {
            helper.setText(R.id.tv_content, item.toString()).setGone(R.id.tv_content, false).setGone(R.id.iv_add, true);
        }
    }
}
