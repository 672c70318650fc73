/*
 * Lets the user change a camera's password. The CameraInfo in the "info" intent extra fills the
 * password field, and submit starts EditPwdTask, which changes the password on the camera through
 * IPCameraManager.ipCameraPTZ.editPassword on a worker thread. The task posts SUCCESS or FAILED to
 * mHandler. On SUCCESS the device gets the new password and is handed to presenter.editCamera,
 * whose reply arrives in onEditCallback. The device field is shared by initView, the task and the
 * handler.
 */
package com.elvadex.monitor.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elvadex.camerview.IPCameraManager;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.monitor.R;
import com.elvadex.monitor.bean.CameraInfo;
import com.elvadex.monitor.contract.MonitorContract;
import com.elvadex.monitor.presenter.MonitorPresenter;

public class SettingPasswordActivity extends BaseMVPActivity<MonitorPresenter> implements MonitorContract.EditView {

    private CameraInfo device;

    private NavigationBar navigationBar;


    private EditText etPwd;


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_password;
    }

    @Override
    protected MonitorPresenter createPresenter() {
        return new MonitorPresenter();
    }

    @Override
    protected void initView() {
        // Without the "info" extra the activity finishes and returns at once, so no view below is
        // set up and device stays null.
        device = getIntent().getParcelableExtra("info");
        if (device == null) {
            finish();
            return;
        }
        etPwd = findViewById(R.id.et_pwd);

        // The field starts with the password currently stored in the device.
        etPwd.setText(device.getPassword());

        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.setting_passwrod);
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
    public void setStatusBarColor() {
        StatusBarUtil.setColor(SettingPasswordActivity.this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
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


    public void submit(View view){
        // Empty text shows a hint toast and starts no task. Text of only spaces is not empty and
        // is sent.
        if (TextUtils.isEmpty(etPwd.getText().toString())){
            ToastUtil.makeTextShow(this,R.string.hind_device_password);
            return;
        }
        new EditPwdTask(etPwd.getText().toString()).execute();
    }

    private final int TIMEOUT = 3000;
    /**
     * FAILED and SUCCESS are the message codes that EditPwdTask.onPostExecute posts to mHandler.
     */
    private final int FAILED = 0;
    private final int SUCCESS = 1;
    private final int PARAMS = 3;

    // On success on the camera, the new password is also saved on the server
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PARAMS:
                    break;
                case SUCCESS:
                    // The device's stored password is replaced with the field text before
                    // editCamera, so the presenter receives the updated CameraInfo.
                    device.setPassword(etPwd.getText().toString());
                    presenter.editCamera(device);
                    break;
                case FAILED:
                    // A failure hides the loading indicator shown in onPreExecute and shows a
                    // generic failure toast.
                    hideBaseLoading();
                    ToastUtil.makeTextShow(SettingPasswordActivity.this, R.string.operation_fail);
                    break;
            }
        }

    };



    private class EditPwdTask extends AsyncTask<Void, Void, Integer> {

        private String password;

        public EditPwdTask(String password) {
            this.password = password;
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            // Runs on a worker thread. It passes the camera code, the old password still held in
            // device, and the new one. The returned integer decides the outcome in onPostExecute.
            return IPCameraManager.ipCameraPTZ.editPassword(device.getCode(), device.getPassword(), password);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showBaseLoading();
        }

        @Override
        protected void onPostExecute(Integer result) {

            // The result is unboxed and only its sign counts. For example, 0 or 5 sends SUCCESS,
            // and -1 sends FAILED.
            if (result >= 0) {
                mHandler.sendEmptyMessage(SUCCESS);
            } else {
                mHandler.sendEmptyMessage(FAILED);
            }
        }

    }


    @Override
    public void onEditCallback(int resultCode, String errmsg) {
        // Only 20000 counts as success. Otherwise the returned errmsg is shown when it is
        // non-empty, and a generic failure text when it is not.
        if (resultCode == 20000){
            ToastUtil.makeTextShow(this,R.string.operation_success);
        }else {
            if (TextUtils.isEmpty(errmsg)){
                ToastUtil.makeTextShow(this,R.string.operation_fail);
            }else {
                ToastUtil.makeTextShow(this,errmsg);
            }
        }
    }
}
