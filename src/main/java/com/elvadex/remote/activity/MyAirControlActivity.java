/*
 * Shows ten air-conditioner remote buttons that either send stored codes or, in learning mode,
 * capture new ones. initView reads the mode and a MyAirInfo from the intent and registers the
 * activity with MessageEvent, and onDestroy unregisters it. In control mode onClick sends the code
 * held on info for the clicked button through MqUtil. In learning mode onClick keeps the clicked
 * view id in cur_index and sends a learn request, and OnMessageEvent later writes the returned
 * code onto the field that matches cur_index. Saving opens a name dialog, calls
 * presenter.add(info), and the result comes back through addCallback.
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
import com.elvadex.remote.bean.MyAirInfo;
import com.elvadex.remote.contract.RemoteContract;
import com.elvadex.remote.presenter.RemotePresenter;

import org.json.JSONObject;

/**
 * Screen for an air-conditioner remote whose per-button codes live in info. With codeType
 * TYPE_LEARNING it works in learning mode: a click requests a learned code, the "infdata" reply is
 * stored on info, and Save sends info to the presenter.
 */
public class MyAirControlActivity extends BaseMVPActivity<RemotePresenter> implements View.OnClickListener, RemoteContract.AddView, IMessageEvent {

    private static final String TAG = "MyAirControlActivity";

    private Button btOpen;
    private Button btClose;
    private Button btWind;
    private Button btDewetting;
    private Button btCold;
    private Button btHot;
    private Button btAuto;
    private Button btLow;
    private Button btMiddle;
    private Button btHigh;
    /**
     * Holds one code string per button. It is read on every control-mode click, written by
     * learning replies and by the name dialog, and passed whole to presenter.add. It stays null
     * when the intent has no "info" extra.
     */
    private MyAirInfo info;
    private NavigationBar navigationBar;
    /**
     * Stays TYPE_CONTROL unless the intent carries "codeType". Only TYPE_LEARNING changes behaviour
     * here; any other value makes clicks send the stored codes.
     */
    private int cur_type = Cmd.TYPE_CONTROL;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_ari_control;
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
        // Pairs with addInterceptor in initView. After removal, MessageEvent no longer calls
        // OnMessageEvent on this activity.
        MessageEvent.getInstance().removeInterceptor(this);
    }

    @Override
    protected void initView() {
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
                // Only learning mode gives the right button its Save content below, so this is the
                // path that saves learned codes.
                add();
            }
        });

        btOpen = findViewById(R.id.bt_open);
        btClose = findViewById(R.id.bt_close);
        btWind = findViewById(R.id.bt_wind);
        btDewetting = findViewById(R.id.bt_dewetting);
        btCold = findViewById(R.id.bt_cold);
        btHot = findViewById(R.id.bt_hot);
        btAuto = findViewById(R.id.bt_auto);
        btLow = findViewById(R.id.bt_low);
        btMiddle = findViewById(R.id.bt_middle);
        btHigh = findViewById(R.id.bt_high);

        // Each extra is read only when present, so a bare intent keeps control mode and leaves
        // info unset. codeType must be read before the Save-button check below.
        if (getIntent().hasExtra("codeType")) {
            cur_type = getIntent().getIntExtra("codeType", Cmd.TYPE_CONTROL);
        }
        if (getIntent().hasExtra("info")) {
            info = getIntent().getParcelableExtra("info");
            navigationBar.setTitle(getString(R.string.arc));
        }
        if (cur_type == Cmd.TYPE_LEARNING) {
            navigationBar.setRightBnContent(NavigationBar.textBn(this, R.string.save));
        }
        // All ten buttons share this activity as their listener, so onClick tells them apart by
        // view identity and by id.
        bindOnClick(this, btAuto, btClose, btCold, btDewetting, btHigh, btHot, btLow, btMiddle, btOpen, btWind);
    }

    private void add() {
        SingleInputDialog.Builder builder = new SingleInputDialog.Builder(this, getString(R.string.add_remote_control), "", R.style.CustomDialog, R.layout.dialog_single_input);
        builder.setBtnClickListener(new SingleInputDialog.MyOnClickListener() {
            @Override
            public void onText(String name) {
                // Trimming first means a name made only of spaces counts as empty. That case shows
                // the name hint and leaves info unchanged.
                name = name.trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.makeTextShow(MyAirControlActivity.this, R.string.hind_device_name);
                } else {
                    // The name goes onto the same object that learning filled in, so one
                    // presenter.add call saves the name together with every learned code.
                    info.setName(name);
                    presenter.add(info);
                }
            }
        });
        builder.create().show();
    }


    /**
     * Id of the last clicked button. It ties the later, asynchronous "infdata" reply to one
     * button. Every click overwrites it, and it starts at 0. When it matches no button id, the
     * reply is still sent but is stored nowhere.
     */
    int cur_index = 0;

    @Override
    public void onClick(View v) {
        // Recorded before the mode check so that a reply to the learn request below fills this
        // button.
        cur_index = v.getId();
        // In learning mode a click asks the gateway to learn a code for the clicked button
        if (cur_type == Cmd.TYPE_LEARNING) {
            showLoading();
            // The first argument is 1 here and 2 on the TV screen. The reply arrives later as an
            // "infdata" message, and the loading indicator stays up until OnMessageEvent hides it.
            MqUtil.sendRemoteLearnMessage(1, 0, 0, AppCache.getInstance().getGwid());
        } else {
            // v is compared by reference with each field. The matching branch sends that button's
            // stored code along with the gateway id from AppCache.
            if (v == btOpen) {
                MqUtil.sendRemoteControlMessageNew(info.getOpens(), 0, AppCache.getInstance().getGwid());
            } else if (v == btClose) {
                MqUtil.sendRemoteControlMessageNew(info.getCloses(), 0, AppCache.getInstance().getGwid());
            } else if (v == btWind) {
                MqUtil.sendRemoteControlMessageNew(info.getWinds(), 0, AppCache.getInstance().getGwid());
            } else if (v == btDewetting) {
                MqUtil.sendRemoteControlMessageNew(info.getDewetting(), 0, AppCache.getInstance().getGwid());
            } else if (v == btCold) {
                MqUtil.sendRemoteControlMessageNew(info.getColds(), 0, AppCache.getInstance().getGwid());
            } else if (v == btHot) {
                MqUtil.sendRemoteControlMessageNew(info.getHots(), 0, AppCache.getInstance().getGwid());
            } else if (v == btAuto) {
                MqUtil.sendRemoteControlMessageNew(info.getAutos(), 0, AppCache.getInstance().getGwid());
            } else if (v == btLow) {
                MqUtil.sendRemoteControlMessageNew(info.getLows(), 0, AppCache.getInstance().getGwid());
            } else if (v == btMiddle) {
                MqUtil.sendRemoteControlMessageNew(info.getMiddles(), 0, AppCache.getInstance().getGwid());
            } else if (v == btHigh) {
                MqUtil.sendRemoteControlMessageNew(info.getHighs(), 0, AppCache.getInstance().getGwid());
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
        // Only 20000 counts as success, and then the screen closes. Any other value shows a
        // failure toast and leaves the screen open.
        if (result == 20000) {
            ToastUtil.makeTextShow(this, R.string.operation_success);
            finish();
        } else {
            ToastUtil.makeTextShow(this, R.string.operation_fail);
        }
    }

    @Override
    public void OnMessageEvent(MessageInfo message) {
        // The command match ignores case. Messages with any other command are ignored.
        if (message.getCmd().equalsIgnoreCase("infdata")) {
            try {
                JSONObject msg = new JSONObject(message.getMessage());
                // optString returns an empty string instead of throwing when the "data" key is
                // absent.
                String data = msg.optString("data");
                // The learned code is replayed at once, through the same call that control-mode
                // clicks use, before it is stored.
                MqUtil.sendRemoteControlMessageNew(data, 0, AppCache.getInstance().getGwid());

                // For example, after a tap on btCold, cur_index equals its id, so the reply's data
                // goes to setColds. Later control-mode taps on Cold then send that code.
                if (cur_index == btOpen.getId()) {
                    info.setOpens(data);
                } else if (cur_index == btClose.getId()) {
                    info.setCloses(data);
                } else if (cur_index == btWind.getId()) {
                    info.setWinds(data);
                } else if (cur_index == btDewetting.getId()) {
                    info.setDewetting(data);
                } else if (cur_index == btCold.getId()) {
                    info.setColds(data);
                } else if (cur_index == btHot.getId()) {
                    info.setHots(data);
                } else if (cur_index == btAuto.getId()) {
                    info.setAutos(data);
                } else if (cur_index == btLow.getId()) {
                    info.setLows(data);
                } else if (cur_index == btMiddle.getId()) {
                    info.setMiddles(data);
                } else if (cur_index == btHigh.getId()) {
                    info.setHighs(data);
                }

                // The hide is posted with runOnUiThread, so it runs on the main thread whichever
                // thread delivered the message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideBaseLoading();
                    }
                });
            } catch (Exception e) {
                // A payload that is not valid JSON lands here before the hide is posted. The
                // loading indicator then stays visible and info is unchanged.
                e.printStackTrace();
            }
        }
    }
}
