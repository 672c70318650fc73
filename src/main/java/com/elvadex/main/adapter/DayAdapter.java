/*
 * Displays DayInfo entries as single text cells, one of which can be marked as selected by its
 * layout position. The selected cell gets white text on a blue rounded background. The others use
 * the colour resource each DayInfo supplies on a transparent background, and a separate mark view
 * appears when the day is checked.
 */
package com.elvadex.main.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.main.R;
import com.elvadex.main.fragment.remind.DayInfo;

import java.util.List;

public class DayAdapter extends BaseQuickAdapter<DayInfo, BaseViewHolder> {

    /**
     * 选中的position
     */
    private int selectPosition = -1;

    public DayAdapter(int layoutResId, List<DayInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DayInfo dayInfo) {
        helper.setText(R.id.tv_single, dayInfo.toString());
        // The selection is matched against the layout position, and -1 matches no row.
        if (helper.getLayoutPosition() == selectPosition) {
            helper.setTextColor(R.id.tv_single, Color.WHITE);
            helper.setBackgroundRes(R.id.tv_single, R.drawable.button_dialog_blue_rounded);
        } else {
            int colorRes = dayInfo.getTextColorRes();
            int color = BaseApplication.getApplication().getResources().getColor(colorRes);
            // Background and colour are reset in this branch so a recycled selected cell does not
            // stay blue.
            helper.setBackgroundRes(R.id.tv_single, R.color.transparent);
            helper.setTextColor(R.id.tv_single, color);
        }
        helper.setVisible(R.id.view_mark, dayInfo.isCheck());
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only stores the index and does not redraw; the adapter must be notified for the change to
     * show. Pass -1 to clear the selection.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
