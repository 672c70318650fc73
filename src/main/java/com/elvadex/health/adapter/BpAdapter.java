/*
 * Shows blood-pressure history rows. Each HealthDataInfo carries its reading as JSON, which is
 * parsed into BpDataInfo so that systolic, diastolic and pulse values appear beside the record's
 * creation time.
 */
package com.elvadex.health.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.health.R;
import com.elvadex.health.entity.BpDataInfo;
import com.elvadex.health.entity.HealthDataInfo;

import java.util.List;

/**
 * 血压
 */

public class BpAdapter extends BaseQuickAdapter<HealthDataInfo, BaseViewHolder> {
    /**
     * A single Gson instance is reused for every row bind instead of being created per call.
     */
    private Gson gson = new Gson();

    public BpAdapter(int layoutResId, List<HealthDataInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthDataInfo item) {
        // Parsing runs on every bind, including rebinds when rows scroll back into view.
        BpDataInfo bpDataInfo = gson.fromJson(item.getRecodeJson(), BpDataInfo.class);
        helper.setText(R.id.tv_systolic, bpDataInfo.getSys() + "")
                .setText(R.id.tv_diastolic, bpDataInfo.getDia() + "")
                .setText(R.id.tv_heart_rate, bpDataInfo.getPul() + "")
                .setText(R.id.tv_date, TimeUtil.showYMDHMS(item.getCreated()));
    }
}
