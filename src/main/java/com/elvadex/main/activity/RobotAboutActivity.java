/*
 * Shows and changes a robot gateway's settings over MQTT. On start it registers for incoming
 * messages and asks the robot for its status, and the reply fills in the volume bar, battery,
 * clock, version and wake-up word. Releasing the volume bar or saving the wake-up word sends a
 * control command and arms a 10000 ms timeout that only a later status reply cancels. Renaming
 * goes through the presenter instead, with the new name held in pendingAddr until editView reports
 * the result. Both the interceptor and any pending timeout are dropped in onDestroy.
 */
package com.elvadex.main.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.commonbase.widget.SingleInputDialog;
import com.elvadex.main.R;
import com.elvadex.main.constants.ReqCode;
import com.elvadex.main.contract.GatewayContract;
import com.elvadex.main.entity.GatewayResult;
import com.elvadex.main.entity.RobotInfo;
import com.elvadex.main.mqtt.MqUtil;
import com.elvadex.main.presenter.GatewayPresenter;
import com.elvadex.mqtt.MQTTService;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;

public class RobotAboutActivity extends BaseMVPActivity<GatewayPresenter> implements GatewayContract.EditView, IMessageEvent {

    private EditText etWakeupWord;
    private TextView tvName;
    private TextView tvBattery;
    private TextView tvDate;
    private TextView tvVersion;
    private NavigationBar navigationBar;
    /**
     * Gateway record read through the presenter for the cached gateway id. While it is null,
     * editName returns without opening the dialog.
     */
    private GatewayResult info;
    private String pendingAddr;
    private AppCache appCache = AppCache.getInstance();
    private SeekBar seekBar;
    /**
     * Created on the thread that builds the activity, so timeoutRunnable runs on the UI thread's
     * looper.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_robot_about;
    }

    @Override
    protected GatewayPresenter createPresenter() {
        return new GatewayPresenter();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageEvent.getInstance().removeInterceptor(this);
        // Drops any pending timeout so its toast cannot fire after the activity is destroyed.
        // removeCallbacks clears every posted copy, including several left by repeated saves.
        mHandler.removeCallbacks(timeoutRunnable);
    }

    @Override
    protected void initView() {
        // Registered before the ReqCode.CONTROL_GET_ROBOT_INFO request so the status reply cannot
        // arrive unheard.
        MessageEvent.getInstance().addInterceptor(this);
        // Ask the robot for its current status
        MqUtil.sendControl(appCache.getTelphone(), appCache.getGwid(), ReqCode.CONTROL_GET_ROBOT_INFO, appCache.getUid(), "" + TimeUtil.GetCurrTime());
        tvName = findViewById(R.id.tv_gateway_name);
        tvBattery = findViewById(R.id.tv_battery);
        tvDate = findViewById(R.id.tv_date);
        tvVersion = findViewById(R.id.tv_version);
        etWakeupWord = findViewById(R.id.et_wakeup_word);
        seekBar = findViewById(R.id.sb_normal);

        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.xiaoke);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                RobotAboutActivity.this.finish();
            }

            @Override
            public void onNavRightBnClicked() {

            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last value from onProgressChanged, whether or not the user made the change, so a
            // status reply's setProgress also updates it. It is 0 until the first change.
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                RobotAboutActivity.this.showBaseLoading();
                // Only a status reply (type ReqCode.CONTROL_GET_ROBOT_INFO) removes this callback.
                // Without one, loading is hidden and a failure toast shows after 10000 ms.
                mHandler.postDelayed(timeoutRunnable,10000);
                // Sends the value the bar rests on when the finger lifts. For example, releasing
                // at 7 sends 7 with ReqCode.CONTROL_VOICE.
                MqUtil.sendControl(appCache.getTelphone(),appCache.getGwid(),ReqCode.CONTROL_VOICE,progress);
            }
        });
    }


    // Hides the loading state and reports failure when no reply arrives in time
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            RobotAboutActivity.this.hideBaseLoading();
            ToastUtil.makeTextShow(RobotAboutActivity.this,R.string.operation_fail);
        }
    };

    @Override
    protected void initData() {
        super.initData();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadData() {
        // Looks the gateway up through the presenter. When it is not found, info stays null and
        // the name label keeps its layout text.
        info = presenter.getGatewayInfo(AppCache.getInstance().getGwid());
        if (info != null) {
            tvName.setText(info.toString());
        }

    }

    /**
     * Sends the trimmed wake-up word with ReqCode.CONTROL_WAKEUP_WORD, under the same loading
     * state and 10000 ms timeout as the volume bar.
     */
    public void save(View view) {
        showBaseLoading();
        mHandler.postDelayed(timeoutRunnable,10000);
        String s = etWakeupWord.getText().toString().trim();
        MqUtil.sendControl(appCache.getTelphone(),appCache.getGwid(),ReqCode.CONTROL_WAKEUP_WORD,0,s);

    }

    public void editName(View view) {
        if (info == null) {
            return;
        }
        // The dialog opens pre-filled with the current address.
        SingleInputDialog.Builder builder = new SingleInputDialog.Builder(this,
                this.getString(R.string.edit_name), info.getAddr(),
                R.style.CustomDialog, R.layout.dialog_single_input);
        builder.setBtnClickListener(new SingleInputDialog.MyOnClickListener() {
            @Override
            public void onText(String text) {
                text = text.trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.makeTextShow(RobotAboutActivity.this, R.string.hint_device_name);
                    return;
                }
                // Kept aside until editView receives a success answer, then stored in info.
                pendingAddr = text;
                // The presenter reports the outcome through editView.
                presenter.editAddress(appCache.getGwid(), text);
            }
        });
        builder.create().show();
    }

    public void switchGateway(View view) {
        // Opens the gateway switcher through its ARouter path; this screen stays on the back
        // stack.
        ARouter.getInstance().build("/main/SwitchGatewayActivity").navigation();
    }

    public void checkVersion(View view) {
        // Unlike save and the volume bar, version checks and date syncs show no loading state and
        // arm no timeout. Both send the current time as the payload.
        MqUtil.sendControl(appCache.getTelphone(),appCache.getGwid(),ReqCode.CONTROL_CHECK_VERSION,TimeUtil.GetCurrTime());
    }

    public void syncDate(View view) {
        MqUtil.sendControl(appCache.getTelphone(),appCache.getGwid(),ReqCode.CONTROL_SYNC_DATE,TimeUtil.GetCurrTime());
    }

    @Override
    public void showLoading() {
        this.showBaseLoading();
    }

    @Override
    public void hideLoading() {
        this.hideBaseLoading();
    }

    @Override
    public void editView(int resultCode) {
        // 20000 is the code treated as success. info is non-null here because editName returns
        // before calling the presenter when info is null.
        if (resultCode == 20000) {
            info.setAddr(pendingAddr);
            tvName.setText(info.getAddr());
            ToastUtil.makeTextShow(getApplicationContext(), R.string.operation_success);
        } else {
            ToastUtil.makeTextShow(getApplicationContext(), R.string.operation_fail);
        }
    }


    @Override
    public void onError(int errcode, String errmsg) {
        super.onError(errcode, errmsg);
        // Falls back to the generic failure text when no message is given.
        if (TextUtils.isEmpty(errmsg)) {
            ToastUtil.makeTextShow(getApplicationContext(), R.string.operation_fail);
        } else {
            ToastUtil.makeTextShow(getApplicationContext(), errmsg);
        }
    }

    @Override
    public void OnMessageEvent(final MessageInfo messageInfo) {
        // Accepts only control replies on topics ending with MQTTService.APP, and the command
        // match ignores case. Replies of any other type are skipped, so they neither update the
        // screen nor cancel the timeout.
        if (messageInfo.getTopic().endsWith(MQTTService.APP) && "control_robot_res".equalsIgnoreCase(messageInfo.getCmd())) {
            if (messageInfo.getType() == ReqCode.CONTROL_GET_ROBOT_INFO) {
                // This method may be called off the UI thread, so every view change is posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RobotAboutActivity.this.hideBaseLoading();
                        mHandler.removeCallbacks(timeoutRunnable);
                        // Parses the payload JSON into a local RobotInfo that shadows the info
                        // field, so the gateway record is left untouched.
                        RobotInfo info = new Gson().fromJson(messageInfo.getData(), RobotInfo.class);
                        // setProgress fires onProgressChanged, so the listener's progress now
                        // matches the robot's volume.
                        seekBar.setProgress(info.getVoice());
                        seekBar.setMax(info.getMaxVoice());
                        // A zero battery or timestamp, or an empty version name, shows as "--". A
                        // version name "1.2" with code 12 shows as "1.2(12)".
                        if (info.getBattery()!=0){
                            tvBattery.setText(getString(R.string.battery_int_text,info.getBattery()));
                        }else {
                            tvBattery.setText("--");
                        }
                        if (info.getTimestamp()!=0){
                            tvDate.setText(TimeUtil.showStrTime(info.getTimestamp(),TimeUtil.patternYMDHMS));
                        }else {
                            tvDate.setText("--");
                        }
                        if (!TextUtils.isEmpty(info.getVersionName())){
                            tvVersion.setText(info.getVersionName()+"("+info.getVersionCode()+")");
                        }else {
                            tvVersion.setText("--");
                        }
                        etWakeupWord.setText(info.getWakeup());
                    }
                });
            }
        }
    }
}
