/*
 * Registers a watch device under the current gateway. The device ID is typed or comes from a scan
 * screen opened for a result, whose codedContent extra fills the ID field. The add handler wraps
 * the ID and nickname in a SectorInfo and passes it to the SectorPresenter. The presenter answers
 * through onAddSector, which on success sends an update through MqUtils, returns RESULT_OK to the
 * caller and closes the screen.
 */
package com.elvadex.fzd;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.main.R;
import com.elvadex.main.contract.SectorContract;
import com.elvadex.main.entity.SectorInfo;
import com.elvadex.main.presenter.SectorPresenter;
import com.elvadex.mqtt.util.MqUtils;

public class FzdAddWatchActivity extends BaseMVPActivity<SectorPresenter> implements SectorContract.AddView{
    /**
     * Request code that pairs the scan launch with its result in onActivityResult.
     */
    private static  int ADD_DEVICE=1060;
    private EditText etDeviceId;
    private EditText etNickname;
    private NavigationBar navigationBar;

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.temp_text_color), 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_fzd_watch;
    }

    @Override
    protected SectorPresenter createPresenter() {
        return new SectorPresenter();
    }

    @Override
    protected void initView() {
        etDeviceId=findViewById(R.id.et_device_id);
        etNickname=findViewById(R.id.et_nickname);
        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.add_device);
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
    }

    @Override
    protected void onResume() {
        super.onResume();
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
     * Takes a View in the form Android uses for click handlers; the scan result comes back in
     * onActivityResult under ADD_DEVICE.
     */
    public void scan(View view){
        ARouter.getInstance().build("/zxings/CaptureActivity").navigation(this,ADD_DEVICE);
    }
    /**
     * The field text is used as typed. The type 120, the state 101 and the empty room are fixed,
     * and the gateway id is read from AppCache at click time.
     */
    public void add(View view){
        String mid=etDeviceId.getText().toString();
        String name=etNickname.getText().toString();
        SectorInfo sectorInfo=new SectorInfo();
        sectorInfo.setDType(120);
        sectorInfo.setGwid(AppCache.getInstance().getGwid());
        sectorInfo.setName(name);
        sectorInfo.setCode(mid);
        sectorInfo.setState(101);
        sectorInfo.setRoom("");
        presenter.addSector(sectorInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both checks matter: a cancelled scan returns another result code, and other requests
        // share this callback. A missing extra leaves the typed ID in place.
        if (resultCode==RESULT_OK&&requestCode == ADD_DEVICE) {
            String content = intent.getStringExtra("codedContent");
            if (content!=null)
            etDeviceId.setText(content);
        }
    }

    @Override
    public void onAddSector(int resCode) {
        // 20000 is the only code treated as success; any other code shows a failure toast and
        // keeps the screen open for another try.
        if (resCode==20000){
            ToastUtil.makeTextShow(getApplicationContext(),R.string.operation_success);
            // Sent with code 24 and the cached app and gateway ids before the result is set.
            MqUtils.sendUpdateToApp(24,AppCache.getInstance().getAppId(),AppCache.getInstance().getGwid());
            // Returns the original launch intent as the result data with RESULT_OK, so the opener
            // can tell a device was added.
            setResult(RESULT_OK,getIntent());
            finish();
        }else {
            ToastUtil.makeTextShow(getApplicationContext(),R.string.operation_fail);
        }
    }
}
