/*
 * Fills each log row with the entry's preformatted time string and its title. No formatting
 * happens here, so the display depends entirely on what GatewayLogResult returns.
 */
package com.elvadex.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.main.R;
import com.elvadex.main.entity.GatewayLogResult;

import java.util.List;

/**
 * 操作日志adapter
 */
public class OperationLogAdapter extends BaseQuickAdapter<GatewayLogResult, BaseViewHolder> {

    public OperationLogAdapter(int layoutResId, List<GatewayLogResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GatewayLogResult item) {
        helper.setText(R.id.tv_date, item.getStrTime())
                .setText(R.id.tv_name, item.getTitle());
    }
}
