/*
 * Fills each row with a MyContactsBean's imgRes drawable in img_res and its name in tv_name,
 * chaining both setters on one holder. The caller supplies the layout.
 */
package com.elvadex.usercenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.usercenter.R;
import com.elvadex.usercenter.entity.MyContactsBean;

import java.util.List;

public class MyContactAdapter extends BaseQuickAdapter<MyContactsBean, BaseViewHolder> {
    public MyContactAdapter(int layoutResId, List<MyContactsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyContactsBean item) {
        helper.setImageResource(R.id.img_res, item.imgRes).setText(R.id.tv_name, item.getName());
    }

}
