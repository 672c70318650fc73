/*
 * Shows the gateway's scenes in a three-column grid whose list always ends with an "add" tile.
 * initView builds the grid holding only that tile. loadData asks the presenter for the scenes of
 * the cached gateway id, and onSceneList replaces the list and appends the tile again.
 */
package com.elvadex.main.fragment.main;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.commonbase.base.BaseLazyFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.main.R;
import com.elvadex.main.adapter.SceneAdapter;
import com.elvadex.main.contract.SceneContract;
import com.elvadex.main.entity.SceneResult;
import com.elvadex.main.presenter.ScenePresenter;

import java.util.ArrayList;
import java.util.List;

public class SceneFragment extends BaseLazyFragment<ScenePresenter> implements SceneContract.View {


    private RecyclerView recyclerView;
    private List<SceneResult> datas = new ArrayList<>();
    private SceneAdapter adapter;
    private AppCache appCache = AppCache.getInstance();

    @Override
    protected void loadData() {

        presenter.getSceneListForRemote(appCache.getGwid());


    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(int errcode, String errmsg) {

    }

    @Override
    protected void initData() {

    }


    @Override
    protected ScenePresenter createPresenter() {
        return new ScenePresenter();
    }

    @Override
    protected int getLayoutResId() {

        return R.layout.recycler_view;
    }

    @Override
    protected void initView(View mBaseView) {

        recyclerView = mBaseView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The tile is added before the adapter exists, so the grid shows it even before any data
        // arrives.
        addInfo();
        adapter = new SceneAdapter(R.layout.item_scene, datas);
        recyclerView.setAdapter(adapter);
    }

    // Appends the trailing "add scene" placeholder item
    private void addInfo() {

        SceneResult addItem = new SceneResult();

        // The isAdd flag is what separates the placeholder from a real scene. It carries no other
        // scene data.
        addItem.isAdd = true;

        datas.add(addItem);
    }

    @Override
    public void onSceneList(List<SceneResult> data) {
        // Clearing first drops the old tile, which is re-added after the new scenes. For example,
        // 4 scenes give 5 items, and a null or empty result gives only the tile.
        datas.clear();
        if (data != null) {
            if (data.size() > 0) {
                datas.addAll(data);
            }
        }

        addInfo();

        adapter.setNewData(datas);
    }
}
