/*
 * Shows temperature history rows on alternating light-blue and white backgrounds. Each record's
 * text is split on underscores to get the reading and its unit, which appear next to the record's
 * creation time.
 */
package com.elvadex.health.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.health.R;
import com.elvadex.health.entity.HealthDataInfo;

import java.util.List;

public class TempAdapter extends BaseQuickAdapter<HealthDataInfo, BaseViewHolder>{
    public TempAdapter(int layoutResId, List<HealthDataInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthDataInfo item) {
        // Record format: <prefix>_<temperature>_<unit C/F>
        String[] temp = item.getRecodeJson().split("_");
        if (helper.getLayoutPosition()%2==0){
            helper.itemView.setBackgroundColor(Color.parseColor("#e3f7f9"));
        }else {
            helper.itemView.setBackgroundColor(Color.WHITE);
        }
        // The reading is cut to one decimal place without rounding, so "36.87" becomes "36.8" and
        // "37" stays unchanged. A unit of C in either case maps to Celsius, and anything else maps
        // to Fahrenheit.
        helper.setText(R.id.tv_temp, temp[1].indexOf(".") < 0 ? temp[1] : temp[1].substring(0,temp[1].indexOf(".") + 2))
                .setText(R.id.tv_unit, temp[2].equalsIgnoreCase("C") ?R.string.centigrade_unit :R.string.fahrenheit_degree_unit)
                .setText(R.id.tv_date, TimeUtil.showYMDHMS(item.getCreated()));

    }
}
