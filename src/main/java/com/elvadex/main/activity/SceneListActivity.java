/*
 * Lists the current gateway's scenes in a three-column grid, fetched remotely through the
 * presenter. Tapping a scene asks for confirmation and then sends a command to run it. The delete
 * action also asks for confirmation and then calls the presenter, whose onSceneDel announces the
 * change over MQTT and refetches. Adding or editing opens SceneLinkingActivity with request code
 * EDIT_LINKING, and only a RESULT_OK return refetches the list.
 */
package com.elvadex.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.interfaces.MyOnItemClickListener;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.R;
import com.elvadex.main.adapter.SceneAdapter;
import com.elvadex.main.contract.SceneContract;
import com.elvadex.main.entity.SceneResult;
import com.elvadex.main.mqtt.MqUtil;
import com.elvadex.main.presenter.ScenePresenter;

import java.util.ArrayList;
import java.util.List;

public class SceneListActivity extends BaseMVPActivity<ScenePresenter> implements SceneContract.View, SceneContract.DelView {

    private RecyclerView recyclerView;
    private SceneAdapter adapter;
    /**
     * The same list instance the adapter shows, so a click position indexes it directly.
     * onSceneList refills it in place.
     */
    private List<SceneResult> datas = new ArrayList<>();
    private AppCache appCache = AppCache.getInstance();
    private NavigationBar navigationBar;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_scene_list;
    }

    @Override
    protected ScenePresenter createPresenter() {
        return new ScenePresenter();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.scene);
        navigationBar.setRightBnContent(NavigationBar.iconBn(getApplicationContext(), R.drawable.btn_add));
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                SceneListActivity.this.finish();
            }

            @Override
            public void onNavRightBnClicked() {
                gotoSceneLinking(null);
            }
        });
        recyclerView = findViewById(R.id.rv_scene);
        recyclerView.setLayoutManager(new GridLayoutManager(SceneListActivity.this, 3));
        adapter = new SceneAdapter(R.layout.item_scene, datas);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SceneResult bean = datas.get(position);
                // The dialog has no title and its message names the scene. SceneListener acts only
                // on the open button.
                showDoubleBtnDialog("",getString(R.string.open_scene_messge, bean.getProfileKey())
                        , R.string.cancel,  R.string.open1, new SceneListener(bean));
            }
        });
        adapter.setDelListener(delListener);
        adapter.setEditListener(editListener);
    }

    private MyOnItemClickListener delListener = new MyOnItemClickListener<SceneResult>() {
        @Override
        public void onClick(SceneResult bean) {
            // The delete button gets its label plus the white colour and red rounded drawable
            // resources. DelSceneListener receives the scene.
            showDoubleBtnDialog(getString(R.string.delete_scene_message, bean.getProfileKey())
                     , R.string.delete, R.color.white,  R.drawable.button_red_rounded8, new DelSceneListener(bean));
        }
    };

    private MyOnItemClickListener editListener = new MyOnItemClickListener<SceneResult>() {
        @Override
        public void onClick(SceneResult bean) {
            gotoSceneLinking(bean);
        }
    };


    /**
     * Keeps the scene the dialog was opened for. Only the positive button deletes it, using the
     * scene's own gateway id and profile id.
     */
    public class DelSceneListener implements DialogInterface.OnClickListener {

        SceneResult bean;

        public DelSceneListener(SceneResult bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                presenter.profileDelete(bean.getGatewayId(), bean.getId());
            }

        }
    }

    /**
     * Keeps the scene the dialog was opened for and runs it only on the positive button.
     */
    public class SceneListener implements DialogInterface.OnClickListener {

        SceneResult bean;

        public SceneListener(SceneResult bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                startScene(bean);
            }

        }
    }

    /**
     * Sends the scene id as a decimal string to the scene's own gateway; for example, id 42
     * becomes "42".
     */
    public void startScene(SceneResult bean) {
        MqUtil.sendControlMessage(1, 101, bean.getId()+"",bean.getGatewayId());
    }

    /**
     * Request code that onActivityResult matches.
     */
    public final int EDIT_LINKING = 8989;

    /**
     * A null info makes SceneLinkingActivity add a new scene, while a scene opens it for editing.
     */
    private void gotoSceneLinking(SceneResult info) {
        ARouter.getInstance()
                .build("/main/SceneLinkingActivity")
                .withParcelable("info", info)
                .navigation(SceneListActivity.this, EDIT_LINKING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a save that ends with RESULT_OK refetches. Leaving through finish without a result
        // returns RESULT_CANCELED, so the list stays as it was.
        if (requestCode == EDIT_LINKING) {
            if (resultCode == RESULT_OK) {
                getData();
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    private void getData() {
        // Queries the remote list for the cached gateway id, not for the gateway stored on each
        // scene.
        presenter.getSceneListForRemote(AppCache.getInstance().getGwid());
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
    public void onSceneList(List<SceneResult> data) {
        datas.clear();
        if (null != data && data.size() > 0) {
            datas.addAll(data);
        }
        adapter.setNewData(datas);
    }

    @Override
    public void onSceneDel() {
        // Sends the same two update messages that SceneLinkingActivity sends after saving, then
        // refetches so the deleted scene disappears.
        MqUtil.sendUpdateMessage(Cmd.PROFILE_TYPE_SCENE, "update",AppCache.getInstance().getGwid());
        MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_SCENE,AppCache.getInstance().getAppId(), AppCache.getInstance().getGwid());
        getData();
    }
}
