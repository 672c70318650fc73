/*
 * Shows a form for adding or editing a gateway device: a name field, a device-type label that
 * opens a lamp-type drop-down for lamp types, and an on/off switch that sends control messages at
 * once. On confirm in ADD mode it first sends a bind command over MQTT and waits. OnMessageEvent,
 * registered as a MessageEvent interceptor for the activity's lifetime, calls uploadDevice when a
 * matching control_ret arrives; in every other mode uploadDevice runs straight away. uploadDevice
 * saves sector types through addSector and the rest through addDevice. The presenter answers with
 * onAddSector or onAddDeviceView, which return RESULT_OK and close.
 */
package com.elvadex.main.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.SpinerPopWindow;
import com.elvadex.devicebase.Cmd;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.R;
import com.elvadex.main.contract.DeviceContract;
import com.elvadex.main.contract.SectorContract;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.SectorInfo;
import com.elvadex.main.mqtt.MqUtil;
import com.elvadex.main.presenter.DevicePresenter;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;

import java.util.Arrays;
import java.util.List;

public class EditDeviceActivity extends BaseMVPActivity<DevicePresenter> implements DeviceContract.AddDeviceView, SectorContract.AddView, View.OnClickListener, SwitchView.OnStateChangedListener, IMessageEvent {

    private TextView dialogTitle, tvDeviceType, tvDropDown;
    private ImageView imgDropDown;
    private EditText etInput1;
    private Button btnConfirm, btnCancel;
    private SwitchView sw;
    private List<String> lampTypes;
    /**
     * Index into lampTypes, 0, 1 or 2; it is set from the device type in initView and changed by
     * the drop-down.
     */
    private int curLampType;
    private SpinerPopWindow<String> lampTypePopWindow;

    private int type;
    /**
     * Values for the action extra; any other value, including the default 0, shows the add title
     * but takes the direct upload path in onClick.
     */
    public static final int EDIT = 1000, ADD = 1001;
    private int action;
    private GatewayDeviceResult deviceInfo;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_device;
    }

    @Override
    protected DevicePresenter createPresenter() {
        return new DevicePresenter();
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("codeType", 2);
        deviceInfo = getIntent().getParcelableExtra("info");
        action = getIntent().getIntExtra("action", 0);
        // Paired with removeInterceptor in onDestroy; between the two calls, every MQTT message
        // reaches OnMessageEvent.
        MessageEvent.getInstance().addInterceptor(this);
        dialogTitle = findViewById(R.id.dialog_title);
        etInput1 = findViewById(R.id.et_input1);
        tvDeviceType = findViewById(R.id.tv_device_type);
        tvDropDown = findViewById(R.id.tv_drop_down);
        imgDropDown = findViewById(R.id.img_drop_down);
        sw = findViewById(R.id.sw);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);

        findViewById(R.id.layout_position).setVisibility(View.GONE);

        if (deviceInfo != null) {
            etInput1.setText(deviceInfo.toString());
            tvDeviceType.setText(DeviceUtils.getDeviceType(deviceInfo.getDeviceType(), getApplicationContext()));
            // 124 maps to 1, 123 maps to 2 and every other type maps to 0.
            curLampType = deviceInfo.getDeviceType() == 124 ? 1 : deviceInfo.getDeviceType() == 123 ? 2 : 0;
        }
        if (action == EDIT) {
            dialogTitle.setText(R.string.edit_device);
            btnConfirm.setText(R.string.edit);
        } else {
            dialogTitle.setText(R.string.add_device);
            btnConfirm.setText(R.string.add);
        }
        // Item order matters: position 0 saves type 129, 1 saves 124 and 2 saves 123. curLampType
        // starts at the device's own type, so a lamp saved without picking keeps it.
        lampTypes = Arrays.asList(getResources().getStringArray(R.array.lamp_types));
        lampTypePopWindow = new SpinerPopWindow<>(this, lampTypes, lampTypeItemClickListener);
        bindOnClick(this, tvDeviceType, btnCancel, btnConfirm);
        sw.setOnStateChangedListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageEvent.getInstance().removeInterceptor(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnConfirm) {
            if (TextUtils.isEmpty(etInput1.getText().toString().trim())) {
                ToastUtil.makeTextShow(this, R.string.hind_device_name);
                return;
            }
            showBaseLoading();
            if (ADD == action) {
                sendBindDeviceCmd();
            } else {
                uploadDevice();
            }
        } else if (v == btnCancel) {
            finish();
        } else if (v == tvDeviceType) {
            // Needs the info extra. Only the four lamp-family types open the drop-down, which is
            // sized to the label's width.
            int t = deviceInfo.getDeviceType();
            if (t == 129 || t == 124 || t == 123 || t == 49) {
                lampTypePopWindow.setWidth(tvDeviceType.getWidth());
                lampTypePopWindow.showAsDropDown(tvDeviceType);
            }
        }
    }

    @Override
    public void toggleToOn(final SwitchView view) {
        // 101 switches the device on and 0 switches it off; the switch is flipped locally without
        // waiting for a reply.
        MqUtil.sendControlMessage(deviceInfo.getDeviceType(), 101, deviceInfo.getAddrCode(), deviceInfo.getGatewayId());
        view.setOpened(true);
    }

    @Override
    public void toggleToOff(SwitchView view) {
        MqUtil.sendControlMessage(deviceInfo.getDeviceType(), 0, deviceInfo.getAddrCode(), deviceInfo.getGatewayId());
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

    /**
     * Sends value 112 to the device's address on its gateway; the reply arrives in OnMessageEvent,
     * which then saves the device.
     */
    private void sendBindDeviceCmd() {
        int type = deviceInfo.getDeviceType();
        // lamp variants are bound with the plain lamp type
        int t = 129;
        // For example, 124, 123 and 49 are sent as 129, 129 stays 129, and any other type is sent
        // unchanged.
        if (type != 124 && type != 123 && type != 49) {
            t = type;
        }
        MqUtil.sendControlMessage(t, 112, deviceInfo.getAddrCode(), deviceInfo.getGatewayId());
    }

    private void uploadDevice() {
        String deviceName = etInput1.getText().toString().trim();
        // Repeats the empty-name check from onClick because OnMessageEvent also calls this method.
        if (TextUtils.isEmpty(deviceName)) {
            ToastUtil.makeTextShow(this, R.string.hint_device_name);
            return;
        }
        int deviceType = deviceInfo.getDeviceType();
        // Lamp types are rewritten from curLampType before saving: 1 gives 124, 2 gives 123 and 0
        // gives 129. The rewrite changes deviceInfo, while the sector check below still uses the
        // type read before it.
        if (deviceType == 129 || deviceType == 124 || deviceType == 123 || deviceType == 49) {
            if (curLampType == 1) {
                deviceInfo.setDeviceType(124);
            } else if (curLampType == 2) {
                deviceInfo.setDeviceType(123);
            } else if (curLampType == 0) {
                deviceInfo.setDeviceType(129);
            }
        }
        if (Cmd.getSectorList().contains(deviceType)) {
            // Sector entries are created with state 101 and the device's room key.
            SectorInfo info = new SectorInfo();
            info.setDType(deviceInfo.getDeviceType());
            info.setGwid(deviceInfo.getGatewayId());
            info.setName(deviceName);
            info.setCode(deviceInfo.getAddrCode());
            info.setState(101);
            info.setRoom(deviceInfo.getRoomKey());
            presenter.addSector(info);
        } else {
            presenter.addDevice(deviceInfo.getGatewayId(), deviceInfo.getAddrCode(), deviceInfo.getDeviceType(), deviceName, 0, deviceInfo.getRoomKey());
        }
    }

    @Override
    public void OnMessageEvent(MessageInfo msg) {
        // Ignores null messages, type 150, the device codes 0, search, state and update, the cmd
        // app, and every message while customDialog is showing. The null test must come first
        // because the later checks call methods on msg.
        if (msg == null || msg.getType() == 150
                || "0".equalsIgnoreCase(msg.getDeviceCode())
                || msg.getDeviceCode().equalsIgnoreCase("search")
                || msg.getDeviceCode().equalsIgnoreCase("state")
                || msg.getDeviceCode().equalsIgnoreCase("update")
                || (customDialog != null && customDialog.isShowing())
                || msg.getCmd().equalsIgnoreCase("app")) {
            return;
        }
        // Acts only when no stored sector matches the code, gateway and type; a stored match drops
        // the message.
        if (Cmd.getSectorList().contains(msg.getType())) {
            if (presenter.getSectorByCodeAndGwidAndType(msg.getDeviceCode(), msg.getGwid(), msg.getType()) == null) {
                if (TextUtils.equals(msg.getCmd(), "control_ret")) {
                    //添加设备之前上报的绑定命令返回
                    if (msg.getValue() == 112) {
                        uploadDevice();
                    } else {
                        // runOnUiThread lets the loading and toast calls run from whatever thread
                        // delivers MQTT events.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideBaseLoading();
                                ToastUtil.makeTextShow(EditDeviceActivity.this, R.string.operation_fail);
                            }
                        });
                    }
                }
            }
        } else {
            GatewayDeviceResult res;
            // Type 129 is matched by code and gateway only, so a stored device of any type counts;
            // every other type must also match on type.
            if (msg.getType() == 129) {
                res = presenter.getDeviceByCodeAndGwid(msg.getDeviceCode(), msg.getGwid());
            } else {
                res = presenter.getDeviceByCodeAndGwidAndType(msg.getDeviceCode(), msg.getGwid(), msg.getType());
            }
            if (res == null) {
                if (TextUtils.equals(msg.getCmd(), "control_ret")) {
                    // Unlike the sector branch, this path also needs a nonzero result before it
                    // uploads.
                    if (msg.getValue() == 112 && msg.getResult() != 0) {
                        uploadDevice();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideBaseLoading();
                                ToastUtil.makeTextShow(EditDeviceActivity.this, R.string.operation_fail);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onAddDeviceView(int result) {
        hideBaseLoading();
        if (result == 20000) {
            // Returns the launching intent unchanged as the result data.
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else {
            ToastUtil.makeTextShow(getApplicationContext(), R.string.operation_fail);
        }
    }

    /**
     * Field initialisers run before initView, so this listener already exists when it is passed to
     * the pop-up window.
     */
    private AdapterView.OnItemClickListener lampTypeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            tvDeviceType.setText(lampTypes.get(position));
            curLampType = position;
            lampTypePopWindow.dismiss();
        }
    };

    @Override
    public void onAddSector(int result) {
        hideBaseLoading();
        if (result == 20000) {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else {
            ToastUtil.makeTextShow(getApplicationContext(), R.string.operation_fail);
        }
    }
}
