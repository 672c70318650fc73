/*
 * Binds each ContactsInfo to a list row by writing its toString() into tvCity. The caller supplies
 * the row layout.
 */
package com.elvadex.usercenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.usercenter.R;
import com.elvadex.usercenter.entity.ContactsInfo;

import java.util.List;

public class ContactsAdapter extends BaseQuickAdapter<ContactsInfo, BaseViewHolder> {
    public ContactsAdapter(int layoutResId, List<ContactsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsInfo item) {
        helper.setText(R.id.tvCity, item.toString());
    }

}
