/*
 * Shows the sleep-monitor devices of the current gateway and routes to the detail screen for one
 * of them. initData asks the presenter for the gateway's device list, and the reply arrives in
 * onDatas, which keeps only sleep-type devices in the datas list behind the adapter. With exactly
 * one such device the list is skipped and the detail route opens at once; otherwise the user picks
 * a row. Either way this screen finishes once it has routed to a device.
 */
package com.elvadex.health.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.health.R;
import com.elvadex.health.adapter.LeSleepListAdapter;
import com.elvadex.health.contract.HealthDeviceContract;
import com.elvadex.health.entity.HealthDeviceInfo;
import com.elvadex.health.presenter.HealthDevicePresenter;
import com.elvadex.health.utils.HealthDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class LeSleepListActivity extends BaseMVPActivity<HealthDevicePresenter> implements HealthDeviceContract.View {

    private NavigationBar navigationBar;
    private RecyclerView recyclerView;
    /**
     * Filtered device list; the adapter is built over this same list, so onDatas refills it in
     * place rather than replacing it.
     */
    private List<HealthDeviceInfo> datas = new ArrayList<>();
    private LeSleepListAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_le_sleep_list;
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.sleep_text_color),0);
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new LeSleepListAdapter(R.layout.item_le_sleep_device,datas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        /*** 返回按钮和标题设置*/
        navigationBar.setTitle(R.string.sleep);
        navigationBar.setBackgroundColor(getResources().getColor(R.color.sleep_text_color));
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                // RESULT_CANCELED tells a caller that started this screen for a result that no
                // device was chosen.
                LeSleepListActivity.this.setResult(RESULT_CANCELED);
                LeSleepListActivity.this.finish();
            }

            @Override
            public void onNavRightBnClicked() {
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row position indexes datas directly, so it must match the list last given to
                // the adapter.
                ARouter.getInstance().build( "/healths/LeSleepActivity" )
                        .withParcelable("info",datas.get(position)).navigation();
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // The gateway id comes from the app-wide cache; the reply is handled in onDatas, which
        // relies on the adapter created in initView.
        presenter.getDeviceList(AppCache.getInstance().getGwid());
    }

    @Override
    public void onDatas(List<HealthDeviceInfo> data) {
        // Cleared first so each reply replaces the previous one; a null or empty reply leaves the
        // list empty and shows the empty view.
        datas.clear();
        if (data != null && data.size() > 0) {
            for(HealthDeviceInfo info : data){
                // DEVICE_TYPE_SLEEP: sleep monitor
                if(info.getType() == HealthDeviceUtil.DEVICE_TYPE_SLEEP){
                    datas.add(info);
                }
            }
        }

        if(datas.size() > 0){
            findViewById(R.id.empty_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        }

        // Example: a reply with two watches and one sleep monitor leaves one entry, so the detail
        // screen opens for it and this activity finishes without filling the adapter; two sleep
        // monitors fill the list instead.
        if(datas.size() == 1) {
            ARouter.getInstance().build( "/healths/LeSleepActivity" )
                    .withParcelable("info",datas.get(0)).navigation();
            finish();
        } else {
            adapter.setNewData(datas);
        }

    }

    /**
     * Both loading callbacks are empty, so no progress indicator is shown while the list loads.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected HealthDevicePresenter createPresenter() {
        return new HealthDevicePresenter();
    }
}
