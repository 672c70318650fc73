/*
 * Shows the settings screen for one watch device. On entry it reads a FzdDeviceInfo ("info") and a
 * SectorInfo ("model") from the launching intent, and each tapped row either opens another screen
 * through ARouter or sends a request through FzdWatchPresenter. Each onResume re-queries the
 * device, and onDeviceLocationQuery replaces fzdDeviceInfo, so later navigations pass the newer
 * record. The minute picker is built once in initView from FQCY: tempValue holds the picked but
 * unconfirmed minutes and uptimeValue the committed ones. Confirm sends the committed minutes, and
 * onLocationFrequency writes minutes times 60 back into FQCY. Unbinding asks for confirmation,
 * deletes the device, then sends an update message and finishes with RESULT_OK.
 */
package com.elvadex.fzd;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.commonbase.widget.pickerview.DataInfo;
import com.elvadex.commonbase.widget.pickerview.PickerView;
import com.elvadex.devicebase.Cmd;
import com.elvadex.fzd.mvp.FzdWatchContract;
import com.elvadex.fzd.mvp.FzdWatchPresenter;
import com.elvadex.fzd.mvp.entity.FzdDeviceInfo;
import com.elvadex.main.R;
import com.elvadex.main.contract.SectorContract;
import com.elvadex.main.entity.SectorInfo;
import com.elvadex.mqtt.util.MqUtils;

import java.util.ArrayList;
import java.util.List;

public class FzdSettingActivity extends BaseMVPActivity<FzdWatchPresenter> implements View.OnClickListener, FzdWatchContract.FindDeviceView, FzdWatchContract.LocationView,
        FzdWatchContract.LocationFrequency, SectorContract.DelView {
    /**
     * Request code for the linkage screen; onActivityResult takes a returned SectorInfo only when
     * this code comes back with RESULT_OK.
     */
    public final int EDIT_LINKING = 8989;

    private NavigationBar navigationBar;
    /**
     * Passed to every sub-screen; starts as the intent copy and is later replaced by
     * onDeviceLocationQuery and updated by onLocationFrequency.
     */
    private FzdDeviceInfo fzdDeviceInfo;
    /**
     * Used for unbinding and linkage, and replaced by the record the linkage screen returns.
     */
    private SectorInfo sectorInfo;

    private TextView tvCtrlDeviceUptime,tvFootprint,tvSosContacts;
    private TextView tvCtrlFunViewInfo,tvWatchContact;
    private TextView tvFindDevice,tvLinkage;

    private View uptimeView;

    private PopupWindow pwUptime;


    private PickerView pvUptime;
    /**
     * Committed interval in minutes, first derived as FQCY / 60; only the confirm button changes
     * it afterwards.
     */
    private int uptimeValue;
    /**
     * The picker's current, unconfirmed choice; cancel resets it to uptimeValue.
     */
    private int tempValue;
    /**
     * The picker range is inclusive at both ends, so the list holds the 60 entries "1" to "60".
     */
    private int minValue = 1;
    private int maxValue = 60;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes to the front, so the device record is reloaded after a
        // return from any sub-screen; the reply arrives in onDeviceLocationQuery or onError.
        presenter.deviceLocationQuery("YOUR_APP_ID", "YOUR_APP_SECRET", fzdDeviceInfo.getMID());
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.temp_text_color), 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fzd_setting;
    }

    @Override
    protected FzdWatchPresenter createPresenter() {
        return new FzdWatchPresenter();
    }

    @Override
    protected void initView() {
        tvSosContacts = findViewById(R.id.tv_sos_contacts);

        tvFindDevice=findViewById(R.id.tv_find_device);
        tvWatchContact=findViewById(R.id.tv_watch_contact);
        tvCtrlFunViewInfo = findViewById(R.id.tv_ctrl_fun_view_info);
        tvCtrlDeviceUptime = findViewById(R.id.tv_ctrl_device_uptime);
        tvLinkage = findViewById(R.id.tv_linkage);
        tvFootprint=findViewById(R.id.tv_footprint);

        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.setting);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        TextView textView = NavigationBar.textBn(this, R.string.unbind);
        navigationBar.setRightBnContent(textView);
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                unbind();
            }
        });
        // initPv below reads FQCY from this record, so the extras must be read first.
        fzdDeviceInfo = getIntent().getParcelableExtra("info");
        sectorInfo = getIntent().getParcelableExtra("model");

        // Sends taps on all seven rows to onClick below, which tells them apart by comparing view
        // references.
        bindOnClick(this,tvCtrlDeviceUptime, tvCtrlFunViewInfo, tvFindDevice,tvWatchContact, tvSosContacts,tvFootprint,tvLinkage);

        initPv();

    }

    private void unbind() {
        // Only the positive button deletes; the server's answer arrives in onDelSector.
        showDoubleBtnDialog(getString(R.string.unbind),getString(R.string.unbid_device_content,sectorInfo.getName()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == DialogInterface.BUTTON_POSITIVE){
                    presenter.deleteDevice(sectorInfo.getGwid(),sectorInfo.getId());
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    public void onClick(View v) {
        if (v == tvCtrlDeviceUptime) {
            showPopupWindow(pwUptime);
        }else if (v == tvCtrlFunViewInfo) {
            gotoDeviceInfo();
        }else if (v == tvFindDevice){
            findDevcie();
        }else if (v == tvSosContacts){
            gotoSosContacts();
        }else if (v == tvWatchContact){
            gotoWatchContact();
        }else if (v == tvFootprint){
            gotoFootprint();

        }else if(v==tvLinkage){
            gotoLinkage();
        }
    }

    private void gotoLinkage(){
        // Started for result with EDIT_LINKING so that the edited SectorInfo can come back through
        // onActivityResult.
        ARouter.getInstance().build("/main/SectorLinkingActivity").
                withParcelable("info",sectorInfo).
                navigation(this, EDIT_LINKING);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_LINKING && resultCode == RESULT_OK) {
            // Later unbind and linkage calls use this returned record instead of the one from the
            // launching intent.
            sectorInfo = data.getParcelableExtra("info");
        }
    }

    private void gotoSosContacts() {
        ARouter.getInstance().build("/main/FzdSosContactsActivity").
                withParcelable("info",fzdDeviceInfo).
                navigation();
    }

    private void gotoWatchContact(){
        ARouter.getInstance().build("/main/FzdContactsActivity").
                withParcelable("info",fzdDeviceInfo).
                navigation();
    }

    private void gotoFootprint(){
        // Navigation is skipped when no device record was supplied.
        if(fzdDeviceInfo!=null) {
            ARouter.getInstance().build("/main/FootprintActivity").
                    withParcelable("info", fzdDeviceInfo).
                    navigation();
        }
    }

    private void gotoDeviceInfo() {
        // Passes both records under the same "info" and "model" keys that this activity reads from
        // its own intent.
        ARouter.getInstance().build("/main/FzdUptimectivity")
                .withParcelable("info", fzdDeviceInfo)
                .withParcelable("model",sectorInfo)
                .navigation();
    }

    private void findDevcie(){
        // The result is shown as a toast by onFindDeviceView on success or by onError with the
        // server message.
        presenter.findDevice("YOUR_APP_ID", "YOUR_APP_SECRET", fzdDeviceInfo.getMID());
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
    public void onFindDeviceView() {
        ToastUtil.makeTextShow(this, R.string.operation_success);
    }

    @Override
    public void onError(int errcode, String errmsg) {
        ToastUtil.makeTextShow(this,errmsg);
    }

    @Override
    public void onDeviceLocationQuery(List<FzdDeviceInfo> data) {
        // Takes the reply only when it holds exactly one record; a null, empty or multi-record
        // reply keeps the current record. The picker keeps the value read in initPv and is not
        // rebuilt here.
        if(data!=null && data.size()==1){
            fzdDeviceInfo = data.get(0);
        }
    }

    private void initPv(){
        // Integer division truncates: FQCY 300 gives 5 minutes, and FQCY 330 also gives 5.
        uptimeValue = fzdDeviceInfo.getFQCY()/60;
        List<DataInfo> list = new ArrayList<DataInfo>();
        for (int i = minValue; i <= maxValue; i++) {
            list.add(new DataInfo("" + i));
        }
        // The popup view is inflated once here and reused each time showPopupWindow opens it.
        uptimeView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_window_select_value,null);
        pvUptime = uptimeView.findViewById(R.id.pickerview_value);
        TextView uptimeUnit = uptimeView.findViewById(R.id.textview_unit);
        uptimeUnit.setText(R.string.minute);
        uptimeView.findViewById(R.id.textview_cancel).setOnClickListener(uptimeClickListener);
        uptimeView.findViewById(R.id.textview_confirm).setOnClickListener(uptimeClickListener);
        // Full-screen and focusable from creation; the cancel and confirm views inside it share
        // uptimeClickListener.
        pwUptime = new PopupWindow(uptimeView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,true);

        pvUptime.setData(list);
        pvUptime.setOnSelectListener(new PickerView.onSelectListener(){
            @Override
            public void onSelect(Object info) {
                // Every entry was built from an int in the loop above, so parsing its text gives
                // that minute count back.
                tempValue = Integer.parseInt(info.toString());
            }
        });
        // Preselects the committed value; with FQCY 300 the entry "5" is selected.
        pvUptime.setSelected(""+uptimeValue);
        // Setting tempValue to the preselection means that confirming without scrolling resends
        // the current interval.
        tempValue = uptimeValue;
    }

    /**
     * One listener for both picker buttons, which it tells apart by view id.
     */
    View.OnClickListener uptimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.textview_cancel){
                pwUptime.dismiss();
                // Cancel rolls the picker back to the committed value.
                pvUptime.setSelected(""+uptimeValue);
                tempValue = uptimeValue;
            }else if(id == R.id.textview_confirm){
                // The choice is committed before the request so that locationFrequency sends it;
                // FQCY itself changes only when onLocationFrequency reports success.
                uptimeValue = tempValue;
                pwUptime.dismiss();
                locationFrequency();
            }
        }
    };

    private void locationFrequency(){
        // Sends the minutes times 60 as a string, so a choice of 10 minutes is sent as "600".
        presenter.locationFrequency("YOUR_APP_ID", "YOUR_APP_SECRET",fzdDeviceInfo.getMID(), ""+uptimeValue*60);
    }

    private void showPopupWindow(PopupWindow popupWindow){
        // navigationBar only supplies the window to attach to; Gravity.BOTTOM places the popup.
        // The animation is set before showing. Touch flags are set after, and update() applies
        // them to the visible popup.
        popupWindow.setAnimationStyle(R.style.app_pop);
        popupWindow.showAtLocation(navigationBar, Gravity.BOTTOM, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();
    }

    @Override
    public void onLocationFrequency() {
        ToastUtil.makeTextShow(this,R.string.operation_success);
        // Stores the value in the same unit that initPv divides by 60, so the record matches what
        // was sent.
        fzdDeviceInfo.setFQCY(uptimeValue*60);
    }

    @Override
    public void onDelSector(int resCode) {
        // Only result code 20000 is treated as a completed delete; any other code leaves this
        // screen open and silent.
        if(resCode == 20000){
            // Sends an update for the watch profile type using the cached app id and gateway id,
            // then hands the launching intent back with RESULT_OK so the caller sees the removal.
            MqUtils.sendUpdateToApp(Cmd.PROFILE_TYPE_FZD_WATCH, AppCache.getInstance().getAppId(), AppCache.getInstance().getGwid());
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }
}
