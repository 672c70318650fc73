package com.elvadex.fzd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.fzd.mvp.FzdWatchContract;
import com.elvadex.fzd.mvp.FzdWatchPresenter;
import com.elvadex.fzd.mvp.entity.FzdDeviceInfo;
import com.elvadex.main.R;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.FzdDeviceInfoDao;
import com.elvadex.main.entity.SectorInfo;

import java.util.List;

/**
 * One page of FzdWatchActivity: a watch (a sector with DType 120 whose code is the watch MID).
 * It shows the watch's cached FzdDeviceInfo (name, MID, battery, last location and its time) and
 * asks the watch platform for fresh data when it opens. The settings entry leads to
 * /main/FzdSettingActivity with the extras "info" (FzdDeviceInfo) and "model" (SectorInfo).
 */
public class MainFragment extends BaseMVPFragment<FzdWatchPresenter> implements FzdWatchContract.LocationView, View.OnClickListener {

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_SECRET";

    /**
     * Request code of the settings screen. It answers RESULT_OK only after the watch was unbound.
     */
    private static final int REQUEST_SETTING = 1201;

    private SectorInfo sectorInfo;
    private FzdDeviceInfo deviceInfo;

    private TextView tvName;
    private TextView tvDeviceId;
    private TextView tvBattery;
    private TextView tvAddressInfo;
    private TextView tvTime;
    private View tvDeviceSetting;

    public static MainFragment newInstance(SectorInfo sectorInfo) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", sectorInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected FzdWatchPresenter createPresenter() {
        return new FzdWatchPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_fzd_watch;
    }

    @Override
    protected void initView(View rootView) {
        if (getArguments() != null) {
            sectorInfo = getArguments().getParcelable("model");
        }
        tvName = rootView.findViewById(R.id.tv_name);
        tvDeviceId = rootView.findViewById(R.id.tv_device_id);
        tvBattery = rootView.findViewById(R.id.tv_battery);
        tvAddressInfo = rootView.findViewById(R.id.tv_address_info);
        tvTime = rootView.findViewById(R.id.tv_time);
        tvDeviceSetting = rootView.findViewById(R.id.tv_device_setting);
        bindOnClick(this, tvDeviceSetting);
    }

    @Override
    protected void initData() {
        loadCache();
        showInfo();
        queryDevice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The settings screens refresh the cache, so the page shows the stored copy again.
        if (sectorInfo != null && getView() != null) {
            loadCache();
            showInfo();
        }
    }

    private String getMid() {
        return sectorInfo == null ? null : sectorInfo.getCode();
    }

    /**
     * Reads the stored FzdDeviceInfo of this watch (by MID), if there is one.
     */
    private void loadCache() {
        String mid = getMid();
        if (TextUtils.isEmpty(mid)) {
            return;
        }
        List<FzdDeviceInfo> list = DbManager.getInstance().getFzdDao().queryBuilder()
                .where(FzdDeviceInfoDao.Properties.MID.eq(mid)).list();
        if (list != null && list.size() > 0) {
            deviceInfo = list.get(0);
        }
    }

    private void queryDevice() {
        String mid = getMid();
        if (!TextUtils.isEmpty(mid) && presenter != null) {
            presenter.deviceLocationQuery(APP_ID, APP_KEY, mid);
        }
    }

    private void showInfo() {
        if (tvName == null) {
            return;
        }
        // The sector name is what the user gave the watch; the platform name is the fallback.
        String name = sectorInfo != null ? sectorInfo.toString() : null;
        if (TextUtils.isEmpty(name) && deviceInfo != null) {
            name = deviceInfo.getName();
        }
        tvName.setText(name == null ? "" : name);
        tvDeviceId.setText(getMid() == null ? "" : getMid());
        if (deviceInfo == null) {
            tvBattery.setText("");
            tvAddressInfo.setText("");
            tvTime.setText("");
            return;
        }
        tvBattery.setText(deviceInfo.getB() + "%");
        tvAddressInfo.setText(getAddress(deviceInfo));
        tvTime.setText(deviceInfo.getUT() == null ? "" : deviceInfo.getUT());
    }

    /**
     * Province, city, district and street of the last location; the coordinates when the platform
     * gave no address.
     */
    private String getAddress(FzdDeviceInfo info) {
        StringBuilder sb = new StringBuilder();
        String[] parts = {info.getPro(), info.getCity(), info.getDist(), info.getStr()};
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(part);
            }
        }
        if (sb.length() == 0 && (info.getLat() != 0 || info.getLon() != 0)) {
            sb.append(info.getLat()).append(", ").append(info.getLon());
        }
        return sb.toString();
    }

    @Override
    public void onDeviceLocationQuery(List<FzdDeviceInfo> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        String mid = getMid();
        FzdDeviceInfo info = null;
        for (FzdDeviceInfo item : data) {
            if (mid != null && mid.equals(item.getMID())) {
                info = item;
                break;
            }
        }
        if (info == null && data.size() == 1) {
            info = data.get(0);
        }
        if (info == null) {
            return;
        }
        if (info.getMID() == null) {
            info.setMID(mid);
        }
        // The presenter only refreshes a watch that is already stored, so the first answer for
        // this watch is stored here; later answers then overwrite that row.
        FzdDeviceInfoDao dao = DbManager.getInstance().getFzdDao();
        List<FzdDeviceInfo> cached = dao.queryBuilder()
                .where(FzdDeviceInfoDao.Properties.MID.eq(info.getMID())).list();
        if (cached == null || cached.size() == 0) {
            info.setId(null);
            dao.insert(info);
        }
        deviceInfo = info;
        showInfo();
    }

    @Override
    public void onClick(View v) {
        if (v == tvDeviceSetting) {
            gotoSetting();
        }
    }

    /**
     * Opens the settings of this watch. Without data from the platform there is nothing to set,
     * so the data is asked for again instead.
     */
    private void gotoSetting() {
        if (deviceInfo == null || sectorInfo == null) {
            if (getActivity() != null) {
                ToastUtil.makeTextShow(getActivity(), R.string.watch_no_data);
            }
            queryDevice();
            return;
        }
        Postcard postcard = ARouter.getInstance().build("/main/FzdSettingActivity")
                .withParcelable("info", deviceInfo)
                .withParcelable("model", sectorInfo);
        // Started from the fragment so that the result (unbind) comes back to this page.
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(getActivity(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        startActivityForResult(intent, REQUEST_SETTING);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The watch was unbound: the list of watches is loaded again.
        if (requestCode == REQUEST_SETTING && resultCode == Activity.RESULT_OK
                && getActivity() instanceof FzdWatchActivity) {
            ((FzdWatchActivity) getActivity()).initDeviceDatas();
        }
    }
}
