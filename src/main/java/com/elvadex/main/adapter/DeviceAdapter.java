/*
 * Binds a mixed list of gateway devices and remote entries (RemoteInfo, MyTvInfo, MyAirInfo) into
 * the same tile layout, choosing the branch by the item's runtime class. Each branch takes the
 * icon, the name and the text colour resource from the item itself. Only gateway devices switch
 * the tile background by status. Items of any other class fall through every branch and the view
 * is not touched.
 */
package com.elvadex.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.main.R;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.remote.bean.MyAirInfo;
import com.elvadex.remote.bean.MyTvInfo;
import com.elvadex.remote.bean.RemoteInfo;

import java.util.List;

/**
 * 设备adapter（新的布局）
 */
public class DeviceAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public DeviceAdapter(int layoutResId, List<Object> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object object) {

        if (object instanceof GatewayDeviceResult) {
            GatewayDeviceResult item = (GatewayDeviceResult) object;
            helper.setImageResource(R.id.iv_device, item.getImgRes())
                    .setText(R.id.tv_name, item.getName());
            // getTextColorRes gives a resource id, which is resolved here to a colour value
            // because setTextColor needs the actual colour.
            int color = BaseApplication.getApplication().getResources().getColor(item.getTextColorRes());
            helper.setTextColor(R.id.tv_name, color);
            // Status 0 uses the normal selector; any non-zero status uses the check selector, so a
            // device with status 101 gets the highlighted tile.
            if (item.getStatus() == 0) {
                helper.setBackgroundRes(R.id.layout, R.drawable.bg_device_item_normal_selector);
            } else {
                helper.setBackgroundRes(R.id.layout, R.drawable.bg_device_item_check_selector);
            }
        } else if (object instanceof RemoteInfo) {
            RemoteInfo item = (RemoteInfo) object;
            helper.setImageResource(R.id.iv_device, item.getImgRes())
                    .setText(R.id.tv_name, item.getName());
            int color = BaseApplication.getApplication().getResources().getColor(item.getTextColorRes());
            helper.setTextColor(R.id.tv_name, color);
            // No status is checked for RemoteInfo entries; they always get the normal tile
            // background.
            helper.setBackgroundRes(R.id.layout, R.drawable.bg_device_item_normal_selector);
        } else if (object instanceof MyTvInfo) {
            MyTvInfo item = (MyTvInfo) object;
            helper.setImageResource(R.id.iv_device, item.getImgRes())
                    .setText(R.id.tv_name, item.getName());
            int color = BaseApplication.getApplication().getResources().getColor(item.getTextColorRes());
            helper.setTextColor(R.id.tv_name, color);
            helper.setBackgroundRes(R.id.layout, R.drawable.bg_device_item_normal_selector);
        } else if (object instanceof MyAirInfo) {
            MyAirInfo item = (MyAirInfo) object;
            helper.setImageResource(R.id.iv_device, item.getImgRes())
                    .setText(R.id.tv_name, item.getName());
            int color = BaseApplication.getApplication().getResources().getColor(item.getTextColorRes());
            helper.setTextColor(R.id.tv_name, color);
            helper.setBackgroundRes(R.id.layout, R.drawable.bg_device_item_normal_selector);
        }
    }

}
