/*
 * Shows the device types of the cached gateway as a vertical list and the devices of the selected
 * type as a three-column grid. initData wires both adapters and asks the presenter for the types.
 * onDeviceTypeList fills the type list, highlights the entry at curPosition and calls initDevice,
 * whose result arrives in onDeviceList. Clicking a type moves the highlight and requests that
 * type's devices again. Both lists are owned by the fragment, refilled in place and passed again
 * to their adapters through setNewData after every change.
 */
package com.elvadex.main.fragment.setting;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.main.R;
import com.elvadex.main.adapter.SingleTextAdapter;
import com.elvadex.main.contract.SettingDeviceContract;
import com.elvadex.main.entity.DeviceTypeInfo;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.presenter.SettingDevicePresenter;

import java.util.ArrayList;
import java.util.List;

public class DeviceFragment extends BaseMVPFragment<SettingDevicePresenter> implements SettingDeviceContract.View {
    private RecyclerView rvDeviceType;
    private RecyclerView rvDevices;
    private SingleTextAdapter deviceTypeAdapter;
    /**
     * Backing list for deviceTypeAdapter; it is cleared and refilled rather than replaced, so the
     * same list object is handed to setNewData each time.
     */
    private List<DeviceTypeInfo> deviceTypes = new ArrayList<>();
    /**
     * Index of the highlighted type in deviceTypes. onDeviceTypeList resets it to 0 when a reload
     * returns fewer entries, e.g. 4 with only 3 types becomes 0.
     */
    private int curPosition = 0;
    private SingleTextAdapter deviceAdapter;
    private List<GatewayDeviceResult> devices = new ArrayList<>();
    private AppCache appCache = AppCache.getInstance();


    @Override
    protected SettingDevicePresenter createPresenter() {
        return new SettingDevicePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_edit_device;
    }

    @Override
    protected void initView(View rootView) {
        rvDeviceType = rootView.findViewById(R.id.rv_device_type);
        rvDevices = rootView.findViewById(R.id.rv_devices);
    }

    @Override
    protected void initData() {
        // Both adapters must exist before the request below, because its callbacks call setNewData
        // on deviceTypeAdapter and, through initDevice, on deviceAdapter.
        initDeviceType();
        deviceAdapter = new SingleTextAdapter<GatewayDeviceResult>(R.layout.item_grid, devices);
        rvDevices.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvDevices.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Only the types are requested here; the device request follows from onDeviceTypeList once
        // a type is highlighted.
        presenter.getDeviceType(appCache.getGwid());
    }

    private void initDeviceType() {
        rvDeviceType.setLayoutManager(new LinearLayoutManager(getActivity()));
        deviceTypeAdapter = new SingleTextAdapter<DeviceTypeInfo>(R.layout.item_single_text_vertical1, deviceTypes);
        rvDeviceType.setAdapter(deviceTypeAdapter);
        deviceTypeAdapter.setOnItemClickListener(deviceTypeClick);
    }

    /**
     * Clears the old highlight before setting the new one, so clicking the already selected row
     * still ends highlighted. Trace: curPosition 0, click row 2, row 0 gets the unchecked
     * background, row 2 the checked one, then devices of row 2 are requested.
     */
    BaseQuickAdapter.OnItemClickListener deviceTypeClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            deviceTypes.get(curPosition).setBackgroundRes(R.drawable.rb_bg_unchecked_white);
            curPosition = position;
            deviceTypes.get(curPosition).setBackgroundRes(R.drawable.rb_bg_checked5);
            // The whole list is bound again so both rows whose background changed are redrawn.
            deviceTypeAdapter.setNewData(deviceTypes);
            initDevice();
        }
    };

    /**
     * Reads the entry at curPosition, so deviceTypes must not be empty; onDeviceTypeList checks
     * this, and a click can only come from an existing row.
     */
    private void initDevice() {

        int type = deviceTypes.get(curPosition).getDeviceType();
        // types 48 and 49 each list a group of device types
        if (type == 48) {
            presenter.getDevice(appCache.getGwid(), 131, 144, 145);
        } else if (type == 49) {
            presenter.getDevice(appCache.getGwid(), 129, 123, 124);
        } else {
            // Any other type is passed on as the only filter value.
            presenter.getDevice(appCache.getGwid(), type);
        }
    }

    @Override
    public void onError(int errcode, String errmsg) {

    }

    @Override
    public void onDeviceList(List<GatewayDeviceResult> data) {
        // Clearing first means a null or empty response empties the grid instead of leaving the
        // devices of the previous type.
        devices.clear();
        if (data != null && data.size() > 0) {
            devices.addAll(data);
        }
        deviceAdapter.setNewData(devices);
    }

    @Override
    public void onDeviceTypeList(List<DeviceTypeInfo> data) {
        deviceTypes.clear();
        if (data != null && data.size() > 0) {
            deviceTypes.addAll(data);
            // Keeps curPosition inside the new list before it is used as an index.
            if (curPosition >= deviceTypes.size()) {
                curPosition = 0;
            }
            deviceTypes.get(curPosition).setBackgroundRes(R.drawable.rb_bg_checked5);
        }
        deviceTypeAdapter.setNewData(deviceTypes);
        // Devices are then requested for the highlighted entry; with no types nothing is requested.
        if (!deviceTypes.isEmpty()) {
            initDevice();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
