/*
 * Shows fifteen TV remote buttons that either send stored codes or, in learning mode, capture new
 * ones. initView takes the mode and a MyTvInfo from the intent, titles the bar with the info's
 * name, and registers with MessageEvent until onDestroy. In control mode each click sends the code
 * held on info for that button through MqUtil. In learning mode the click's view id is kept in
 * cur_index and a learn request goes out, and OnMessageEvent stores the returned code on the
 * matching field. Saving names info and passes it to the presenter, and addCallback reports the
 * result.
 */
package com.elvadex.remote.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.commonbase.widget.SingleInputDialog;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.R;
import com.elvadex.main.mqtt.MqUtil;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;
import com.elvadex.remote.bean.MyTvInfo;
import com.elvadex.remote.contract.RemoteContract;
import com.elvadex.remote.presenter.RemotePresenter;

import org.json.JSONObject;

/**
 * ClassName  MyTvControlActivity
 */
public class MyTvControlActivity extends BaseMVPActivity<RemotePresenter> implements View.OnClickListener, RemoteContract.AddView, IMessageEvent {

    private static final String TAG = "MyTvControlActivity";

    private Button btPower;
    private Button btMute;
    private Button btInputFar;
    private Button btMenu;
    private Button btBack;
    private Button btMain;
    private Button btOk;
    private Button btUp;
    private Button btDown;
    private Button btLeft;
    private Button btRight;
    private Button btVolumePlus;
    private Button btVolumeReduce;
    private Button btChannelPlus;
    private Button btChannelReduce;
    /**
     * One code string per button. It is read on every control-mode click, written by learning
     * replies and by the name dialog, and passed whole to presenter.add. It stays null when the
     * intent has no "info" extra.
     */
    private MyTvInfo info;
    private NavigationBar navigationBar;
    /**
     * Stays TYPE_CONTROL unless the intent carries "codeType". Only TYPE_LEARNING (learning mode)
     * changes how clicks behave.
     */
    private int cur_type = Cmd.TYPE_CONTROL;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_tv_control;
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes addInterceptor from initView. After this, MessageEvent no longer calls
        // OnMessageEvent on this activity.
        MessageEvent.getInstance().removeInterceptor(this);
    }

    @Override
    protected void initView() {
        MessageEvent.getInstance().addInterceptor(this);
        btPower = findViewById(R.id.bt_power);
        btInputFar = findViewById(R.id.bt_input_far);
        btMenu = findViewById(R.id.bt_menu);
        btBack = findViewById(R.id.bt_back);
        btMain = findViewById(R.id.bt_main);
        btMute = findViewById(R.id.bt_mute);
        btVolumePlus = findViewById(R.id.bt_volume_plus);
        btVolumeReduce = findViewById(R.id.bt_volume_reduce);
        btChannelPlus = findViewById(R.id.channel_plus);
        btChannelReduce = findViewById(R.id.channel_reduce);
        btUp = findViewById(R.id.bt_up);
        btDown = findViewById(R.id.bt_down);
        btLeft = findViewById(R.id.bt_left);
        btRight = findViewById(R.id.bt_right);
        btOk = findViewById(R.id.bt_ok);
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
                // The right button gets its Save content only in learning mode, so this is how
                // learned codes reach the presenter.
                add();
            }
        });
        // Without these extras the defaults hold: control mode, and info stays unset.
        if (getIntent().hasExtra("codeType")) {
            cur_type = getIntent().getIntExtra("codeType", Cmd.TYPE_CONTROL);
        }
        if (getIntent().hasExtra("info")) {
            info = getIntent().getParcelableExtra("info");
            // The saved name becomes the title. A null or empty name falls back to the default
            // string.
            navigationBar.setTitle(TextUtils.isEmpty(info.getName()) ? getString(R.string.arc) : info.getName());
        }
        if (cur_type == Cmd.TYPE_LEARNING) {
            navigationBar.setRightBnContent(NavigationBar.textBn(this, R.string.save));
        }
        // One listener serves all fifteen buttons. onClick tells them apart by reference, and
        // OnMessageEvent tells them apart by id.
        bindOnClick(this, btBack, btChannelPlus, btChannelReduce, btDown, btInputFar, btLeft, btMain, btMenu, btMute, btOk, btPower, btRight, btUp, btVolumePlus, btVolumeReduce);
    }

    private void add() {
        SingleInputDialog.Builder builder = new SingleInputDialog.Builder(this, getString(R.string.add_remote_control), "", R.style.CustomDialog, R.layout.dialog_single_input);
        builder.setBtnClickListener(new SingleInputDialog.MyOnClickListener() {
            @Override
            public void onText(String name) {
                // A blank or whitespace-only name shows the name hint and saves nothing.
                name = name.trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.makeTextShow(MyTvControlActivity.this, R.string.hind_device_name);
                } else {
                    // The name goes onto the object that already holds the learned codes, so one
                    // presenter.add call saves both.
                    info.setName(name);
                    presenter.add(info);
                }
            }
        });
        builder.create().show();
    }


    /**
     * Id of the most recently clicked button. It links the later, asynchronous "infdata" reply to
     * one button. A click in either mode overwrites it. If it matches no button id, the reply is
     * sent but stored nowhere.
     */
    int cur_index = 0;

    @Override
    public void onClick(View v) {
        // Set before branching so that a reply to the learn request below fills this button.
        cur_index = v.getId();
        // In learning mode a click asks the gateway to learn a code for the clicked button
        if (cur_type == Cmd.TYPE_LEARNING) {
            showLoading();
            // The first argument is 2 here and 1 on the air-conditioner screen. Loading stays
            // visible until OnMessageEvent hides it.
            MqUtil.sendRemoteLearnMessage(2, 0, 0, AppCache.getInstance().getGwid());
        } else {
            // Each branch sends the code stored on info for the matching button, together with the
            // gateway id read from AppCache at click time.
            if (v == btPower) {
                MqUtil.sendRemoteControlMessageNew(info.getPower(), 0, AppCache.getInstance().getGwid());
            } else if (v == btInputFar) {
                MqUtil.sendRemoteControlMessageNew(info.getInputFar(), 0, AppCache.getInstance().getGwid());
            } else if (v == btMenu) {
                MqUtil.sendRemoteControlMessageNew(info.getCMenu(), 0, AppCache.getInstance().getGwid());
            } else if (v == btBack) {
                MqUtil.sendRemoteControlMessageNew(info.getCBack(), 0, AppCache.getInstance().getGwid());
            } else if (v == btMain) {
                MqUtil.sendRemoteControlMessageNew(info.getCMain(), 0, AppCache.getInstance().getGwid());
            } else if (v == btMute) {
                MqUtil.sendRemoteControlMessageNew(info.getCMute(), 0, AppCache.getInstance().getGwid());
            } else if (v == btVolumePlus) {
                MqUtil.sendRemoteControlMessageNew(info.getVolumePlus(), 0, AppCache.getInstance().getGwid());
            } else if (v == btVolumeReduce) {
                MqUtil.sendRemoteControlMessageNew(info.getVolumeReduce(), 0, AppCache.getInstance().getGwid());
            } else if (v == btChannelPlus) {
                MqUtil.sendRemoteControlMessageNew(info.getChannelPlus(), 0, AppCache.getInstance().getGwid());
            } else if (v == btChannelReduce) {
                MqUtil.sendRemoteControlMessageNew(info.getChannelReduce(), 0, AppCache.getInstance().getGwid());
            } else if (v == btUp) {
                MqUtil.sendRemoteControlMessageNew(info.getCUp(), 0, AppCache.getInstance().getGwid());
            } else if (v == btDown) {
                MqUtil.sendRemoteControlMessageNew(info.getCDown(), 0, AppCache.getInstance().getGwid());
            } else if (v == btLeft) {
                MqUtil.sendRemoteControlMessageNew(info.getCLeft(), 0, AppCache.getInstance().getGwid());
            } else if (v == btRight) {
                MqUtil.sendRemoteControlMessageNew(info.getCRight(), 0, AppCache.getInstance().getGwid());
            } else if (v == btOk) {
                MqUtil.sendRemoteControlMessageNew(info.getCOk(), 0, AppCache.getInstance().getGwid());
            }
        }

    }

    @Override
    public void showLoading() {
        super.showBaseLoading();
    }

    @Override
    public void hideLoading() {
        super.hideBaseLoading();
    }

    @Override
    public void addCallback(int result) {
        // Only 20000 counts as success. Any other value shows a failure toast and keeps the screen
        // open.
        if (result == 20000) {
            ToastUtil.makeTextShow(this, R.string.operation_success);
            // Must run before finish() while the gateway id is still read from AppCache. Command
            // PROFILE_TYPE_REMOTE_CONTROL_NEW with "update" is sent only after a successful save.
            MqUtil.sendUpdateMessage(Cmd.PROFILE_TYPE_REMOTE_CONTROL_NEW, "update", AppCache.getInstance().getGwid());
            finish();
        } else {
            ToastUtil.makeTextShow(this, R.string.operation_fail);
        }
    }

    @Override
    public void OnMessageEvent(MessageInfo message) {
        // Messages with any other command are ignored, and the match on "infdata" ignores case.
        if (message.getCmd().equalsIgnoreCase("infdata")) {
            try {
                JSONObject msg = new JSONObject(message.getMessage());
                // A missing "data" key gives an empty string from optString instead of an
                // exception.
                String data = msg.optString("data");
                // The learned code is replayed at once, with the same call that control-mode
                // clicks use, and is then stored.
                MqUtil.sendRemoteControlMessageNew(data, 0, AppCache.getInstance().getGwid());

                // For example, after a tap on btVolumePlus, cur_index equals its id, so data goes
                // to setVolumePlus. Later control-mode taps on that button send it.
                if (cur_index == btPower.getId()) {
                    info.setPower(data);
                } else if (cur_index == btInputFar.getId()) {
                    info.setInputFar(data);
                } else if (cur_index == btMenu.getId()) {
                    info.setcMenu(data);
                } else if (cur_index == btBack.getId()) {
                    info.setcBack(data);
                } else if (cur_index == btMain.getId()) {
                    info.setcMain(data);
                } else if (cur_index == btMute.getId()) {
                    info.setcMute(data);
                } else if (cur_index == btVolumePlus.getId()) {
                    info.setVolumePlus(data);
                } else if (cur_index == btVolumeReduce.getId()) {
                    info.setVolumeReduce(data);
                } else if (cur_index == btChannelPlus.getId()) {
                    info.setChannelPlus(data);
                } else if (cur_index == btChannelReduce.getId()) {
                    info.setChannelReduce(data);
                } else if (cur_index == btUp.getId()) {
                    info.setcUp(data);
                } else if (cur_index == btDown.getId()) {
                    info.setcDown(data);
                } else if (cur_index == btLeft.getId()) {
                    info.setcLeft(data);
                } else if (cur_index == btRight.getId()) {
                    info.setcRight(data);
                } else if (cur_index == btOk.getId()) {
                    info.setCOk(data);
                }


                // Posting to the main thread lets the hide work whichever thread delivers the
                // message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideBaseLoading();
                    }
                });
            } catch (Exception e) {
                // A payload that is not valid JSON ends here before the hide is posted. Loading
                // then stays on screen and info is unchanged.
                e.printStackTrace();
            }
        }
    }
}
