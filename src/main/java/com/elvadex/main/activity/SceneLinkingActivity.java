/*
 * Creates or edits one scene, which is a set of per-device values saved as a JSON profile. The
 * scene arrives as the "info" extra; null means a new scene, which must be named before it can be
 * saved. Devices come from the presenter's local store and fill the adapter, while initState seeds
 * the adapter's state map from the scene's stored profile. Saving turns that map back into JSON
 * and calls the presenter, whose success callbacks announce the change over MQTT and close the
 * screen with RESULT_OK after 1000 ms. A DataEvent interceptor, dropped in onDestroy, reloads the
 * device list when devices change.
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
import com.elvadex.commonbase.widget.SingleInputDialog;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.R;
import com.elvadex.main.adapter.SectorLinkingAdapter;
import com.elvadex.main.contract.DeviceContract;
import com.elvadex.main.contract.SceneContract;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.SceneDeviceInfo;
import com.elvadex.main.entity.SceneResult;
import com.elvadex.main.mqtt.MqUtil;
import com.elvadex.main.presenter.ScenePresenter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneLinkingActivity extends BaseMVPActivity<ScenePresenter> implements SceneContract.EditView, SceneContract.AddView, DeviceContract.View, IDataEvent {

    private NavigationBar navigationBar;
    /**
     * A single list instance handed to the adapter. onAllDeviceList clears and refills it in place
     * instead of replacing it.
     */
    private List<Object> datas = new ArrayList<>();
    private SectorLinkingAdapter adapter;
    private SwipeRecyclerView recyclerView;
    private SceneResult sceneResult;
    /**
     * Maps device code to stored value. save replaces it with the adapter's current map before
     * serialising.
     */
    public Map<String, Integer> stateMap = new HashMap<>();

    @Override
    protected ScenePresenter createPresenter() {
        return new ScenePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_device_list;
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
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
        // Null both when the screen is opened to add a scene and when no extra is passed.
        sceneResult=getIntent().getParcelableExtra("info");
        DataEvent.getInstance().addInterceptor(this);
        adapter = new SectorLinkingAdapter<>(R.layout.item_scener_linking, datas);
        recyclerView=findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        recyclerView.addItemDecoration(new LinearItemDecoration(this.getApplicationContext()));
        navigationBar = findViewById(R.id.title_bar);
        if (sceneResult==null){
            navigationBar.setTitle(R.string.add_scene);
        }else {
            navigationBar.setTitle(sceneResult.getProfileKey());
        }
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setRightBnContent(NavigationBar.textBn(this,R.string.save));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                SceneLinkingActivity.this.finish();
            }

            @Override
            public void onNavRightBnClicked() {
                // A new scene needs a name before it can be saved
                if (sceneResult==null){
                    addName();
                }else {
                    save(null);
                }
            }
        });
        initState();
    }

    /**
     * s is the new scene's name and is read only when adding; editing passes null. Entries follow
     * the HashMap's key order, not the display order. For example, a map {"d1"=1, "d2"=0} gives a
     * two-element array.
     */
    private void save(String s) {
        List<SceneDeviceInfo> sceneDeviceInfos=new ArrayList<>();
        stateMap=adapter.getStateMap();
        for (String key :stateMap.keySet()) {
            SceneDeviceInfo deviceInfo=new SceneDeviceInfo(key,stateMap.get(key));
            sceneDeviceInfos.add(deviceInfo);
        }
        String profile = new Gson().toJson(sceneDeviceInfos);
        if (sceneResult==null){
            // A new scene goes to the cached gateway id with type Cmd.PROFILE_TYPE_SCENE.
            presenter.profileAdd(AppCache.getInstance().getGwid(),s,Cmd.PROFILE_TYPE_SCENE,profile);
        }else {
            // The profile is stored on sceneResult first so that the result intent built in
            // onSuccess carries the new value. The modify call uses the scene's own gateway id.
            sceneResult.setProfile(profile);
            presenter.profileModify(sceneResult.getGatewayId(),sceneResult.getId(),profile);
        }
    }
    public void addName() {
        // The dialog opens empty, and its text, style and layout come from the monitor module's
        // resources.
        SingleInputDialog.Builder builder = new SingleInputDialog.Builder(this,
                this.getString(com.elvadex.monitor.R.string.edit_camera_name), "",
                com.elvadex.monitor.R.style.CustomDialog, com.elvadex.monitor.R.layout.dialog_single_input);
        builder.setBtnClickListener(new SingleInputDialog.MyOnClickListener() {
            @Override
            public void onText(String text) {
                // An empty name only shows a hint toast, and nothing is saved. Here the text is
                // used as typed, without trimming.
                if (TextUtils.isEmpty(text)){
                    ToastUtil.makeTextShow(SceneLinkingActivity.this,com.elvadex.monitor.R.string.please_input_scene_name);
                }else {
                    save(text);
                }

            }
        });
        builder.create().show();
    }

    @Override
    protected void initData() {
        super.initData();
        loadData();
    }

    /**
     * Reads the control devices for the cached gateway and hands a fresh list to onAllDeviceList.
     * A null or empty result clears the list.
     */
    private void loadData() {
        List<Object> datas=new ArrayList<>();
        List<GatewayDeviceResult> data = presenter.getControlDevicesForLocal(AppCache.getInstance().getGwid());
        if (null!=data&&data.size()>0){
            datas.addAll(data);
        }
        onAllDeviceList(datas);
    }

    /**
     * Seeds the shared map from the stored profile. With no scene or an empty profile the map
     * stays empty, and when a device code is listed twice the later value wins.
     */
    private void initState(){
        stateMap.clear();
        if (sceneResult!=null){
            String profile = sceneResult.getProfile();
            if (!TextUtils.isEmpty(profile)){
                Type objectType=new TypeToken<List<SceneDeviceInfo>>() {}.getType();
                List<SceneDeviceInfo> deviceInfos=new Gson().fromJson(sceneResult.getProfile(),objectType);
                for (SceneDeviceInfo deviceInfo : deviceInfos){
                    stateMap.put(deviceInfo.getDeviceCode(),deviceInfo.getValue());
                }
            }
        }

        // The adapter holds this same map, and save later reads it back from the adapter.
        adapter.setStateMap(stateMap);
        adapter.notifyDataSetChanged();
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
    public void OnDataEvent(int type) {
        // Type Cmd.PROFILE_TYPE_DEVICE reloads the device list. The event may come from another
        // thread, so the reload runs on the UI thread.
        if (type==Cmd.PROFILE_TYPE_DEVICE){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }
    }

    public void onAllDeviceList(List<Object> data) {
        datas.clear();
        if (null!=data&&data.size()>0){
            datas.addAll(data);
        }
        adapter.setNewData(datas);
    }

    @Override
    public void onDeviceList(List<GatewayDeviceResult> data) {
        loadData();
    }

    @Override
    public void onError(int errcode, String errmsg) {

    }

    @Override
    public void onSceneEdit() {
        onSuccess();
    }

    @Override
    public void onSceneAdd() {
        onSuccess();
    }

    /**
     * Tells the gateway, then the other app clients, that scenes changed, and shows a success
     * toast. After 1000 ms it returns the launching intent with "info" set to sceneResult, which
     * is null after adding.
     */
    private void onSuccess(){
        MqUtil.sendUpdateMessage(Cmd.PROFILE_TYPE_SCENE, "update",AppCache.getInstance().getGwid());
        MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_SCENE,AppCache.getInstance().getAppId(), AppCache.getInstance().getGwid());
        ToastUtil.makeTextShow(this.getApplicationContext(), R.string.operation_success);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent=SceneLinkingActivity.this.getIntent();
                intent.putExtra("info",sceneResult);
                SceneLinkingActivity.this.setResult(RESULT_OK,intent);
                SceneLinkingActivity.this.finish();
            }

        },1000);
    }
}
