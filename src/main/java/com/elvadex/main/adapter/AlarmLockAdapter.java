/*
 * Fills one task row per TaskInfo: its description, its action time formatted by TimeUtil, a
 * repeat summary built from the task's action number, and a switch set from isState.
 */
package com.elvadex.main.adapter;

import ch.ielse.view.SwitchView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.main.AlarmLockUtil;
import com.elvadex.main.R;
import com.elvadex.main.entity.TaskInfo;

import java.util.List;

/**
 * 任务列表
 */
public class AlarmLockAdapter extends BaseQuickAdapter<TaskInfo, BaseViewHolder> {

    public AlarmLockAdapter(int layoutResId, List<TaskInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskInfo item) {

        // AlarmLockUtil turns the task's action number into the text shown as the repeat schedule.
        String repeatInfo = AlarmLockUtil.getRepeatInfo(item.getTaskActionNum());

        helper.setText(R.id.tv_name, item.getTaskMation())
                .setText(R.id.tv_time, TimeUtil.showTimeHistroy(item.getTaskActionTime()))
                .setText(R.id.tv_repeat, repeatInfo);

        SwitchView switchView = helper.getView(R.id.sw);
        // Only the switch's display state is set here. No listener is attached, so flips are not
        // handled by this adapter.
        switchView.setOpened(item.isState());
    }
}
