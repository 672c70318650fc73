/*
 * Builds a grid of key buttons for one remote-control code set, sends a pressed key's infrared
 * data to the gateway over MQTT, and in test mode lets the user step through candidate code sets
 * and save one. initData reads codeType, the type id, the logo, and either a single "device_id" or
 * an "info" list of candidates, and loads each code set through presenter.getKeyList.
 * keyListCallback stores the returned KeyBean and rebuilds the grid. Key presses and previous/next
 * steps call presenter.getKeyEvent, and keyEventCallback publishes the returned irdata for the
 * gateway id held in AppCache. The OK button asks for a name and adds a RemoteInfo built from
 * keyBean; a result of 20000 broadcasts an update and closes the screen.
 */
package com.elvadex.remote.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.util.azlist.BrandBean;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.commonbase.widget.SingleInputDialog;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.R;
import com.elvadex.main.entity.AirCodeInfo;
import com.elvadex.main.mqtt.MqUtil;
import com.elvadex.remote.bean.KeyBean;
import com.elvadex.remote.bean.RemoteInfo;
import com.elvadex.remote.contract.RemoteContract;
import com.elvadex.remote.presenter.RemotePresenter;

import java.util.ArrayList;
import java.util.List;

public class ButtonActivity extends BaseMVPActivity<RemotePresenter> implements RemoteContract.AddView,
    RemoteContract.KeyEventCallback,RemoteContract.KeyListCallback{

    private static final String TAG = "ButtonActivity";
    private LinearLayout buttonLayout,bottomLayout;
    private ScrollView scrollView;
    /**
     * TYPE_CONTROL hides the bottom previous/next/save bar, and any other codeType shows it.
     */
    private int cur_type = Cmd.TYPE_CONTROL;
    private Button last;
    private Button next;
    private Button ok;
    private Button count;
    /**
     * 0-based index into testBeanData of the candidate on screen; the count label shows it
     * 1-based, as in "2/5".
     */
    int cur_index = 0;
    /**
     * irdata from the most recent key event, the one keyEventCallback publishes.
     */
    String irdata;
    private NavigationBar navigationBar;

    /**
     * Candidate code sets from the "info" extra, kept in their received order; previous/next walk
     * through this list.
     */
    private List<BrandBean>testBeanData = new ArrayList<>();
    /**
     * Last key set received. makeButton, the key listeners and the save dialog all read it, and it
     * stays null until the first successful keyListCallback.
     */
    KeyBean keyBean;
    private int typeId = 0;
    private String logo = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_button;
    }

    @Override
    protected RemotePresenter createPresenter() {
        return new RemotePresenter();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.electrical_equipment);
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
        buttonLayout = findViewById(R.id.button_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        scrollView = findViewById(R.id.scrollView);
        last = findViewById(R.id.last);
        next = findViewById(R.id.next);
        ok = findViewById(R.id.ok);
        count = findViewById(R.id.count);
    }

    private void renameDialog() {
        SingleInputDialog.Builder builder = new SingleInputDialog.Builder(this,getString(R.string.add_remote_control),"",
                R.style.CustomDialog,R.layout.dialog_single_input);
        builder.setBtnClickListener(new SingleInputDialog.MyOnClickListener() {

            @Override
            public void onText(String deviceName) {
                if (TextUtils.isEmpty(deviceName)) {
                    ToastUtil.makeTextShow(ButtonActivity.this,R.string.hind_device_name);
                    return;
                }
                // Saving before any key set has loaded is refused with a failure toast instead of
                // building a RemoteInfo without a device id.
                if (keyBean == null) {
                    ToastUtil.makeTextShow(ButtonActivity.this,R.string.operation_fail);
                    return;
                }
                RemoteInfo remoteInfo = new RemoteInfo();
                remoteInfo.setName(deviceName);
                // The saved device id is the kfid of the key set loaded most recently, which in
                // test mode is the candidate the user last stepped to.
                remoteInfo.setDeviceId(keyBean.getKfid());
                remoteInfo.setDeviceType(typeId);
                remoteInfo.setLogo(logo);
                remoteInfo.setBrand(keyBean.getBrand());
                remoteInfo.setGwid(AppCache.getInstance().getGwid());
                presenter.add(remoteInfo);

            }
        });
        builder.create().show();
    }

    @Override
    protected void initData() {
        super.initData();
        // With no "codeType" extra, cur_type keeps TYPE_CONTROL and the bottom bar is hidden
        // below.
        if (getIntent().hasExtra("codeType")) {
            cur_type = getIntent().getIntExtra("codeType",Cmd.TYPE_CONTROL);
        }
        if (getIntent() != null && getIntent().hasExtra("id")) {
            typeId = getIntent().getIntExtra("id",0);
        }
        if (getIntent() != null && getIntent().hasExtra("imagePath")) {
            logo = getIntent().getStringExtra("imagePath");
        }
        // The "device_id" and "info" paths can both run; each issues its own getKeyList, and
        // whichever callback arrives last sets keyBean.
        if (getIntent().hasExtra("device_id")){
            String device_id = getIntent().getStringExtra("device_id");
            navigationBar.setTitle(getString(R.string.electrical_equipment)+device_id);

            getButtonData(device_id);
        }
        if (getIntent().hasExtra("info")) {
            getJson(getIntent().getParcelableArrayListExtra("info"));
        }
        if (cur_type==Cmd.TYPE_CONTROL) {
            bottomLayout.setVisibility(View.GONE);
        }
        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back only from index 1 or higher. For example, with 3 candidates and
                // cur_index 2, it moves to 1, shows "2/3", loads that set's keys and at once
                // requests key code 1 for it, using its id because control_id is empty.
                if (cur_index > 0 && cur_index < testBeanData.size()) {
                    cur_index--;
                    getButtonData(testBeanData.get(cur_index).getId());
                    count.setText(cur_index+1+"/"+testBeanData.size());
                    getKeyEvent(1,cur_index,"");
                } else {
                    Toast.makeText(ButtonActivity.this,"已经是第一个了",Toast.LENGTH_SHORT).show();
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For an empty list the bound is -1, so 0 < -1 fails and only the toast appears;
                // likewise the last candidate cannot advance.
                if (cur_index < testBeanData.size()-1) {
                    cur_index++;
                    getButtonData(testBeanData.get(cur_index).getId());
                    count.setText(cur_index+1+"/"+testBeanData.size());
                    getKeyEvent(1,cur_index,"");
                } else {
                    Toast.makeText(ButtonActivity.this, "已经是最后一个了", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameDialog();
            }
        });

    }

    private void getJson(ArrayList<BrandBean>infos) {
        if (infos == null) {
            return;
        }
        // The title ends up showing the last candidate's id until keyListCallback replaces it with
        // the loaded kfid.
        for (int i = 0; i < infos.size(); i++) {
            BrandBean bean = infos.get(i);
            navigationBar.setTitle(getString(R.string.electrical_equipment)+bean.getId());
            testBeanData.add(bean);
        }
        if (testBeanData.isEmpty()) {
            return;
        }
        // Starts on the first candidate, so the count shows "1/n" to match cur_index 0.
        getButtonData(testBeanData.get(0).getId());
        count.setText("1/"+testBeanData.size());
    }

    private void getButtonData(String device_id) {

        presenter.getKeyList(device_id);
    }

    private void makeButton() {
        // Clearing first lets each new key set replace the old grid instead of adding to it.
        buttonLayout.removeAllViews();
        if (keyBean==null || keyBean.getKeylist()==null){
            return;
        }
        for (int i = 0; i < keyBean.getKeylist().size(); i++) {
            // Keys go in rows of four: every index divisible by 4 opens a new horizontal row, and
            // the others join the last row added. For example, 10 keys give rows of 4, 4 and 2.
            if (i % 4 == 0) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                buttonLayout.addView(linearLayout);
                Button button = new Button(this);
                button.setBackgroundResource(R.drawable.bg_shape);
                button.setText(keyBean.getKeylist().get(i));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10,10,10,10);
                button.setLayoutParams(layoutParams);

                linearLayout.addView(button);
                // A final copy of i is needed for the listener. A press sends key code keyIndex +
                // 1, so the first key uses code 1.
                final int keyIndex = i;
                String key_value = "";
                if (keyBean.getKeyvalue()!=null) {
                    key_value = keyBean.getKeyvalue().get(i);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The non-empty kfid is used as the control id; only if it were empty
                        // would getKeyEvent treat keyIndex as an index into testBeanData.
                        getKeyEvent(1+keyIndex,keyIndex,keyBean.getKfid());
                    }
                });
            } else {
                LinearLayout linearLayout = (LinearLayout) buttonLayout.getChildAt(buttonLayout.getChildCount()-1);
                Button button = new Button(this);
                button.setText(keyBean.getKeylist().get(i));

                button.setBackgroundResource(R.drawable.bg_shape);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10,10,10,10);
                button.setLayoutParams(layoutParams);
                linearLayout.addView(button);
                final int keyIndex = i;
                String key_value = "";
                if (keyBean.getKeyvalue()!=null) {
                    key_value = keyBean.getKeyvalue().get(i);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getKeyEvent(1+keyIndex,keyIndex,keyBean.getKfid());
                    }
                });
            }
        }
    }

    /**
     * 获取按键事件信息
     * @param keyCode 键值
     * @param key_id control_id 为空时取 testBeanData 中该位置的 id
     * @param control_id 遥控器id
     */
    private void getKeyEvent(int keyCode,int key_id,String control_id) {

        // With an empty control_id, key_id must be a valid testBeanData index, and the candidate
        // at that index supplies the id.
        if (TextUtils.isEmpty(control_id)){
            control_id = testBeanData.get(key_id).getId();
        }
       presenter.getKeyEvent(keyCode, control_id);
    }

    @Override
    public void addCallback(int i) {
        // 20000 is the only value treated as success. Before closing, an update message carrying
        // the remote-control profile type and the gateway id is published.
        if (i == 20000) {
            ToastUtil.makeTextShow(this,R.string.operation_success);
            MqUtil.sendUpdateMessage(Cmd.PROFILE_TYPE_REMOTE_CONTROL_NEW, "update", AppCache.getInstance().getGwid());

            finish();
        } else {
            ToastUtil.makeTextShow(this,R.string.operation_fail);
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
    public void keyEventCallback(AirCodeInfo info) {
        if (info != null){
            // A null info or an empty irdata both end in a failure toast; only non-empty data is
            // published to the gateway.
            irdata = info.getIrdata();
            Log.e(TAG, "onResponse: irdata==="+irdata);

            if(TextUtils.isEmpty(irdata)){
                ToastUtil.makeTextShow(this,R.string.operation_fail);
            }else{
                MqUtil.sendRemoteControlMessageNew(irdata,0,AppCache.getInstance().getGwid());
            }

        }else {
            ToastUtil.makeTextShow(this,R.string.operation_fail);
        }

    }

    @Override
    public void keyListCallback(KeyBean k) {
        if(k!=null){
            // Each new key set replaces the previous one, and the title switches to show its kfid
            // before the grid is rebuilt.
            keyBean = k;
            navigationBar.setTitle(getString(R.string.electrical_equipment)+keyBean.getKfid());
            makeButton();
        }else {
            ToastUtil.makeTextShow(this,R.string.operation_fail);
        }

    }
}
