/*
 * Settings screen for one camera, passed in as the "info" Parcelable extra: it shows the camera's
 * name and code, renames or deletes it through the presenter, and lets the password and Wi-Fi
 * screens open only when status is 2. Status starts from
 * IPCameraManager.ipCameraPTZ.getDevcieState for the camera code. BSMsgNotifyData then updates it:
 * it drops notifications for other cameras and posts the notification's param to mHandler as the
 * message's what, and mHandler records the new status and hides the loading indicator. Snapshot
 * notifications for the same camera are decoded and shown in ivDevice, turned 180 degrees when a
 * preference stored under the camera code says so. The activity adds itself to
 * IpcamClientInterceptor in initView and removes itself in onDestroy.
 */
package com.elvadex.monitor.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.camerview.IPCameraManager;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.util.BitmapUtils;
import com.elvadex.commonbase.util.LogUtil;
import com.elvadex.commonbase.util.SPUtils;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.commonbase.widget.SingleInputDialog;
import com.elvadex.monitor.R;
import com.elvadex.monitor.bean.CameraInfo;
import com.elvadex.monitor.contract.MonitorContract;
import com.elvadex.monitor.presenter.MonitorPresenter;

import vstc2.ipcamera.interfaces.IpcamClientInterceptor;
import vstc2.ipcamera.interfaces.IpcamClientInterface;

public class CameraSettingActivity extends BaseMVPActivity<MonitorPresenter> implements MonitorContract.DelView, MonitorContract.EditView,IpcamClientInterface {
    private NavigationBar navigationBar;
    private TextView tvCode;
    private TextView tvName;
    private ImageView ivDevice;
    private CameraInfo device;
    /**
     * Holds the name sent with editCamera, so that onEditCallback can show it in tvName once the
     * server accepts it.
     */
    private String tempName;
    /**
     * Only the value 2 lets settingPasswrod and wifiSetting go ahead; any other value shows the
     * not_online toast.
     */
    private int status = 0;
    /**
     * The current camera's code. Notifications and snapshots carrying any other did are ignored,
     * and codes are compared ignoring case.
     */
    private String curStrDID = null;
    /**
     * Created with no Looper argument while the activity is constructed on the main thread, so
     * handleMessage and its UI calls run on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Cases 3, 2 and 7 check the did in obj again, then store the message's what as
                // status and hide the loading indicator; values with no case leave status
                // unchanged.
                case 3:
                    if (curStrDID != null && msg.obj != null && curStrDID.equalsIgnoreCase(msg.obj.toString())) {
                        CameraSettingActivity.this.hideLoading();
                        status = msg.what;
                    }
                    break;
                case 2:
                    if (curStrDID != null && msg.obj != null && curStrDID.equalsIgnoreCase(msg.obj.toString())) {
                        CameraSettingActivity.this.hideLoading();
                        status = msg.what;
                    }
                    break;
                case 7:
                    if (curStrDID != null && msg.obj != null && curStrDID.equalsIgnoreCase(msg.obj.toString())) {
                        CameraSettingActivity.this.hideLoading();
                        status = msg.what;
                    }
                    break;
                // Like the cases above, but it also tells the user the camera is not online.
                case 6:
                    if (curStrDID != null && msg.obj != null && curStrDID.equalsIgnoreCase(msg.obj.toString())) {
                        CameraSettingActivity.this.hideLoading();
                        status = msg.what;
                        ToastUtil.makeTextShow(CameraSettingActivity.this, R.string.not_online);
                    }
                    break;
                // Values 8, 9 and 10 all collapse to status 10; for example, a param of 9 leaves
                // status at 10, not 9.
                case 8:
                case 9:
                case 10:
                    if (curStrDID != null && msg.obj != null && curStrDID.equalsIgnoreCase(msg.obj.toString())) {
                        CameraSettingActivity.this.hideLoading();
                        status = 10;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_setting;
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected MonitorPresenter createPresenter() {
        return new MonitorPresenter();
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
        tvName = findViewById(R.id.tv_name);
        tvCode = findViewById(R.id.tv_code);
        ivDevice = findViewById(R.id.iv_device);
        navigationBar.setTitle(R.string.camera_setting);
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

        // The "info" extra is required: device is dereferenced on the next line.
        device = getIntent().getParcelableExtra("info");
        tvCode.setText(getString(R.string.device_code_value,device.getCode()));
        tvName.setText(device.getName());

        curStrDID = device.getCode();
        // Sets the starting status before any notification arrives; BSMsgNotifyData later
        // overwrites it through mHandler.
        status = IPCameraManager.ipCameraPTZ.getDevcieState(device.getCode());
        // Registered after curStrDID is set, so the first notifications can already be matched to
        // this camera.
        IpcamClientInterceptor.getInstance().addInterceptor(this);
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        IpcamClientInterceptor.getInstance().removeInterceptor(this);
    }

    @Override
    public void onDelCallback(int resultCode) {
        if(resultCode == 20000){
            // On success the caller gets RESULT_OK and this screen closes; any other code keeps
            // the screen open and shows a failure toast.
            device = null;
            setResult(RESULT_OK);
            finish();
        }else{
            ToastUtil.makeTextShow(this,R.string.operation_fail);
        }
    }

    public void settingPasswrod(View view) {
        // Both settings screens receive the same device Parcelable that this screen was opened
        // with.
        if(status != 2){
            ToastUtil.makeTextShow(this, R.string.not_online);
            return;
        }
        ARouter.getInstance().build("/monitor/SettingPasswordActivity").withParcelable("info",device).navigation();
    }

    public void wifiSetting(View view) {
        if(status != 2){
            ToastUtil.makeTextShow(this, R.string.not_online);
            return;
        }
        ARouter.getInstance().build("/monitor/SettingWifiActivity").withParcelable("info",device).navigation();
    }

    public void editInfo(View view) {
        // The dialog starts with the current name filled in.
        SingleInputDialog.Builder singleInputdialog = new SingleInputDialog.Builder(this,
                getString(R.string.edit_camera_name), device.getName(), R.style.CustomDialog, R.layout.dialog_single_input);
        singleInputdialog.setBtnClickListener(new SingleInputDialog.MyOnClickListener() {
            @Override
            public void onText(String text) {
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.makeTextShow(CameraSettingActivity.this, R.string.hind_device_name);
                    return;
                }
                // device takes the new name before the server answers, while tvName changes only
                // in onEditCallback when the answer is 20000.
                tempName = text;
                device.setName(text);
                presenter.editCamera(device);
            }
        });
        singleInputdialog.create().show();
    }

    public void firmwareUpdate(View view) {
        if(status != 2){
            ToastUtil.makeTextShow(this, R.string.not_online);
        }
    }

    public void restart(View view) {
        if(status != 2){
            ToastUtil.makeTextShow(this, R.string.not_online);
        }
    }

    public void deleteDevice(View view) {
        // The confirmation text is built from device.toString(); DelListener runs on the dialog's
        // buttons.
        showDoubleBtnDialog(getString(R.string.delete),
                getString(R.string.delete_device_message,device.toString()),
                R.string.cancel, R.string.delete, R.color.red,
                new DelListener(device));
    }

    @Override
    public void onEditCallback(int resultCode, String errmsg) {
        if(resultCode == 20000){
            tvName.setText(tempName);
            ToastUtil.makeTextShow(this,R.string.operation_success);
        }else{
            // A failure shows the server's errmsg when there is one and a generic failure text
            // otherwise.
            if(TextUtils.isEmpty(errmsg)){
                ToastUtil.makeTextShow(this,R.string.operation_fail);
            }else{
                ToastUtil.makeTextShow(this,errmsg);
            }

        }
    }

    /**
     * Only the positive button acts: it asks the presenter to delete by device id, and the result
     * comes back through onDelCallback.
     */
    class DelListener implements DialogInterface.OnClickListener{
        CameraInfo tempDevice;

        public DelListener(CameraInfo tempDevice) {
            this.tempDevice = tempDevice;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(which == DialogInterface.BUTTON_POSITIVE){
                presenter.deleteCamera(device.getId());
            }
        }
    }

    @Override
    public void BSMsgNotifyData(String did, int type, int param) {
        // Every notification is logged, including those for other cameras, before the did filter
        // below.
        LogUtil.e(this.getClass().getName(),"MessageNotify:did:"+did+"---------param:"+param);
        if (curStrDID != null && did != null && curStrDID.equalsIgnoreCase(did)) {
            // obtainMessage(param) sets what to param, and obj carries the did for the handler's
            // second check; sending the message moves the status change onto the main thread.
            Message msg = mHandler.obtainMessage(param);
            msg.obj = did;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {

    }

    @Override
    public void CameraStatus(String did, int status) {

    }

    @Override
    public void BSSnapshotNotify(String did, byte[] bImage, int len) {
        // Snapshots from other cameras, or with a null did, are dropped before anything is
        // decoded.
        if (curStrDID == null || did == null || !curStrDID.equalsIgnoreCase(did)) {
            return;
        }
        showImage(bImage);
    }

    private void showImage(byte[] bImage) {
        // The image is decoded on the calling thread and only the view update is posted to the UI
        // thread; the whole bImage array is decoded and len is not used.
        final Bitmap mImage = BitmapFactory.decodeByteArray(bImage, 0, bImage.length);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //是否反转180度
                boolean bRevert = (boolean) SPUtils.get(getApplicationContext(), curStrDID, false);
                ivDevice.setImageBitmap(bRevert ? BitmapUtils.rotateBitmap(mImage, 180) : mImage);
            }
        });
    }
}
