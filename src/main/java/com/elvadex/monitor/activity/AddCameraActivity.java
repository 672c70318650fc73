/*
 * Screen for registering a camera under the current gateway. The user enters a name, a device code
 * and a password. The code can also be filled in by scanning a QR code or by picking from the
 * network camera list; both screens are opened through ARouter with a request code and answered in
 * onActivityResult. add validates the fields and hands a CameraInfo to MonitorPresenter.addCamera,
 * and onAddCallback then closes the screen or shows the error.
 */
package com.elvadex.monitor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.monitor.R;
import com.elvadex.monitor.bean.CameraInfo;
import com.elvadex.monitor.bean.QrCodeInfo;
import com.elvadex.monitor.contract.MonitorContract;
import com.elvadex.monitor.presenter.MonitorPresenter;
import com.yzq.zxinglibrary.android.CaptureActivity;

@Route(path = "/monitor/AddCameraActivity")
public class AddCameraActivity extends BaseMVPActivity<MonitorPresenter> implements MonitorContract.AddView {

    private NavigationBar navigationBar;
    private EditText etName;
    private EditText etCode;
    private EditText etPwd;
    public static final int ADD_CAMERA = 9898;
    /**
     * Request code for the network camera list, matched in onActivityResult to read the chosen
     * device id.
     */
    public static final int SELECT_CAMERA = 9899;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_camera;
    }

    @Override
    protected MonitorPresenter createPresenter() {
        return new MonitorPresenter();
    }

    @Override
    protected void initView() {
        etName = findViewById(R.id.et_device_name);
        etCode = findViewById(R.id.et_device_code);
        etPwd = findViewById(R.id.et_password);

        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.add_camera);
        navigationBar.setRightBnContent(NavigationBar.iconBn(getApplicationContext(), R.drawable.icon_search_black));
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                gotoNetworkDevice();
            }
        });
    }


    private void gotoNetworkDevice() {
        ARouter.getInstance().build("/monitor/NetworkCameraListActivity").navigation(this, SELECT_CAMERA);
    }


    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Scanner results arrive under the SCAN_RESULT extra, and only when the scan returned
        // RESULT_OK.
        if (requestCode == CaptureActivity.REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            String codeData = data.getStringExtra("SCAN_RESULT");

            if (codeData != null) {
                // Two scan formats are accepted. Text ending in "-A" has every "-A" occurrence
                // removed, so "ABC-A" becomes "ABC". Any other text is read as QrCodeInfo JSON and
                // its ID is used; if parsing throws, including when an empty string yields no
                // object, the raw text stays in the field.
                if (codeData.endsWith("-A")) {
                    codeData = codeData.replace("-A", "");
                } else {

                    try {
                        QrCodeInfo qrCodeInfo = new Gson().fromJson(codeData, QrCodeInfo.class);
                        codeData = qrCodeInfo.getID();
                    } catch (Exception e) {

                    }

                }
                etCode.setText(codeData);
            }
        } else if (requestCode == SELECT_CAMERA && resultCode == RESULT_OK) {
            // The list screen returns the chosen code under device_id; a missing extra leaves the
            // field as it was.
            String code = data.getStringExtra("device_id");

            if (code != null) {
                etCode.setText(code);
            }
        }
    }


    /**
     * Opens the scanner with CaptureActivity.REQUEST_CODE_SCAN, so its result is handled by the
     * first branch of onActivityResult.
     */
    public void scan(View view) {
        ARouter.getInstance()
                .build("/zxings/CaptureActivity")
                .navigation(this, CaptureActivity.REQUEST_CODE_SCAN);
    }

    /**
     * Checks name, code and password in that order, and the first empty field shows its hint and
     * stops. Text is not trimmed, so whitespace-only input passes.
     */
    public void add(View v) {
        String deviceName = etName.getText().toString();
        String deviceCode = etCode.getText().toString();
        String deviceVerifyPwd = etPwd.getText().toString();

        if (TextUtils.isEmpty(deviceName)) {
            ToastUtil.makeTextShow(this, R.string.hind_device_name);
            return;
        }
        if (TextUtils.isEmpty(deviceCode)) {
            ToastUtil.makeTextShow(this, R.string.hind_device_code);
            return;
        }
        if (TextUtils.isEmpty(deviceVerifyPwd)) {
            ToastUtil.makeTextShow(this, R.string.hind_device_password);
            return;
        }

        CameraInfo cameraInfo = new CameraInfo();
        // The gateway id comes from AppCache, not from anything entered on this screen.
        cameraInfo.setGwid(AppCache.getInstance().getGwid());
        cameraInfo.setCode(deviceCode);
        cameraInfo.setName(deviceName);
        cameraInfo.setPassword(deviceVerifyPwd);

        presenter.addCamera(cameraInfo);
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
    public void onAddCallback(int resultCode, String errmsg) {
        // Only result code 20000 closes the screen. Any other code shows errmsg, or a generic
        // failure message when errmsg is empty.
        if (resultCode == 20000) {
            finish();
        } else {
            if (TextUtils.isEmpty(errmsg)) {
                ToastUtil.makeTextShow(this, R.string.operation_fail);
            } else {
                ToastUtil.makeTextShow(this, errmsg);
            }
        }
    }
}
