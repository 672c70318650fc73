/*
 * Lists nearby Wi-Fi network names so the user can pick one and hand it back to the caller.
 * initView builds the list view around the shared datas list, asks for coarse location where
 * needed, and fills the list through getWifiList. getWifiList reads the WifiManager's last scan
 * results or, when there are none, its saved networks. Names are stripped of quotes, empty ones
 * dropped and duplicates removed before the adapter is refreshed. Tapping a row returns its SSID
 * under the "ssid" extra with RESULT_OK and closes the screen.
 */
package com.elvadex.main.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.util.AppUtil;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.LinearItemDecoration;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.main.R;
import com.elvadex.main.adapter.WifiAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchWifiActivity extends BaseActivity {
    private String TAG="SearchWifiActivity";
    private NavigationBar navigationBar;
    private WifiAdapter adapter;
    /**
     * The same list instance is handed to the adapter and refilled in place by getWifiList, so it
     * is cleared rather than replaced.
     */
    private List<String> datas=new ArrayList<>();
    /**
     * Ties the request made in registerPermission to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 99;
    private RecyclerView recyclerView;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_wifi;
    }
    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
    }
    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recycler_view);

        navigationBar=findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.search_wifi);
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
        adapter=new WifiAdapter(R.layout.item_wifi_name,datas);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new LinearItemDecoration(getApplicationContext()));
        recyclerView.setAdapter(adapter);

        // Depending on the platform and the current grant, this either starts a permission request
        // or scans at once; the call at the end of initView scans again either way.
        registerPermission();
        adapter.setNewData(datas);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // Reuses the intent that started this screen as the result, so the caller finds the
               // chosen name in the "ssid" extra; position indexes datas directly because the
               // adapter shows that same list.
               Intent intent=getIntent();
               intent.putExtra("ssid",datas.get(position));
               setResult(RESULT_OK,intent);
               finish();
            }
        });
        getWifiList();
    }

    @Override
    protected void initData() {
        super.initData();
    }
    // Scan results need the location permission on Android 6.0 and above
    private void registerPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION);
            } else {
                getWifiList();
            }
        }else{
            getWifiList();
        }
    }
    @Override
    public void onRequestPermissionsResult(
            int requestCode,  String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION:
                // Rescans whether or not the permission was granted, since grantResults is never
                // inspected.
                getWifiList();
                break;
        }
    }
    // Collects the distinct SSIDs of nearby Wi-Fi networks
    public void getWifiList(){
        // With location services off, a toast is shown and the previous list stays as it was,
        // because datas is only cleared after this check.
        if(!AppUtil.isLocationEnabled(getApplicationContext())) {
           ToastUtil.makeTextShow(this,R.string.scanner_permission_rationale);
            return;
        }
        datas.clear();
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // getScanResults returns the results of the most recent system scan; no new scan is
        // started here.
        List<ScanResult> scanResults = manager.getScanResults();
        List<String> mlist=new ArrayList<>();
        if (scanResults != null && scanResults.size() > 0) {
            for(int i=0;i<scanResults.size();i++){
                ScanResult result=scanResults.get(i);
                String ssid=result.SSID.replaceAll("\"","");
                Log.e(TAG,"\u641c\u7d22\u7684wifi-ssid:"+result.SSID);
                // mlist.contains keeps only the first occurrence of each name, so two access
                // points both named Office appear as one row, and hidden networks with an empty
                // SSID are skipped.
                if(!TextUtils.isEmpty(ssid)&&!mlist.contains(ssid)){
                    mlist.add(ssid);
                }
            }
        }else{
            // No scan results: fall back to the saved networks
            List<WifiConfiguration> configuredNetworks = manager.getConfiguredNetworks();
            if (configuredNetworks != null && configuredNetworks.size() > 0) {
                for (WifiConfiguration configuration : configuredNetworks) {
                    // Saved configurations hold the SSID in double quotes, for example
                    // "\"Office\"", which this turns into Office so it matches the scan-result
                    // form.
                    String ssid=configuration.SSID.replaceAll("\"","");
                    if(!TextUtils.isEmpty(ssid)&&!mlist.contains(ssid)){
                        mlist.add(ssid);
                    }
                }
            }
            Log.e(TAG,"\u6ca1\u6709\u641c\u7d22\u5230wifi");
        }
        // The adapter is refreshed even when nothing was found, which leaves an empty list on
        // screen.
        if(mlist.size()>0) {
            datas.addAll(mlist);
        }
        adapter.setNewData(datas);
    }
}
