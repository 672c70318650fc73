/*
 * Read-only screen that shows a watch's MID as the device ID, its WID and the name from the
 * accompanying SectorInfo. Both objects come in the intent as the info and model extras and are
 * written into three text views once in initView. Nothing in this class refreshes them later. The
 * loading and error callbacks only forward to the base loading indicator or to a toast.
 */
package com.elvadex.fzd;

import android.widget.TextView;

import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.fzd.mvp.FzdWatchPresenter;
import com.elvadex.fzd.mvp.entity.FzdDeviceInfo;
import com.elvadex.main.R;
import com.elvadex.main.entity.SectorInfo;

public class FzdDeviceInfoActivity extends BaseMVPActivity<FzdWatchPresenter> {

    private TextView tvName;
    private TextView tvId;
    private TextView tvDeviceId;
    private NavigationBar navigationBar;
    private FzdDeviceInfo deviceInfo;
    private SectorInfo info;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fzd_device_edit;
    }

    @Override
    protected FzdWatchPresenter createPresenter() {
        return new FzdWatchPresenter();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.temp_text_color), 0);
    }

    @Override
    protected void initView() {
        tvName=findViewById(R.id.tv_name);
        tvId=findViewById(R.id.tv_id);
        tvDeviceId=findViewById(R.id.tv_device_id);
        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.ctrl_fun_view_info);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
            finish();
            }

            @Override
            public void onNavRightBnClicked() {

            }
        });
        // Both extras must be present: a missing one makes getParcelableExtra return null, and the
        // setText calls below then throw.
        deviceInfo=getIntent().getParcelableExtra("info");
        info=getIntent().getParcelableExtra("model");
        tvDeviceId.setText(deviceInfo.getMID());
        // tvId shows WID, while tvDeviceId above shows MID.
        tvId.setText(deviceInfo.getWID());
        tvName.setText(info.getName());
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void showLoading() {
        showBaseLoading();
    }

    @Override
    public void hideLoading() {
        hideBaseLoading();
    }

    /**
     * Shows the error message as a toast; the displayed fields stay unchanged.
     */
    @Override
    public void onError(int errcode, String errmsg) {
        ToastUtil.makeTextShow(this,errmsg);
    }
}
