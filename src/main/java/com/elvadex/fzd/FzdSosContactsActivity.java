/*
 * Edits up to two SOS numbers for a watch. initView splits the device's SOS string on commas into
 * two text fields, and edit joins the fields back with a comma and sends them through
 * FzdWatchPresenter.setSOS under the device UID. The reply is shown as a toast by onSetSosView or
 * onError; the screen stays open either way.
 */
package com.elvadex.fzd;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.fzd.mvp.FzdWatchContract;
import com.elvadex.fzd.mvp.FzdWatchPresenter;
import com.elvadex.fzd.mvp.entity.FzdDeviceInfo;
import com.elvadex.main.R;

public class FzdSosContactsActivity extends BaseMVPActivity<FzdWatchPresenter> implements FzdWatchContract.SetSosView {
    private FzdDeviceInfo deviceInfo;
    private NavigationBar navigationBar;



    private EditText etSos1,etSos2;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fzd_sos_contacts;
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
        etSos1 = findViewById(R.id.et_sos1);
        etSos2 = findViewById(R.id.et_sos2);

        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.sos_contacts);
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
        deviceInfo = getIntent().getParcelableExtra("info");
        // Example: "111,222" fills both fields and "111" fills only the first. An empty string
        // splits to one empty element, which clears the first field; split never returns null or
        // an empty array here.
        String sos = deviceInfo.getSOS();
        String []split = sos.split(",");
        if(split!=null && split.length>0){
            etSos1.setText(split[0]);
            if(split.length>=2){
                etSos2.setText(split[1]);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Public and taking a View, matching the signature of a click handler; it reads both fields at
     * the moment of the tap.
     */
    public void edit(View view) {
        String sos1 = etSos1.getText().toString();
        String sos2 = etSos2.getText().toString();
        // The request is blocked only when both fields are empty; a single blank field is still
        // sent, so "111" with an empty second field becomes "111,".
        if(TextUtils.isEmpty(sos1)&& TextUtils.isEmpty(sos2)){
            ToastUtil.makeTextShow(this,R.string.tip_device_sos_sim_str_tip);
            return;
        }
        presenter.setSOS(deviceInfo.getUID(),sos1+","+sos2);
    }

    @Override
    public void showLoading() {
        showBaseLoading();
    }

    @Override
    public void hideLoading() {
        hideBaseLoading();
    }

    @Override
    public void onSetSosView() {
        ToastUtil.makeTextShow(this, R.string.operation_success);
    }

    @Override
    public void onError(int errcode, String errmsg) {
        ToastUtil.makeTextShow(this,errmsg);
    }
}
