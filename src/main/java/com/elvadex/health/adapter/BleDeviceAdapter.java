/*
 * Binds each scanned Bluetooth device to a list row, showing its name, its address and its raw
 * RSSI as text, plus a signal icon whose level is scaled from the RSSI.
 */
package com.elvadex.health.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.health.R;
import com.elvadex.health.entity.MyBluetoothDevice;

import java.util.List;

public class BleDeviceAdapter extends BaseQuickAdapter<MyBluetoothDevice, BaseViewHolder> {

    public BleDeviceAdapter(int layoutResId, List<MyBluetoothDevice> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBluetoothDevice item) {
        // Map RSSI from the -127..20 range onto a 0..100 image level
        int percent = (int) ((127.f + item.getRssi()) * 100 / 147);
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_device_address, item.getAddress())
                .setText(R.id.tv_device_rssi, item.getRssi() + "");
        ImageView iv_signal = helper.getView(R.id.iv_rssi);
        // The drawable level comes from the percent above, and the cast truncates it: an RSSI of
        // -60 gives (127-60)*100/147 = 45.58, so level 45, while -127 gives 0 and 20 gives 100.
        iv_signal.setImageLevel(percent);
    }
}
