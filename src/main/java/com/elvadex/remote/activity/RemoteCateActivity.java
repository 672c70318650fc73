/*
 * Shows remote-control device categories in a three-column grid and opens the brand screen for the
 * one tapped. initData asks the presenter for the categories, and deviceCateCallback refills the
 * shared datas list. The click listener reads that same list by position, so the list and the
 * adapter have to stay in step.
 */
package com.elvadex.remote.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.main.R;
import com.elvadex.remote.adapter.RemoteCateAdapter;
import com.elvadex.remote.bean.DeviceCate;
import com.elvadex.remote.contract.RemoteContract;
import com.elvadex.remote.presenter.RemotePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemoteCateActivity extends BaseMVPActivity<RemotePresenter> implements RemoteContract.DeviceCateCallback {
    private NavigationBar navigationBar;
    private RecyclerView recyclerView;
    private RemoteCateAdapter adapter;
    private RequestOptions requestOptions;
    /**
     * Owned by this activity and handed to the adapter. deviceCateCallback refills it, and item
     * clicks index into it.
     */
    private List<DeviceCate> datas = new ArrayList<>();


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_remote_cate;
    }

    @Override
    protected RemotePresenter createPresenter() {
        return new RemotePresenter();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initView() {

        adapter = new RemoteCateAdapter(getApplicationContext(), R.layout.item_cate, datas);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.remote_cate);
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
        // Glide options: device_icon serves as both placeholder and error image, and
        // DiskCacheStrategy.ALL caches the original and the transformed images on disk.
        requestOptions = new RequestOptions();
        requestOptions.error(R.drawable.device_icon);
        requestOptions.placeholder(R.drawable.device_icon);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes datas directly, which is correct only while the adapter shows
                // this same list.
                gotoBrand(datas.get(position));
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    private void getData() {
        // The key string is passed through to the presenter. Results arrive in deviceCateCallback.
        presenter.getDeviceCate("YOUR_DEVICE_CATE_KEY");
    }

    private void gotoBrand(DeviceCate info) {
        // Passes the category id and its logo path to the brand screen by route path.
        // navigation(this) starts it from this activity.
        ARouter.getInstance().build("/main/BrandActivity")
                .withInt("id", info.getId())
                .withString("imagePath", info.getLogo())
                .navigation(this);
    }

    @Override
    public void showLoading() {
        super.showBaseLoading();
    }

    @Override
    public void hideLoading() {
        super.hideBaseLoading();
    }

    @Override
    public void deviceCateCallback(DeviceCate[] result) {
        // Clearing first means a null or empty result leaves an empty grid instead of stale
        // categories. addAll copies the array's items into the list.
        datas.clear();
        if (result != null && result.length > 0) {
            datas.addAll(Arrays.asList(result));
        }
        // The same list instance is handed back, so the adapter and the click handler keep seeing
        // identical items.
        adapter.setNewData(datas);
    }

}
