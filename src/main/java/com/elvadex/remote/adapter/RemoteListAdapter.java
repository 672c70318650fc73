/*
 * Renders the mixed remote list, writing one label into tv_name for each row according to the
 * item's runtime type.
 */
package com.elvadex.remote.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.main.R;
import com.elvadex.remote.bean.MyAirInfo;
import com.elvadex.remote.bean.MyTvInfo;
import com.elvadex.remote.bean.RemoteInfo;

import java.util.List;

public class RemoteListAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    private Context context;
    public RemoteListAdapter(Context context, int layoutId, List<Object> datas) {
        super(layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object object) {
        if(object instanceof RemoteInfo) {
            RemoteInfo remoteInfo = (RemoteInfo) object;
            baseViewHolder.setText(R.id.tv_name, remoteInfo.getName() + "  (" + remoteInfo.getBrand() + ")");
        }else if(object instanceof MyAirInfo) {
            MyAirInfo airInfo = (MyAirInfo) object;
            baseViewHolder.setText(R.id.tv_name, airInfo.getName() + context.getString(R.string.custom_remote));
        }else if(object instanceof MyTvInfo) {
            MyTvInfo tvInfo = (MyTvInfo) object;
            baseViewHolder.setText(R.id.tv_name, tvInfo.getName() + context.getString(R.string.custom_remote));
        }


    }
}
