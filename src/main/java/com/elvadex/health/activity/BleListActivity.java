/*
 * Scans for nearby Bluetooth LE devices, lists only those not yet bound, and binds the one the
 * user picks through the presenter. Identifiers passed in the "info" extra form a skip list. The
 * scan callback checks each result against that list and against the devices already shown, then
 * adds it to the list on the UI thread. The search button starts or stops the scan, and a delayed
 * runnable stops it after SCAN_PERIOD. Tapping a row asks for a name; when the bind succeeds, that
 * row is removed and its address joins the skip list.
 */
package com.elvadex.health.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.AppUtil;
import com.elvadex.commonbase.util.LogUtil;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.LinearItemDecoration;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.commonbase.widget.SingleInputDialog;
import com.elvadex.devicebase.Cmd;
import com.elvadex.health.R;
import com.elvadex.health.adapter.BleDeviceAdapter;
import com.elvadex.health.contract.HealthDeviceContract;
import com.elvadex.health.entity.HealthDeviceInfo;
import com.elvadex.health.entity.MyBluetoothDevice;
import com.elvadex.health.presenter.HealthDevicePresenter;
import com.elvadex.health.utils.HealthDeviceUtil;
import com.elvadex.mqtt.util.MqUtils;

import java.util.ArrayList;
import java.util.List;

public class BleListActivity extends BaseMVPActivity<HealthDevicePresenter> implements HealthDeviceContract.AddDeviceCallback{
    /**
     * Request code for the system prompt that asks the user to turn Bluetooth on; scanLeDevice
     * launches it when the adapter is disabled.
     */
    private final int REQUEST_ENABLE_BT = 1;
    /**
     * Shared by the runtime location-permission request and by the location-settings screen
     * started in setLocationService.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 2;

    private RecyclerView recyclerView;
    private BleDeviceAdapter deviceAdapter;
    private NavigationBar navigationBar;
    public final String TAG = BleListActivity.class.getSimpleName();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * The same list instance is given to the adapter and to each setNewData call, so changing it
     * in place changes what the adapter shows.
     */
    private List<MyBluetoothDevice> datas = new ArrayList<MyBluetoothDevice>();
    private AppCache appCache = AppCache.getInstance();
    private Handler mHandler = new Handler();
    /**
     * In milliseconds, so a scan stops on its own after 10 seconds unless it is cancelled first.
     */
    private static final long SCAN_PERIOD = 10000;
    /**
     * True from startLeScan until the scan is stopped by hand, by leScanRunnable or in onDestroy;
     * the search button passes its negation to scanLeDevice.
     */
    private boolean mScanning;
    private ArrayList<HealthDeviceInfo> healthDeviceInfos;
    /**
     * Identifiers of devices that are already bound: device UUIDs from the intent, plus the
     * address of each device bound on this screen. Scan results that match are never listed.
     */
    private List<String> address = new ArrayList<>();
    /**
     * Set on each row tap; onAddDeviceCallback relies on it to know which row to remove once the
     * bind succeeds.
     */
    private MyBluetoothDevice curDevice;
    /**
     * Raw devices already listed in the current scan; used to remove duplicates because the scan
     * callback reports the same device many times.
     */
    private ArrayList<BluetoothDevice> mLeDevices = new ArrayList<>();


    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ble_device;
    }

    @Override
    protected void initView() {
        // The extra may be absent, and then the skip list starts empty.
        healthDeviceInfos = getIntent().getParcelableArrayListExtra("info");
        if(healthDeviceInfos!=null&&healthDeviceInfos.size()>0){
            for (HealthDeviceInfo item : healthDeviceInfos){
                address.add(item.getDeviceUuid());
            }
        }
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        deviceAdapter = new BleDeviceAdapter(R.layout.item_ble_device,datas);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(deviceAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new LinearItemDecoration(getApplicationContext()));
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                curDevice = deviceAdapter.getItem(position);
                SingleInputDialog.Builder builder = new SingleInputDialog.Builder(BleListActivity.this
                        ,getString(R.string.binding_device),curDevice.getName(),R.style.CustomDialog,R.layout.dialog_single_input);
                builder.setBtnClickListener(new SingleInputDialog.MyOnClickListener() {
                    @Override
                    public void onText(String text) {
                        // Trimming makes a name of only spaces count as empty, so it gets the hint
                        // toast and no bind request is sent.
                        String name = text.trim();
                        if(TextUtils.isEmpty(name)){
                            ToastUtil.makeTextShow(BleListActivity.this,R.string.hint_device_name);
                        }else{
                            int type = HealthDeviceUtil.getDeviceTypeByName(curDevice.getName());
                            // DEVICE_TYPE_WATCH devices are bound by name, all others by address
                            presenter.addDevice(appCache.getGwid(),name,type==HealthDeviceUtil.DEVICE_TYPE_WATCH?curDevice.getName():curDevice.getAddress(),type);
                        }
                    }
                });
                builder.create().show();
            }
        });

        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.add_ble_device);
        navigationBar.setRightBnContent(NavigationBar.textBn(this,R.string.search));
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener(){

            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                // Scanning needs system location services on; when they are off the user only sees
                // the rationale toast.
                if (!AppUtil.isLocationEnabled(getApplicationContext())) {
                    ToastUtil.makeTextShow(BleListActivity.this,R.string.scanner_permission_rationale);
                }else{
                    // Toggles the scan: it starts when idle and stops when running, matching the
                    // search/cancel label the button shows.
                    scanLeDevice(!mScanning);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Removes the pending timed stop so it cannot touch the navigation bar after destroy, then
        // stops any scan still running.
        mHandler.removeCallbacks(leScanRunnable);
        if (mScanning) {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected HealthDevicePresenter createPresenter() {
        return new HealthDevicePresenter();
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi,
                                     byte[] scanRecord) {
                    Log.e(TAG, "onLeScan:"+device.getName());
                    // Skips devices already bound, matched by address, or by advertised name for
                    // watch-type devices, because watches are bound with their name as the key.
                    if (address.contains(device.getAddress()) || (device.getName() != null
                            && HealthDeviceUtil.getDeviceTypeByName(device.getName()) == HealthDeviceUtil.DEVICE_TYPE_WATCH
                            && address.contains(device.getName()))) {
                        return;
                    }
                    // The list and adapter are changed only inside a runnable on the UI thread, so
                    // every change happens on the thread that owns the views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Devices that advertise no name are never listed.
                                if(device!= null && device.getName()!= null){
                                    // For example, one device reported five times during a scan
                                    // still gives only one row.
                                    if(!mLeDevices.contains(device)) {
                                        MyBluetoothDevice myBluetoothDevice = new MyBluetoothDevice(device.getName(),device.getAddress(),rssi);
                                        datas.add(myBluetoothDevice);
                                        mLeDevices.add(device);
                                        deviceAdapter.setNewData(datas);
                                    }
                                }
                            }catch (Exception e){
                                LogUtil.d("device:"+device);
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };

    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // When Bluetooth is off this branch only shows the enable prompt; no scan starts, and
            // the user must press search again.
            if (!mBluetoothAdapter.isEnabled()) {
                startActivityForResult(new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            }else {
                // When permission is missing it is requested. If a rationale should be shown, a
                // toast appears and the method returns; otherwise it goes on and starts the scan
                // while the request is still pending.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            REQUEST_CODE_LOCATION_SETTINGS);
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        ToastUtil.makeTextShow(this,R.string.scanner_permission_rationale);
                        return;
                    }
                }

                // Stops scanning after a pre-defined scan period.
                datas.clear();
                // Both lists are cleared together so that devices found in an earlier scan can be
                // listed again in this one.
                mLeDevices.clear();
                deviceAdapter.setNewData(datas);
                // The button shows "cancel" while scanning, so the next press calls
                // scanLeDevice(false).
                navigationBar.setRightBnContent(NavigationBar.textBn(this,R.string.cancel));

                // The timed stop is posted before the scan starts.
                mHandler.postDelayed(leScanRunnable, SCAN_PERIOD);
                mScanning = true;
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
        } else {
            navigationBar.setRightBnContent(NavigationBar.textBn(this,R.string.search));
            mScanning = false;
            // Removing the pending stop matters: otherwise a runnable left over from a cancelled
            // scan could stop a later scan early.
            mHandler.removeCallbacks(leScanRunnable);
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Timed end of a scan: it clears the flag, stops the scan and puts the search label back on
     * the button.
     */
    Runnable leScanRunnable = new Runnable() {
        @Override
        public void run() {
            mScanning = false;
            System.err.println("stopLeScan(mLeScanCallback)");
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            navigationBar.setRightBnContent(NavigationBar.textBn(BleListActivity.this,R.string.search));
        }
    };

    /**
     * Opens the system location settings and reuses the location request code for the result.
     */
    private void setLocationService() {
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(locationIntent,REQUEST_CODE_LOCATION_SETTINGS);
    }

    @Override
    public void onAddDeviceCallback(int resCode) {
        // 20000 is the only code treated as success. The bound row is removed, and its address is
        // added to the skip list so later scans hide it. A profile update is then sent with the
        // current app id and gateway id.
        if(resCode == 20000){
            datas.remove(curDevice);
            deviceAdapter.setNewData(datas);
            address.add(curDevice.getAddress());
            ToastUtil.makeTextShow(getApplicationContext(),R.string.operation_success);
            MqUtils.sendUpdateToApp(Cmd.PROFILE_TYPE_BLE_DEVICE, AppCache.getInstance().getAppId(),
                    AppCache.getInstance().getGwid());
        }else{
            ToastUtil.makeTextShow(getApplicationContext(),R.string.operation_fail);
        }
    }

    @Override
    public void showLoading() {
        // Loading display is delegated to the base activity.
        showBaseLoading();
    }

    @Override
    public void hideLoading() {
        hideBaseLoading();
    }
}
