/*
 * Shows each TaskInfo as a row with its description, its action time formatted by TimeUtil, and a
 * switch set from its state. Unlike the alarm list, it shows no repeat text.
 */
package com.elvadex.main.adapter;

import ch.ielse.view.SwitchView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.main.R;
import com.elvadex.main.entity.TaskInfo;

import java.util.List;

/**
 * 定时任务列表
 */
public class ScheduleAdapter extends BaseQuickAdapter<TaskInfo, BaseViewHolder> {

    public ScheduleAdapter(int layoutResId, List<TaskInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskInfo item) {

        helper.setText(R.id.tv_name, item.getTaskMation())
                .setText(R.id.tv_time, TimeUtil.showTimeHistroy(item.getTaskActionTime()));

        SwitchView switchView = helper.getView(R.id.sw);
        // Only the display state is set; no listener is attached here.
        switchView.setOpened(item.isState());
    }
}
