/*
 * Lets the user add, edit and delete smart-panel profiles on the current gateway and bind a scene
 * to each of a panel's three buttons. getData asks the presenter for both the panel list and the
 * scene list. onSmartPanelList and onSceneList refill those lists and their lookup maps, and
 * onSceneList also clears the form and the selected panel. Tapping a panel loads it into the name
 * field and three scene labels, and the scene popup fills the slot chosen by curButton. edit and
 * delete send the change, and each success callback reloads both lists, while gateway messages of
 * type 150 append a panel for any device code not yet listed.
 */
package com.elvadex.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.util.Utils;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.commonbase.widget.SpinerPopWindow;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.R;
import com.elvadex.main.adapter.SingleRbHorizontalAdapter;
import com.elvadex.main.contract.SceneContract;
import com.elvadex.main.contract.SmartPanelContract;
import com.elvadex.main.entity.ScenePanel;
import com.elvadex.main.entity.SceneResult;
import com.elvadex.main.presenter.SmartPanelPresenter;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One presenter serves several contract views, so the callbacks for the panel list, scene list,
 * add, edit and delete all arrive in this activity.
 */
public class SmartPanelActivity extends BaseMVPActivity<SmartPanelPresenter> implements IMessageEvent, SmartPanelContract.View
        , SmartPanelContract.DelView, SmartPanelContract.AddView, SmartPanelContract.EditView, SceneContract.View {

    private RecyclerView recyclerView;
    private NavigationBar navigationBar;
    private Button btnDelete;
    private Button btnEdit;
    private EditText etName;
    private TextView tvScene1;
    private TextView tvScene2;
    private TextView tvScene3;
    private SingleRbHorizontalAdapter panelAdapter;
    /**
     * datas is the same list instance handed to the adapter, so it is what the screen shows and
     * what click positions index into.
     */
    public List<ScenePanel> datas = new ArrayList<>();
    public List<ScenePanel> newDatas = new ArrayList<>();
    /**
     * Keyed by device code so that a gateway report for a device that already has a panel can be
     * recognised; it is rebuilt on every panel list load.
     */
    private Map<String, ScenePanel> scenePanelMap = new HashMap<>();
    private List<SceneResult> scenes = new ArrayList<>();
    /**
     * Keyed by scene id, which turns the ids stored in a panel's button1 to button3 back into
     * scenes for display.
     */
    private Map<Integer, SceneResult> scenesMap = new HashMap<>();
    private SpinerPopWindow<SceneResult> scenePopWindow;
    private AppCache appCache = AppCache.getInstance();
    /**
     * These hold the scenes picked for buttons 1 to 3; a null slot leaves that button's stored id
     * untouched when edit runs.
     */
    private SceneResult sceneTable1;
    private SceneResult sceneTable2;
    private SceneResult sceneTable3;
    /**
     * Set to 1, 2 or 3 by selectScene1 to selectScene3 just before the popup opens, so the popup
     * listener knows which slot to fill.
     */
    private int curButton;
    /**
     * Null until a panel is tapped and again after each scene list load; delete, edit and the
     * scene pickers all return early while it is null.
     */
    private ScenePanel curScenePanel;
    /**
     * position indexes scenes, the same list passed to the popup by initScene, so the tapped row
     * maps to the right scene; any curButton other than 1 to 3 only closes the popup.
     */
    private AdapterView.OnItemClickListener scaneItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            scenePopWindow.dismiss();
            if(curButton == 1) {
                sceneTable1 = scenes.get(position);
                tvScene1.setText(sceneTable1.getProfileKey());
            }else if(curButton == 2){
                sceneTable2 = scenes.get(position);
                tvScene2.setText(sceneTable2.getProfileKey());
            }else if(curButton == 3){
                sceneTable3 = scenes.get(position);
                tvScene3.setText(sceneTable3.getProfileKey());
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_panel;
    }

    @Override
    protected SmartPanelPresenter createPresenter() {
        return new SmartPanelPresenter();
    }


    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }


    @Override
    protected void initView() {
        // New panels are reported by the gateway (type 150); removed again in onDestroy.
        MessageEvent.getInstance().addInterceptor(this);
        recyclerView = findViewById(R.id.recycler_view);
        btnDelete = findViewById(R.id.btn_delete);
        btnEdit = findViewById(R.id.btn_edit);
        etName = findViewById(R.id.et_device_name);
        tvScene1 = findViewById(R.id.tv_scene1);
        tvScene2 = findViewById(R.id.tv_scene2);
        tvScene3 = findViewById(R.id.tv_scene3);

        btnDelete = findViewById(R.id.btn_delete);
        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.control_panel);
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
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        panelAdapter = new SingleRbHorizontalAdapter(R.layout.item_main_panel, datas);
        panelAdapter.setOnItemClickListener(deviceItemClick);
        recyclerView.setAdapter(panelAdapter);
        // The popup is built over scenes, and initScene hands it the list again before each
        // showing.
        scenePopWindow = new SpinerPopWindow<SceneResult>(this, scenes, scaneItemClickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the interceptor stops gateway messages from reaching a destroyed activity.
        MessageEvent.getInstance().removeInterceptor(this);
    }

    /**
     * Both lists are reloaded together. Cmd.PROFILE_TYPE_SMART_PANEL is the same type passed to
     * profileAdd for panels in edit().
     */
    private void getData(){
        presenter.getProfileList(AppCache.getInstance().getGwid(), Cmd.PROFILE_TYPE_SMART_PANEL);
        presenter.getProfileList(AppCache.getInstance().getGwid(), Cmd.PROFILE_TYPE_SCENE);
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
    public void OnMessageEvent(MessageInfo messageInfo) {
        // Only type 150 is handled, and the work is posted to the UI thread because it changes
        // adapter data and views.
        if (messageInfo.getType() == 150){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A device code already in the map is ignored, so repeated reports add one
                    // panel only; for example, with three panels listed, the new one goes to index
                    // 3 and the list scrolls there.
                    if(scenePanelMap.get(messageInfo.getDeviceCode())==null){
                        ScenePanel newPanel = new ScenePanel();
                        newPanel.setName("new");
                        newPanel.setDeviceCode(messageInfo.getDeviceCode());
                        datas.add(newPanel);
                        newDatas.add(newPanel);
                        scenePanelMap.put(messageInfo.getDeviceCode(), newPanel);
                        panelAdapter.setNewData(datas);
                        scrollToPosition(datas.size() - 1);
                    }
                }
            });
        }
    }

    /**
     * Clears the form fields and the three scene choices but leaves curScenePanel as it is.
     */
    private void emptyData(){
        etName.setText("");
        tvScene1.setText("");
        tvScene2.setText("");
        tvScene3.setText("");
        sceneTable1 = null;
        sceneTable2 = null;
        sceneTable3 = null;
    }

    private void initScene(){
        scenePopWindow.setList(scenes);
        scenePopWindow.notifyData();
    }

    private void scrollToPosition(int position){
        // A position of -1 is skipped; scrollToPositionWithOffset with offset 0 brings the item to
        // the top of the list.
        if(position!=-1){
            recyclerView.scrollToPosition(position);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position,0);
        }
    }

    private int curPosition = -1;
    SingleRbHorizontalAdapter.OnItemClickListener deviceItemClick = new SingleRbHorizontalAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            curPosition = position;
            curScenePanel = datas.get(position);
            // A profile id of -1 marks a panel that is not saved yet: delete is hidden, the action
            // button reads add and the form starts empty.
            if(curScenePanel.getProfileId()==-1){
                btnDelete.setVisibility(View.GONE);
                btnEdit.setText(R.string.add);
                emptyData();
            }else {
                btnDelete.setVisibility(View.VISIBLE);
                btnEdit.setText(R.string.edit);
                etName.setText(curScenePanel.getName());
                // A button id with no matching scene leaves that slot null, and that label is not
                // set.
                sceneTable1 = scenesMap.get(curScenePanel.getButton1());
                sceneTable2 = scenesMap.get(curScenePanel.getButton2());
                sceneTable3 = scenesMap.get(curScenePanel.getButton3());
                if(sceneTable1!=null){
                    tvScene1.setText(sceneTable1.getProfileKey());
                }
                if(sceneTable2!=null){
                    tvScene2.setText(sceneTable2.getProfileKey());
                }
                if(sceneTable3!=null){
                    tvScene3.setText(sceneTable3.getProfileKey());
                }
            }
            // Marks the tapped row as selected in the adapter.
            panelAdapter.setClickPosition(view);
        }
    };

    public void delete(View view){
        if(curScenePanel==null) return;
        // On success the presenter calls onSceneDel, which reloads both lists.
        presenter.profileDelete(appCache.getGwid(), curScenePanel.getProfileId());
    }

    /**
     * Each picker sizes the popup to its label's width and drops it below that label.
     */
    public void selectScene1(View view){
        if(curScenePanel==null) return;
        curButton = 1;
        initScene();
        scenePopWindow.setWidth(tvScene1.getWidth());
        scenePopWindow.showAsDropDown(tvScene1);
    }

    public void selectScene2(View view){
        if(curScenePanel==null) return;
        curButton = 2;
        initScene();
        scenePopWindow.setWidth(tvScene2.getWidth());
        scenePopWindow.showAsDropDown(tvScene2);
    }

    public void selectScene3(View view){
        if(curScenePanel==null) return;
        curButton = 3;
        initScene();
        scenePopWindow.setWidth(tvScene3.getWidth());
        scenePopWindow.showAsDropDown(tvScene3);
    }

    public void edit(View view){
        if(curScenePanel==null) return;
        // A blank name shows a hint and nothing is sent.
        if(TextUtils.isEmpty(etName.getText().toString())){
            ToastUtil.makeTextShow(this, R.string.hind_device_name);
            return;
        }
        curScenePanel.setName(etName.getText().toString());
        // Only slots with a chosen scene overwrite the panel's button ids.
        if(sceneTable1!=null){
            curScenePanel.setButton1(sceneTable1.getId());
        }
        if(sceneTable2!=null){
            curScenePanel.setButton2(sceneTable2.getId());
        }
        if(sceneTable3!=null){
            curScenePanel.setButton3(sceneTable3.getId());
        }
        // An unsaved panel is added under a fresh GUID with type Cmd.PROFILE_TYPE_SMART_PANEL.
        // Otherwise the existing profile is modified.
        if(curScenePanel.getProfileId()==-1){
            presenter.profileAdd(appCache.getGwid(), Utils.getGUID(), Cmd.PROFILE_TYPE_SMART_PANEL, new Gson().toJson(curScenePanel));
        }else {
            // The whole panel, with its name and button ids, is serialised with Gson as the
            // profile content.
            presenter.profileModify(appCache.getGwid(), curScenePanel.getProfileId(), new Gson().toJson(curScenePanel));
        }
    }

    @Override
    public void onSmartPanelList(List<ScenePanel> data) {
        // The list is cleared even when data is null or empty, so an empty result empties the
        // screen; a repeated device code keeps the last panel in the map.
        datas.clear();
        scenePanelMap.clear();
        if(data!=null && data.size()>0){
            datas.addAll(data);
            for(ScenePanel panel : datas){
                scenePanelMap.put(panel.getDeviceCode(), panel);
            }
        }
        panelAdapter.setNewData(datas);
    }

    @Override
    public void onSceneDel() {
        // Each successful change reloads both lists, and the scene list callback then resets the
        // form and selection.
        getData();
    }

    @Override
    public void onSceneAdd() {
        getData();
    }

    @Override
    public void onSceneEdit() {
        getData();
    }

    @Override
    public void onSceneList(List<SceneResult> data) {
        // Reloading scenes resets the form and the selected panel so that no scene objects from
        // the old list stay in the slots.
        emptyData();
        curScenePanel = null;
        scenes.clear();
        scenesMap.clear();
        if(data!=null && data.size()>0){
            scenes.addAll(data);
            for(SceneResult scene : data){
                scenesMap.put(scene.getId(), scene);
            }
        }

    }
}
