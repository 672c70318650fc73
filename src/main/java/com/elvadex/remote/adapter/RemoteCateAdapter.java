/*
 * Binds each DeviceCate to a category row: its device name goes into cate_name, and its logo is
 * loaded into the image view through ImageLoad using the context given at construction.
 */
package com.elvadex.remote.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.util.ImageLoad;
import com.elvadex.main.R;
import com.elvadex.remote.bean.DeviceCate;

import java.util.List;

public class RemoteCateAdapter extends BaseQuickAdapter<DeviceCate, BaseViewHolder> {

    /**
     * Kept for ImageLoad in convert, since the base adapter is built only from the layout id and
     * the data list.
     */
    private Context context;
    public RemoteCateAdapter(Context context, int layoutId, List<DeviceCate> datas) {
        super(layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DeviceCate device) {
        ImageView image = baseViewHolder.getView(R.id.image);
        baseViewHolder.setText(R.id.cate_name, device.getDevice_name());
        ImageLoad.showImageIntoView(context, device.getLogo(), image);
    }
}
