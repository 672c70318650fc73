/*
 * Binds a list of either gateway devices or sectors to rows that each hold a checkbox and a
 * switch, and records the user's choices in stateMap, keyed by each item's code. A key's presence
 * means the row is checked; its value is 101 when the switch is open and 0 when it is closed. The
 * checkbox listener adds or removes the key, while the switch listener only rewrites the value of
 * a row that is already checked, so the switch alone never adds an entry to the map.
 */
package com.elvadex.main.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import ch.ielse.view.SwitchView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.util.LogUtil;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.R;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.SectorInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectorLinkingAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Shared by reference: setStateMap replaces it with the caller's own map object, and convert
     * reads it again on every bind.
     */
    public Map<String, Integer> stateMap = new HashMap<>();

    public SectorLinkingAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        String code = "";
        if (item instanceof GatewayDeviceResult) {
            code = ((GatewayDeviceResult) item).getAddrCode();
            helper.setText(R.id.tv_name, ((GatewayDeviceResult) item).getName() + "  (" + DeviceUtils.getDeviceType(((GatewayDeviceResult) item).getDeviceType(), mContext) + ")");
        } else if (item instanceof SectorInfo) {
            code = ((SectorInfo) item).getCode();
            helper.setText(R.id.tv_name, ((SectorInfo) item).getName() + "  (" + DeviceUtils.getDeviceType(((SectorInfo) item).getDType(), mContext) + ")");
        }
        // A missing code reads as 0, so an unselected row shows its switch closed; for example,
        // {"A":101} opens row A and closes every other row.
        int state = stateMap.get(code) == null ? 0 : stateMap.get(code);
        helper.setTag(R.id.sw_sector, "sw" + code).setTag(R.id.cb, "cb" + code);
        SwitchView sw = helper.getView(R.id.sw_sector);
        CheckBox cb = helper.getView(R.id.cb);
        sw.setOpened(state != 0);
        sw.setOnStateChangedListener(new MyStateChanged(code, cb));
        // The listener left from a recycled row is detached first; otherwise setChecked would fire
        // it and add or remove the previous row's code.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(stateMap.containsKey(code));
        cb.setOnCheckedChangeListener(new MyCheckChanged(code, sw));
    }

    public Map<String, Integer> getStateMap() {
        return stateMap;
    }

    public void setStateMap(Map<String, Integer> stateMap) {
        this.stateMap = stateMap;
    }

    class MyStateChanged implements SwitchView.OnStateChangedListener {
        String code;
        CheckBox cb;

        public MyStateChanged(String code, CheckBox cb) {
            this.code = code;
            this.cb = cb;
        }

        @Override
        public void toggleToOn(SwitchView view) {
            view.setOpened(true);
            // Writes only for checked rows; for an unchecked row, the switch position lives only
            // in the widget until its box is checked.
            if (cb.isChecked()) {
                stateMap.put(code, 101);
            }
        }

        @Override
        public void toggleToOff(SwitchView view) {
            view.setOpened(false);
            if (cb.isChecked()) {
                stateMap.put(code, 0);
            }

        }
    }

    class MyCheckChanged implements CompoundButton.OnCheckedChangeListener {
        String code;
        SwitchView sw;

        public MyCheckChanged(String code, SwitchView sw) {
            this.code = code;
            this.sw = sw;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtil.e("onCheckedChanged:" + isChecked);
            if (isChecked) {
                stateMap.put(code, sw.isOpened() ? 101 : 0);
            } else {
                stateMap.remove(code);
            }
        }
    }
}
