/*
 * Edits which gateway control devices a sector is linked to, and the value stored for each. The
 * sector arrives as the "info" extra, and initState parses its JSON linkage into a
 * deviceCode-to-value map held by the adapter. loadData fills the shared datas list with control
 * devices read locally for the cached gateway id. Save collects the adapter's map, writes it back
 * as JSON into the sector and sends it through the presenter; onEditSector reports the outcome
 * and, on code 20000, returns the updated sector to the caller. Device-change events from
 * DataEvent are received from initView until onDestroy and reload the list.
 */
package com.elvadex.main.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.event.DataEvent;
import com.elvadex.commonbase.event.IDataEvent;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.LinearItemDecoration;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.R;
import com.elvadex.main.adapter.SectorLinkingAdapter;
import com.elvadex.main.contract.DeviceContract;
import com.elvadex.main.contract.SectorContract;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.SceneDeviceInfo;
import com.elvadex.main.entity.SectorInfo;
import com.elvadex.main.presenter.DevicePresenter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SectorLinkingActivity extends BaseMVPActivity<DevicePresenter> implements SectorContract.EditView, DeviceContract.View, SectorContract.View, IDataEvent {

    private List<Object> datas=new ArrayList<>();
    private SwipeRecyclerView recyclerView;
    private SectorLinkingAdapter adapter;
    private NavigationBar navigationBar;
    private SectorInfo sectorInfo;
    /**
     * Maps device code to linkage value; save replaces it with the map returned by the adapter.
     */
    public Map<String,Integer> stateMap =new HashMap<>();

    @Override
    protected DevicePresenter createPresenter() {
        return new DevicePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_device_list;
    }
    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataEvent.getInstance().removeInterceptor(this);
    }

    @Override
    protected void initView() {
        sectorInfo=getIntent().getParcelableExtra("info");
        // Paired with removeInterceptor in onDestroy, so data events reach this screen only while
        // it exists.
        DataEvent.getInstance().addInterceptor(this);
        adapter=new SectorLinkingAdapter(R.layout.item_scener_linking,datas);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new LinearItemDecoration(getApplicationContext()));

        navigationBar=findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.setting_linkage);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setRightBnContent(NavigationBar.textBn(this,R.string.save));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                save();
            }
        });
        // Must come after the adapter is created above, because initState pushes the parsed map
        // into the adapter.
        initState();
    }
    //保存设置
    private void save(){
        List<SceneDeviceInfo> mlist=new ArrayList<>();
        // The adapter's map holds whatever value it records for each device, so the current
        // on-screen choices are what gets saved.
        stateMap= adapter.getStateMap();
        Iterator<String> iterator= stateMap.keySet().iterator();
        // One SceneDeviceInfo is built per key; HashMap iteration order means the JSON list order
        // is not fixed, so codes A and B may serialize as B then A.
        while (iterator.hasNext()) {
            String deviceCode = iterator.next();
            mlist.add(new SceneDeviceInfo(deviceCode,stateMap.get(deviceCode)));
        }
        Gson gson=new Gson();
        // The linkage is overwritten in the local sectorInfo before sending, so this same object
        // is what onEditSector returns to the caller.
        sectorInfo.setLinkage(gson.toJson(mlist));
        presenter.editSector(sectorInfo);

    }
    @Override
    protected void initData() {
        super.initData();
        // loadData also runs in onResume, so the list is rebuilt each time the screen returns to
        // the front.
        loadData();
    }
    private void loadData(){
        List<Object> temps=new ArrayList<>();
        //获取所有控制设备
        List<GatewayDeviceResult> deviceResults=presenter.getControlDevicesForLocal(AppCache.getInstance().getGwid());
        // Null or empty results fall through to an empty list, which clears the adapter.
        if(deviceResults!=null&&deviceResults.size()>0){
            temps.addAll(deviceResults);
        }

        onAllDeviceList(temps);
    }
    //初始化状态
    private void initState(){
        stateMap.clear();
        // No sector or an empty linkage string leaves the map empty, so no device starts with a
        // stored value.
        if(sectorInfo!=null&&!TextUtils.isEmpty(sectorInfo.getLinkage())){
            Gson gson=new Gson();
            Type type = new TypeToken<List<SceneDeviceInfo>>(){}.getType();
            List<SceneDeviceInfo> currents=gson.fromJson(sectorInfo.getLinkage(),type);
            // A device code listed twice keeps the value of its last entry, since put overwrites
            // the earlier one.
            for(SceneDeviceInfo info:currents){
                stateMap.put(info.getDeviceCode(),info.getValue());
            }
        }
        adapter.setStateMap(stateMap);
        adapter.notifyDataSetChanged();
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
    public void onError(int errcode, String errmsg) {

    }

    @Override
    public void OnDataEvent(int dataType) {
        // Cmd.PROFILE_TYPE_DEVICE: device data changed
        if(dataType== Cmd.PROFILE_TYPE_DEVICE){
            // runOnUiThread runs the reload at once when already on the UI thread and posts it
            // otherwise, so the adapter is only touched from the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }
    }

    /**
     * Refills the shared datas list in place; a null or empty argument leaves it empty.
     */
    public void onAllDeviceList(List<Object> deviceList) {
        datas.clear();
        if(deviceList!=null&&deviceList.size()>0) {
            datas.addAll(deviceList);
        }
        adapter.setNewData(datas);
    }
    @Override
    public void onDeviceList(List<GatewayDeviceResult> deviceList) {
        // Both presenter list callbacks ignore their argument and rebuild from the local device
        // store instead.
        loadData();
    }

    @Override
    public void onSector(List<SectorInfo> sectorInfoList) {
        loadData();
    }

    @Override
    public void onEditSector(int code) {
        // 20000 is the only code treated as success; any other code shows the failure toast and
        // keeps the screen open.
        if(code==20000){
            ToastUtil.makeTextShow(getApplicationContext(),R.string.operation_success);
            // After 2000 ms the edited sector goes back under "info" with RESULT_OK and the screen
            // closes; the no-argument Handler uses the looper of the thread that called
            // onEditSector.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    Intent intent=getIntent();
                    intent.putExtra("info",sectorInfo);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }, 2000);
        }else{
            ToastUtil.makeTextShow(getApplicationContext(),R.string.operation_fail);
        }
    }
}
