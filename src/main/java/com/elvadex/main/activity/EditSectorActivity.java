/*
 * Adds or edits one sector record, with an MQTT exchange and a presenter call that must happen in
 * order. initView reads the "info" parcel and the "action" extra, then registers this screen with
 * the MessageEvent singleton; onDestroy unregisters it. In ADD mode, confirm sends control value
 * 112 and waits in OnMessageEvent for a matching "control_ret" reply before uploadDevice saves
 * through the presenter. Any other action value saves on confirm without sending the bind command.
 * The presenter answers in onAddSector, onEditSector or onError, which clear the loading state
 * started by confirm.
 */
package com.elvadex.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.devicebase.Cmd;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.R;
import com.elvadex.main.contract.SectorContract;
import com.elvadex.main.entity.SectorInfo;
import com.elvadex.main.mqtt.MqUtil;
import com.elvadex.main.presenter.DevicePresenter;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;

public class EditSectorActivity extends BaseMVPActivity<DevicePresenter> implements SectorContract.AddView, SectorContract.EditView,
        View.OnClickListener, SwitchView.OnStateChangedListener, IMessageEvent {
    private TextView dialogTitle;
    private EditText etInput1;
    private TextView tvDeviceType;
    private TextView tvDropDown;
    private ImageView imgDropDown;
    private View sectorLinking;
    private TextView tvSectorLinking;
    private SwitchView sw;
    private Button btnConfirm;
    private Button btnCancel;
    /**
     * Expected values of the "action" extra. Only EDIT shows the edit title and the linking row.
     * An absent extra reads as 0, which gets the add layout, but confirm then goes straight to
     * uploadDevice, because only ADD sends the bind command.
     */
    public static final int ADD = 1001;
    public static final int EDIT = 1000;
    private SectorInfo deviceInfo;
    /**
     * Request code for SectorLinkingActivity; onActivityResult matches it and replaces deviceInfo
     * with the parcel that screen returns.
     */
    public final int EDIT_LINKING = 8989;
    private int action;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_sector;
    }

    @Override
    protected DevicePresenter createPresenter() {
        return new DevicePresenter();
    }

    @Override
    protected void initView() {
        // deviceInfo is null when no "info" extra was passed, so the fields are filled only inside
        // the null check below. deviceInfo is later reused as the object sent to MQTT and the
        // presenter.
        deviceInfo = getIntent().getParcelableExtra("info");
        action = getIntent().getIntExtra("action", 0);
        MessageEvent.getInstance().addInterceptor(this);
        dialogTitle = findViewById(R.id.dialog_title);
        etInput1 = findViewById(R.id.et_input1);
        tvDeviceType = findViewById(R.id.tv_device_type);
        tvDropDown = findViewById(R.id.tv_drop_down);
        imgDropDown = findViewById(R.id.img_drop_down);
        sectorLinking = findViewById(R.id.layout_sector_linking);
        tvSectorLinking = findViewById(R.id.tv_sector_linking);
        sw = findViewById(R.id.sw);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);
        if (deviceInfo != null) {
            // The name box starts with deviceInfo.toString(), and confirm reads it back as the
            // name to save.
            etInput1.setText(deviceInfo.toString());//设置EditText内容
            tvDeviceType.setText(DeviceUtils.getDeviceType(deviceInfo.getDType(), getApplicationContext()));
        }
        if (action == EDIT) {
            dialogTitle.setText(R.string.edit_device);
            btnConfirm.setText(R.string.edit);
        } else {
            // The linking row is reachable only in EDIT mode, so hiding it here also leaves
            // gotoSettingLinking without a visible entry point.
            sectorLinking.setVisibility(View.GONE);
            dialogTitle.setText(R.string.add_device);
            btnConfirm.setText(R.string.add);
        }
        // tvDeviceType is bound too, but onClick has no branch for it, so tapping it does nothing
        // here.
        bindOnClick(this, tvDeviceType, btnCancel, btnConfirm, tvSectorLinking);
        sw.setOnStateChangedListener(this);
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addInterceptor in initView, so the singleton stops passing messages to this
        // finished screen.
        MessageEvent.getInstance().removeInterceptor(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnConfirm) {
            if (TextUtils.isEmpty(etInput1.getText().toString().trim())) {
                ToastUtil.makeTextShow(this, R.string.hint_device_name);
                return;
            }
            // The loading state stays on until onAddSector, onEditSector, onError or a failed
            // control_ret in OnMessageEvent hides it.
            showBaseLoading();
            if (ADD == action) {
                sendBindDeviceCmd();
            } else {
                uploadDevice();
            }
        } else if (v == btnCancel) {
            finish();
        } else if (v == tvSectorLinking) {
            gotoSettingLinking();
        }
    }

    /**
     * 编辑防区联动
     */
    private void gotoSettingLinking() {
        ARouter.getInstance().build("/main/SectorLinkingActivity")
                .withParcelable("info", deviceInfo)
                .navigation(this, EDIT_LINKING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_LINKING && resultCode == RESULT_OK) {
            deviceInfo = data.getParcelableExtra("info");
        }
    }

    @Override
    public void toggleToOn(final SwitchView view) {
        //设置布防
        MqUtil.sendControlMessage(deviceInfo.getDType(), 101, deviceInfo.getCode(), deviceInfo.getGwid());
        view.setOpened(true);
    }

    @Override
    public void toggleToOff(SwitchView view) {
        //撤除布防
        MqUtil.sendControlMessage(deviceInfo.getDType(), 0, deviceInfo.getCode(), deviceInfo.getGwid());
        view.setOpened(false);
    }

    @Override
    public void onError(int errcode, String errmsg) {
        hideBaseLoading();
        ToastUtil.makeTextShow(getApplicationContext(), errmsg);
    }

    @Override
    public void showLoading() {
        showBaseLoading();
    }

    @Override
    public void hideLoading() {
        hideBaseLoading();
    }

    private void sendBindDeviceCmd() {
        // 112 is the value OnMessageEvent looks for in a "control_ret" reply before it calls
        // uploadDevice, so this send starts the two-step add.
        MqUtil.sendControlMessage(deviceInfo.getDType(), 112, deviceInfo.getCode(), deviceInfo.getGwid());
    }

    private void uploadDevice() {
        String name = etInput1.getText().toString().trim();
        deviceInfo.setName(name);
        // Every save writes state 101, whatever the switch shows.
        deviceInfo.setState(101);
        deviceInfo.setRoom(deviceInfo.getRoom());
        // Reached from confirm in EDIT mode and from OnMessageEvent after a 112 reply, so action
        // chooses between addSector and editSector.
        if (ADD == action) {
            presenter.addSector(deviceInfo);//添加
        } else {
            presenter.editSector(deviceInfo);//更新
        }
    }

    @Override
    public void OnMessageEvent(MessageInfo messageInfo) {
        // Drops null messages, type 150, device codes "0", "search", "state" and "update", every
        // message while customDialog is showing, and cmd "app". Only the rest can finish or fail a
        // pending add.
        if (messageInfo == null) {
            return;
        } else if (messageInfo.getType() == 150) {
            return;
        } else if ("0".equalsIgnoreCase(messageInfo.getDeviceCode())
                || messageInfo.getDeviceCode().equalsIgnoreCase("search")
                || messageInfo.getDeviceCode().equalsIgnoreCase("state")
                || messageInfo.getDeviceCode().equalsIgnoreCase("update")) {
            return;
        }
        if (customDialog != null) {
            if (customDialog.isShowing()) return;
        }
        if (messageInfo.getCmd().equalsIgnoreCase("app")) return;
        //添加设备
        if (Cmd.getSectorList().contains(messageInfo.getType())) {
            Object deviceEntity = presenter.getSectorByCodeAndGwidAndType(messageInfo.getDeviceCode(),
                    messageInfo.getGwid(), messageInfo.getType());
            if (deviceEntity != null) {
                return;
            }
            //若返回控制码错误关闭对话框并提示
            if (TextUtils.equals(messageInfo.getCmd(), "control_ret")) {
                // For sector types, any control_ret value other than 112 counts as a failure. The
                // toast is posted with runOnUiThread so the view work runs on the main thread.
                if (messageInfo.getValue() == 112) {//添加设备
                    uploadDevice();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideBaseLoading();
                            ToastUtil.makeTextShow(EditSectorActivity.this, R.string.operation_fail);
                        }
                    });
                }
            }
        } else {
            Object deviceEntity;
            // Type 0x81 is looked up by code and gwid only; other types also match on type.
            if (messageInfo.getType() == 0x81) {
                deviceEntity = presenter.getDeviceByCodeAndGwid(messageInfo.getDeviceCode(), messageInfo.getGwid());
            } else {
                deviceEntity = presenter.getDeviceByCodeAndGwidAndType(messageInfo.getDeviceCode(), messageInfo.getGwid(), messageInfo.getType());
            }
            if (deviceEntity != null) {
                return;
            }
            //若返回控制码错误关闭对话框并提示
            if (TextUtils.equals(messageInfo.getCmd(), "control_ret")) {
                // For non-sector types the reply must also carry a non-zero result. For example,
                // value 112 with result 0 goes to the failure toast.
                if (messageInfo.getValue() == 112 && messageInfo.getResult() != 0) {//添加设备
                    uploadDevice();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideBaseLoading();
                            ToastUtil.makeTextShow(EditSectorActivity.this, R.string.operation_fail);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onEditSector(int result) {
        hideBaseLoading();
        // 20000 is the success code. RESULT_OK returns the launching intent to the caller; any
        // other code keeps the screen open with a failure toast.
        if (result == 20000) {
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            ToastUtil.makeTextShow(getApplicationContext(), R.string.operation_fail);
        }
    }

    @Override
    public void onAddSector(int result) {
        hideBaseLoading();
        if (result == 20000) {
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            ToastUtil.makeTextShow(getApplicationContext(), R.string.operation_fail);
        }
    }
}
