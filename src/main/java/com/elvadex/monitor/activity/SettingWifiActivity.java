/*
 * Shows the Wi-Fi networks a camera reports and lets the user send it one network's password. Each
 * onResume starts GetCurWifiInfoTask, which shows the current-network row when a network comes
 * back, and ControlDeviceStateTask, which refills datas and the adapter with the scan list.
 * Tapping a row opens a dialog whose positive button passes the SSID, the typed password, and that
 * entry's mode and enctype to SetWifiInfoTask. The device read in initView supplies the camera
 * code every task uses.
 */
package com.elvadex.monitor.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.camerview.IPCameraManager;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.recyclerview.RecycleViewDivider;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.CustomDialog;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.monitor.R;
import com.elvadex.monitor.adapter.SingleTextAdapter;
import com.elvadex.monitor.bean.CameraInfo;
import com.tutk.IOTC.AVIOCTRLDEFs.SWifiAp;
import com.tutk.TutkCamera;

import java.util.ArrayList;
import java.util.List;

public class SettingWifiActivity extends BaseActivity {

    private NavigationBar navigationBar;

    private SingleTextAdapter adapter;

    private View curView;
    private TextView tvCurWifi;


    private RecyclerView recyclerView;

    private List<SWifiAp> datas = new ArrayList<>();

    private CameraInfo device;

    @Override
    protected void onResume() {
        super.onResume();
        // Both queries run on every resume, so returning to this screen refreshes the current
        // network and the list. Each task shows the loading indicator and hides it in its own
        // onPostExecute.
        getCurWifi();
        getWifiList();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_wifi;
    }


    @Override
    protected void initView() {
        device = getIntent().getParcelableExtra("info");

        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.wifi_setting);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setRightBnContent(NavigationBar.iconBn(getApplicationContext(),R.drawable.icon_search_black));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                // The search icon reruns only the scan, not the current-network query.
                getWifiList();
            }
        });


        navigationBar = findViewById(R.id.title_bar);
        tvCurWifi = findViewById(R.id.tv_cur_wifi);
        // curView keeps its layout visibility until GetCurWifiInfoTask returns a non-null access
        // point.
        curView = findViewById(R.id.layout_cur_wifi);

        recyclerView = findViewById(R.id.rv_wifi);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.black)));

        // The adapter is built on the datas list itself, which the scan task later clears and
        // refills.
        adapter = new SingleTextAdapter<SWifiAp>(getApplicationContext(),R.layout.monitor_item_simgle_text,datas);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes datas directly, which matches the rows because the adapter was
                // given that same list.
                onClick(position);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(SettingWifiActivity.this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initData() {
        super.initData();

    }


    public void onClick(int position) {
            // Each tap builds a new dialog from dialog_edit_wifi. Its name view shows the tapped
            // SSID, and its password field goes to the listener so the text is read only when a
            // button is pressed.
            final SWifiAp item = datas.get(position);
            ibuilder = new CustomDialog.Builder(this, getString(R.string.wifi_setting),
                    null, CustomDialog.DIALOG_TYPE.DOUBLE_BTN, R.style.CustomDialog, R.layout.dialog_edit_wifi);
            ibuilder.setCanceledOnTouchOutside(true);
            final EditText etPwd = (EditText) ibuilder.getBaseView().findViewById(
                    R.id.et_wifi_pwd);

            TextView tvName = (TextView) ibuilder.getBaseView().findViewById(
                    R.id.tv_wifi_name);

            tvName.setText(item.getSsid());


            ibuilder.setPositive_btnText(getString(R.string.save))
                    .setNegative_btnText(getString(R.string.cancel))
                    .setBtnClickListener(new EditWifiListener(etPwd,item))
                    .setPositiveBtnColor(R.drawable.button_dialog_blue_rounded);

            customDialog = ibuilder.create();
            customDialog.show();
    }


    /**
     * Holds the dialog's password field and the chosen access point. Only BUTTON_POSITIVE acts;
     * any other button does nothing here.
     */
    class EditWifiListener implements DialogInterface.OnClickListener {

        EditText etWifiPwd;
        SWifiAp info;

        public EditWifiListener(EditText etName, SWifiAp info) {
            this.etWifiPwd = etName;
            this.info = info;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // mode and enctype are copied from the scanned entry so the camera gets the
                    // settings it reported for that network. The password is not checked and may
                    // be empty.
                    setWifiInfo(info.getSsid(),etWifiPwd.getText().toString(),info.mode,info.enctype);
                    break;
            }

        }

    }


    private void setWifiInfo(String ssid,String password,byte mode,byte enctype){
        // Every call starts a new task, so repeated saves each send their own request.
        new SetWifiInfoTask(device.getCode(),ssid,password,mode,enctype).execute();
    }

    private void getWifiList(){
        new ControlDeviceStateTask(device.getCode()).execute();
    }

    private void getCurWifi(){
       new GetCurWifiInfoTask(device.getCode()).execute();
    }

    private class ControlDeviceStateTask extends AsyncTask<Void, Void, List<SWifiAp>> {

        private String did;

        public ControlDeviceStateTask(String did) {
            this.did = did;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showBaseLoading();
        }

        @Override
        protected List<SWifiAp> doInBackground(Void... arg0) {
            // The scan result is copied into a new list on the worker thread, and that list is
            // returned. A null scan result leaves it empty.
            List<SWifiAp> temp = IPCameraManager.ipCameraPTZ.getWifiList(did);
            List<SWifiAp> list = new ArrayList<>();
            if (temp != null)
                list.addAll(temp);

            return list;
        }

        @Override
        protected void onPostExecute(List<SWifiAp> result) {
            // The indicator is hidden before the list is refilled. An empty result, including a
            // null scan, clears the rows.
            hideBaseLoading();
            // The shared list is refilled from the result here, and the field is passed on.
            datas.clear();
            datas.addAll(result);
            adapter.setNewData(datas);

        }

    }


    private class GetCurWifiInfoTask extends AsyncTask<Void, Void, SWifiAp> {

        private String did;

        public GetCurWifiInfoTask(String did) {
            this.did = did;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showBaseLoading();
        }

        @Override
        protected SWifiAp doInBackground(Void... arg0) {
            // The current network comes from the TutkCamera instance rather than IPCameraManager.
            // A null result means none was reported.
            return TutkCamera.getInstance().getCurWiFi(did);
        }

        @Override
        protected void onPostExecute(SWifiAp result) {
            hideBaseLoading();
            // A null result leaves curView as it was, so a row shown on an earlier resume keeps
            // its old SSID.
            if (result != null){
                curView.setVisibility(View.VISIBLE);
                tvCurWifi.setText(result.getSsid());
            }
        }

    }

    private class SetWifiInfoTask extends AsyncTask<Void, Void, Integer> {

        private String did;
        private String ssid;
        private String password;
        private byte mode;
        private byte enctype;

        public SetWifiInfoTask(String did,String ssid,String password,byte mode,byte enctype) {
            this.did = did;
            this.ssid = ssid;
            this.password = password;
            this.mode = mode;
            this.enctype = enctype;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showBaseLoading();
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            // Runs on a worker thread. Only a negative return counts as failure in onPostExecute.
            return IPCameraManager.ipCameraPTZ.setWifiInfo(did,ssid,password,mode,enctype);
        }

        @Override
        protected void onPostExecute(Integer result) {
            hideBaseLoading();
            // Only failure gets a toast. A zero or positive result just hides the indicator, and
            // neither the list nor the current network is reloaded.
            if (result < 0){
                ToastUtil.makeTextShow(SettingWifiActivity.this,R.string.operation_fail);
            }
        }

    }

}
