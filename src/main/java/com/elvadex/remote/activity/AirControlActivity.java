/*
 * Drives an infrared air-conditioner remote through the gateway's message channel and shows the
 * state it reports back. On start it loads label arrays, registers with the MessageEvent hub,
 * binds views and reads intent extras. It then asks for the current state of the device; the reply
 * comes back through OnMessageEvent and upState draws it on the UI thread. Button presses become
 * AirAction key codes sent with MqUtil.sendControl, aimed at the fixed device id or at the
 * candidate picked with last/next. Saving a candidate goes through the presenter, and the hub
 * registration is dropped in onDestroy.
 */
package com.elvadex.remote.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.util.azlist.BrandBean;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.commonbase.widget.SingleInputDialog;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.R;
import com.elvadex.main.constants.ReqCode;
import com.elvadex.main.entity.AirCodeInfo;
import com.elvadex.main.entity.AirState;
import com.elvadex.main.mqtt.MqUtil;
import com.elvadex.mqtt.MQTTService;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;
import com.elvadex.remote.bean.AirAction;
import com.elvadex.remote.bean.RemoteInfo;
import com.elvadex.remote.contract.RemoteContract;
import com.elvadex.remote.presenter.RemotePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Air-conditioner remote screen. cur_type selects the mode. TYPE_CONTROL drives the known device
 * control_id. TYPE_LEARNING self-learns from the power button. Any other value pages through
 * candidate codes from the "info" extra with last/next, and ok saves the selected one.
 */
public class AirControlActivity extends BaseMVPActivity<RemotePresenter> implements View.OnClickListener, RemoteContract.AddView, RemoteContract.KeyEventCallback, IMessageEvent {
    private static final String TAG = "AirControlActivity";
    private Button switchBt;
    private Button modelBt;
    private Button windSpeedBt;
    private Button windFxBt;
    private Button tempUpBt;
    private Button tempDownBt;
    private TextView tempTv;
    private TextView modelShowTv;
    private TextView windSpeedShowTv;
    private TextView windFXShowTv;
    private Button last;
    private Button next;
    /**
     * Overlay shown while the unit is off: for power 0 in upState, or by the switch label in
     * keyEventCallback.
     */
    private RelativeLayout air_close;

    /**
     * Stays TYPE_CONTROL when no "codeType" extra is passed. In that mode the paging bar is hidden.
     */
    private int cur_type = Cmd.TYPE_CONTROL;

    /**
     * Index into testBeanData of the candidate being shown. It starts at 0 and only last/next move
     * it; count shows it one-based.
     */
    int cur_index = 0;
    private LinearLayout bottomLayout;
    private Button ok;
    private Button count;
    /**
     * Candidate codes appended by getJson from the "info" extra; stays empty when that extra is
     * absent.
     */
    private List<BrandBean> testBeanData = new ArrayList<>();

    private NavigationBar navigationBar;
    /**
     * Stays empty unless a "device_id" extra is given; empty means key presses fall back to the
     * first candidate.
     */
    private String control_id = "";
    /**
     * typeId and logo are only copied into the RemoteInfo built when a candidate is saved.
     */
    private int typeId = 0;
    private String logo = "";
    /**
     * These four label arrays are filled by initAirState and indexed by upState with the reported
     * values taken modulo their lengths.
     */
    private String[] airModels;
    private String[] airPower;
    private String[] airWindDirection;
    private String[] airWind;
    /**
     * IR data from the latest keyEventCallback; when it is empty, the state is not forwarded.
     */
    String irdata;
    /**
     * Written by OnMessageEvent and read later by the runnable it posts to the UI thread.
     */
    private AirState airState;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_air_control;
    }

    @Override
    protected RemotePresenter createPresenter() {
        return new RemotePresenter();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Unregisters from the hub that initView joined, so later messages are no longer delivered to
     * this closed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageEvent.getInstance().removeInterceptor(this);
    }

    /**
     * Must run before any upState call, because upState divides by these arrays' lengths.
     */
    private void initAirState() {
        airModels = getResources().getStringArray(R.array.air_model);
        airPower = getResources().getStringArray(R.array.air_power);
        airWindDirection = getResources().getStringArray(R.array.air_wind_direction);
        airWind = getResources().getStringArray(R.array.air_wind);
    }


    @Override
    protected void initView() {
        initAirState();
        // Registered before the CONTROL_GET_AIR_STATE query at the end of initView, so the reply to
        // that query can reach OnMessageEvent.
        MessageEvent.getInstance().addInterceptor(this);
        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.arc);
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
        bottomLayout = findViewById(R.id.bottom_layout);
        last = findViewById(R.id.last);
        next = findViewById(R.id.next);
        ok = findViewById(R.id.ok);
        count = findViewById(R.id.count);

        air_close = findViewById(R.id.air_close);


        tempTv = findViewById(R.id.temp_tv);
        modelShowTv = findViewById(R.id.model_show);
        windSpeedShowTv = findViewById(R.id.wind_speed_show);
        windFXShowTv = findViewById(R.id.wind_fx_show);

        switchBt = findViewById(R.id.switch_bt);
        modelBt = findViewById(R.id.model_bt);
        windSpeedBt = findViewById(R.id.wind_speed_bt);
        windFxBt = findViewById(R.id.wind_fx_bt);
        tempUpBt = findViewById(R.id.timp_up_bt);
        tempDownBt = findViewById(R.id.timp_down_bt);
        switchBt.setOnClickListener(this);
        modelBt.setOnClickListener(this);
        tempDownBt.setOnClickListener(this);
        tempUpBt.setOnClickListener(this);
        windFxBt.setOnClickListener(this);
        windSpeedBt.setOnClickListener(this);

        if (getIntent().hasExtra("codeType")) {
            cur_type = getIntent().getIntExtra("codeType", Cmd.TYPE_CONTROL);
        }
        // getJson sets the title and the count text, so it must run after navigationBar and count
        // are bound above.
        if (getIntent().hasExtra("info")) {
            ArrayList<BrandBean> data = getIntent().getParcelableArrayListExtra("info");
            getJson(data);
        }


        // The device id overrides any title getJson set from the candidates.
        if (getIntent().hasExtra("device_id")) {
            control_id = getIntent().getStringExtra("device_id");
            navigationBar.setTitle(getString(R.string.arc) + control_id);
        }
        if (getIntent() != null && getIntent().hasExtra("id")) {
            typeId = getIntent().getIntExtra("id", 0);
        }
        if (getIntent() != null && getIntent().hasExtra("imagePath")) {
            logo = getIntent().getStringExtra("imagePath");
        }

        if (cur_type == Cmd.TYPE_CONTROL) {
            bottomLayout.setVisibility(View.GONE);
        }
        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard also covers an empty list: with size 0, cur_index 0 fails the first
                // test and only the toast is shown. Example: with 3 candidates at index 2, a press
                // moves to 1, shows "2/3" and sends key 0 for the second candidate.
                if (cur_index <= 0 || cur_index >= testBeanData.size()) {
                    Toast.makeText(AirControlActivity.this, "已经是第一个了", Toast.LENGTH_SHORT).show();
                } else {
                    cur_index--;
                    count.setText((cur_index + 1) + "/" + testBeanData.size());
                    getKeyEvent(0, cur_index, "");
                }
                // The title refresh runs even after the boundary toast; the isEmpty check keeps
                // get(cur_index) off an empty list.
                if (!testBeanData.isEmpty()) {
                    navigationBar.setTitle(getString(R.string.arc) + testBeanData.get(cur_index).getId());
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list, size - 1 is -1, so any index counts as the last and nothing
                // is sent. With 3 candidates at index 1, a press goes to 2 and shows "3/3".
                if (cur_index >= testBeanData.size() - 1) {
                    Toast.makeText(AirControlActivity.this, "已经是最后一个了", Toast.LENGTH_SHORT).show();
                } else {
                    cur_index++;
                    count.setText((cur_index + 1) + "/" + testBeanData.size());
                    getKeyEvent(0, cur_index, "");
                }
                if (!testBeanData.isEmpty()) {
                    navigationBar.setTitle(getString(R.string.arc) + testBeanData.get(cur_index).getId());
                }
            }
        });

        // Saving asks for a name first; renameDialog does the checks and the add.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameDialog();
            }
        });
        // Asks the gateway (type CONTROL_GET_AIR_STATE) for the current state of control_id. The
        // reply is drawn by upState through OnMessageEvent. An empty string is sent when there is
        // no device_id.
        MqUtil.sendControl(AppCache.getInstance().getTelphone(), AppCache.getInstance().getGwid(),
                ReqCode.CONTROL_GET_AIR_STATE, AppCache.getInstance().getUid(), TextUtils.isEmpty(control_id) ? "" : control_id);
    }


    /**
     * Closes the screen, the same as the navigation bar's left button.
     */
    public void back(View view) {
        finish();
    }


    /**
     * The entered name is checked; if it passes, the candidate at cur_index is saved with typeId,
     * logo and the cached gateway id through presenter.add.
     */
    private void renameDialog() {
        final SingleInputDialog.Builder builder = new SingleInputDialog.Builder(this, getString(R.string.add_remote_control), "", R.style.CustomDialog, R.layout.dialog_single_input);
        builder.setBtnClickListener(new SingleInputDialog.MyOnClickListener() {
            @Override
            public void onText(String name) {
                // Trimming makes a whitespace-only name count as empty.
                name = name.trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.makeTextShow(AirControlActivity.this, R.string.hind_device_name);
                } else if (testBeanData.isEmpty()) {
                    ToastUtil.makeTextShow(AirControlActivity.this, R.string.operation_fail);
                } else {
                    RemoteInfo remoteInfo = new RemoteInfo();
                    remoteInfo.setName(name);
                    remoteInfo.setDeviceType(typeId);
                    remoteInfo.setLogo(logo);
                    remoteInfo.setDeviceId(testBeanData.get(cur_index).getId());
                    remoteInfo.setBrand(testBeanData.get(cur_index).getBn());
                    remoteInfo.setGwid(AppCache.getInstance().getGwid());
                    presenter.add(remoteInfo);
                }

            }
        });
        builder.create().show();
    }

    /**
     * Candidates are appended in order, so the title ends on the last one's id and the count reads
     * "1/n"; an empty list gives "1/0".
     */
    private void getJson(ArrayList<BrandBean> data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i<data.size(); i++){
            BrandBean brandBean = data.get(i);
            navigationBar.setTitle(getString(R.string.arc) + brandBean.getId());
            testBeanData.add(brandBean);
        }
        count.setText("1/" + testBeanData.size());
    }


    /**
     * The control_id parameter shadows the field. An empty value means the id of the candidate at
     * cur_index is used, and with no candidate no key is sent. Key codes from onClick: 0 power,
     * 1 mode, 2 temperature up, 3 temperature down, 4 wind speed, 5 wind direction. Keys are sent
     * as type CONTROL_SEND_AIR_ACTION.
     */
    private void getKeyEvent(int key, int cur_index, String control_id) {
        // Example: key 1, index 2 and an empty id sends AirAction(1, id of the third candidate).
        // With an empty id and no candidates, nothing is sent.
        if (TextUtils.isEmpty(control_id)) {
            if (testBeanData.isEmpty()) {
                return;
            }
            control_id = testBeanData.get(cur_index).getId();
        }
        // The action is serialized by Gson and travels as the data string of the control message.
        AirAction airAction = new AirAction(key, control_id);
        MqUtil.sendControl(AppCache.getInstance().getTelphone(), AppCache.getInstance().getGwid(),
                ReqCode.CONTROL_SEND_AIR_ACTION, AppCache.getInstance().getUid(), new Gson().toJson(airAction));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.switch_bt) {
            // In control mode, index 0 is passed, but it only matters when control_id is empty;
            // then the first candidate is used.
            if (cur_type == Cmd.TYPE_CONTROL) {
                getKeyEvent(0, 0, control_id);
            } else if (cur_type == Cmd.TYPE_LEARNING) {
                //自学习
                showLoading();
                // Self-learning starts with a loading indicator; OnMessageEvent hides it when the
                // learned code ("infdata") comes back.
                MqUtil.sendRemoteLearnMessage(1, 0, 0, AppCache.getInstance().getGwid());
            } else {
                getKeyEvent(0, cur_index, "");
            }
        } else if (id == R.id.model_bt) {
            if (cur_type == Cmd.TYPE_CONTROL) {
                getKeyEvent(1, 0, control_id);
            } else {
                getKeyEvent(1, cur_index, "");
            }
        } else if (id == R.id.timp_up_bt) {
            if (cur_type == Cmd.TYPE_CONTROL) {
                getKeyEvent(2, 0, control_id);
            } else {
                getKeyEvent(2, cur_index, "");
            }
        } else if (id == R.id.timp_down_bt) {
            if (cur_type == Cmd.TYPE_CONTROL) {
                getKeyEvent(3, 0, control_id);
            } else {
                getKeyEvent(3, cur_index, "");
            }
        } else if (id == R.id.wind_fx_bt) {
            // The direction button sends key 5 and the speed button key 4, the reverse of their
            // order in this chain.
            if (cur_type == Cmd.TYPE_CONTROL) {
                getKeyEvent(5, 0, control_id);
            } else {
                getKeyEvent(5, cur_index, "");
            }
        } else if (id == R.id.wind_speed_bt) {
            if (cur_type == Cmd.TYPE_CONTROL) {
                getKeyEvent(4, 0, control_id);
            } else {
                getKeyEvent(4, cur_index, "");
            }
        }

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
    public void addCallback(int resultCode) {
        // 20000 is the success code for an add. Other apps are then told to refresh (type
        // PROFILE_TYPE_REMOTE_CONTROL_NEW), and the screen closes.
        if (resultCode == 20000) {
            ToastUtil.makeTextShow(this, R.string.operation_success);
            MqUtil.sendUpdateMessage(Cmd.PROFILE_TYPE_REMOTE_CONTROL_NEW, "update", AppCache.getInstance().getGwid());
            finish();
        } else {
            ToastUtil.makeTextShow(this, R.string.operation_fail);
        }
    }


    /**
     * Each label is chosen by the reported value modulo the array length; for example, value 5
     * with 4 labels shows index 1. The displayed temperature is the raw value plus 16, so 10 shows
     * "26".
     */
    private void upState(AirState airState) {
        switchBt.setText(airPower[airState.getPower() % airPower.length]);
        modelShowTv.setText("模式：" + airModels[airState.getModel() % airModels.length]);
        tempTv.setText((airState.getTemp() + 16) + "");
        windSpeedShowTv.setText("风速：" + airWind[airState.getWind() % airWind.length]);
        windFXShowTv.setText("风向：" + airWindDirection[airState.getWindDirection() % airWindDirection.length]);
        // Only power 0 shows the overlay; any other value hides it.
        if (airState.getPower() == 0) {
            air_close.setVisibility(View.VISIBLE);
        } else {
            air_close.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike upState, this fills the labels from the text fields of the response instead of the
     * label arrays.
     */
    @Override
    public void keyEventCallback(AirCodeInfo info) {
        if (info != null) {
            switchBt.setText(info.getConoff());
            modelShowTv.setText("模式：" + info.getCmode());
            tempTv.setText(info.getCtemp() + "");
            windSpeedShowTv.setText("风速：" + info.getCwind());
            windFXShowTv.setText("风向：" + info.getCwinddir());
            irdata = info.getIrdata();
            Log.e(TAG, "onResponse: irdata===" + irdata);

            // The overlay is decided by comparing the label text just set with a fixed string, not
            // by a numeric power value.
            if (switchBt.getText().toString().equals("关")) {
                air_close.setVisibility(View.VISIBLE);
            } else {
                air_close.setVisibility(View.GONE);
            }
            AirState airState = info.getAirState();
            // The state is tagged with control_id and forwarded as type CONTROL_SET_AIR_STATE, but
            // only when the response carried IR data.
            airState.setKfid(control_id);
            if (TextUtils.isEmpty(irdata)) {
                ToastUtil.makeTextShow(this, R.string.operation_fail);
            } else {
                MqUtil.sendControl(AppCache.getInstance().getTelphone(), AppCache.getInstance().getGwid(),
                        ReqCode.CONTROL_SET_AIR_STATE, AppCache.getInstance().getUid(), new Gson().toJson(airState));
            }
        } else {
            ToastUtil.makeTextShow(this, R.string.operation_fail);
        }
    }

    @Override
    public void OnMessageEvent(MessageInfo json) {
        // Hiding the loading indicator depends only on cmd, whatever the topic, and is posted to
        // the UI thread.
        if ("infdata".equalsIgnoreCase(json.getCmd())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
        }
        // Besides that, only app-topic replies with cmd control_robot_res are handled; the cmd
        // check ignores case. Of those, only type CONTROL_GET_AIR_STATE is handled.
        if (json.getTopic().endsWith(MQTTService.APP)) {
            if ("control_robot_res".equalsIgnoreCase(json.getCmd())) {
                switch (json.getType()) {
                    // The parsed state is stored in the field and drawn on the UI thread, because
                    // views may only be touched there.
                    case ReqCode.CONTROL_GET_AIR_STATE:
                        airState = new Gson().fromJson(json.getData(), AirState.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                upState(airState);
                            }
                        });
                        break;
                }
            }
        }
    }
}
