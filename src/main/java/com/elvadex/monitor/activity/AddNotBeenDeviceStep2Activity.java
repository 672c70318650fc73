/*
 * Second step of connecting a device. It shows the device id received under device_id and takes
 * the device password from the user. It then starts the camera through IPCameraManager.ipCameraPTZ
 * with the fixed account "admin" in an AsyncTask. A non-negative result moves on to the Wi-Fi
 * setting screen with a CameraInfo carrying that id; other results show an error message.
 */
package com.elvadex.monitor.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.camerview.IPCameraManager;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.monitor.R;
import com.elvadex.monitor.bean.CameraInfo;

@Route(path = "/monitor/AddNotBeenDeviceStep2Activity")
public class AddNotBeenDeviceStep2Activity extends BaseActivity {

    private NavigationBar navigationBar;
    private TextView tvDeviceCode;
    private EditText etDevciePwd;
    private String did;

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
        return R.layout.activity_add_not_been_device_step2;
    }

    @Override
    protected void initView() {
        tvDeviceCode = findViewById(R.id.tv_device_code);
        etDevciePwd = findViewById(R.id.et_device_password);

        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.connect_device);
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

        // Must match the extra key written by the first step; without it, did and the displayed
        // code are null.
        did = getIntent().getStringExtra("device_id");
        tvDeviceCode.setText(did);
    }


    @Override
    protected void initData() {
        super.initData();
    }

    public void next(View v) {
        // The password is read at tap time and passed with the fixed "admin" account.
        new ControlDeviceStateTask(did, "admin", etDevciePwd.getText().toString()).execute();


    }

    public void gotoWifiSetting() {
        // Only the device code is set; the Wi-Fi screen receives it under the info key.
        CameraInfo cameraInfo = new CameraInfo();
        cameraInfo.setCode(did);
        ARouter.getInstance().build("/monitor/SettingWifiActivity")
                .withParcelable("info", cameraInfo)
                .navigation();
        finish();
    }

    private class ControlDeviceStateTask extends AsyncTask<Void, Void, Integer> {

        /**
         * These fields shadow the activity's did and keep the values captured when next was
         * tapped.
         */
        private String did, account, password;

        public ControlDeviceStateTask(String did, String account, String password) {
            this.did = did;
            this.account = account;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showBaseLoading();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // start IPCamera
            return IPCameraManager.ipCameraPTZ.start(did, account, password, false);
        }

        @Override
        protected void onPostExecute(Integer result) {
            hideBaseLoading();

            // Any non-negative result counts as success. -20009 shows the username/password error
            // text, and every other negative result shows the generic failure message.
            if (result >= 0) {
                gotoWifiSetting();
            } else if (result == -20009) {
                ToastUtil.makeTextShow(AddNotBeenDeviceStep2Activity.this, R.string.username_password_error);
            } else {
                ToastUtil.makeTextShow(AddNotBeenDeviceStep2Activity.this, R.string.operation_fail);
            }
        }
    }
}
