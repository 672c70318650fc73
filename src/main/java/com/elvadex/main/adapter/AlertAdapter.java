/*
 * Lists alert records, showing the source device's name, type and room from the attached
 * SectorInfo, plus the alert date. Rows within a minute of a reference time are coloured red. The
 * reference time is the create time of the first item bound; it is captured once in lastDataTime
 * and kept for the adapter's lifetime.
 */
package com.elvadex.main.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.main.R;
import com.elvadex.main.entity.AlertResult;
import com.elvadex.main.entity.SectorInfo;

import java.util.List;

public class AlertAdapter extends BaseQuickAdapter<AlertResult, BaseViewHolder> {

    /**
     * Reference time in milliseconds. Zero means not yet set, and the first bound item's create
     * time fills it.
     */
    long lastDataTime = 0;

    public AlertAdapter(int layoutResId, List<AlertResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlertResult item) {
        long createTime = item.getCreateTime();
        if (lastDataTime == 0) {
            lastDataTime = createTime;
        }
        boolean isRecent = false;
        // A row is recent when its time plus 60,000 ms is later than the reference. With a
        // reference of 1,000,000, an item at 950,000 gives 1,010,000 and is red, while one at
        // 930,000 gives 990,000 and is black. Items newer than the reference are always red.
        if (createTime + 60 * 1000 > lastDataTime) {
            isRecent = true;
        }

        SectorInfo sectorInfo = item.sectorInfo;
        if (sectorInfo != null) {
            helper.setText(R.id.tv_name, BaseApplication.getApplication().getString(R.string.device_name) + sectorInfo.getName())
                    .setText(R.id.tv_type, BaseApplication.getApplication().getString(R.string.device_type) + sectorInfo.deviceType)
                    .setText(R.id.tv_position, BaseApplication.getApplication().getString(R.string.distribution_area) + sectorInfo.roomName);
        } else {
            // Without a SectorInfo the name shows as unknown, and the type and position are
            // cleared so a recycled row does not keep old text.
            helper.setText(R.id.tv_name, BaseApplication.getApplication().getString(R.string.unknown_device))
                    .setText(R.id.tv_type, "")
                    .setText(R.id.tv_position, "");
        }
        helper.setText(R.id.tv_date, item.strDate);

        if (isRecent) {
            helper.setTextColor(R.id.tv_name, Color.RED)
                    .setTextColor(R.id.tv_type, Color.RED)
                    .setTextColor(R.id.tv_position, Color.RED)
                    .setTextColor(R.id.tv_date, Color.RED);
        } else {
            // Both branches set every colour, so recycled views never keep red from an earlier
            // row.
            helper.setTextColor(R.id.tv_name, Color.BLACK)
                    .setTextColor(R.id.tv_type, Color.BLACK)
                    .setTextColor(R.id.tv_position, Color.BLACK)
                    .setTextColor(R.id.tv_date, Color.BLACK);
        }

    }
}
