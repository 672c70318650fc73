/*
 * Lists the gateways of the cached user and switches the active gateway. Picking the gateway
 * already in use just closes the screen. Picking another passes its id to the presenter, finishes
 * all open activities and opens the init-data screen by its router path.
 */
package com.elvadex.main.activity;

import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.manager.AppManager;
import com.elvadex.commonbase.recyclerview.RecycleViewDivider;
import com.elvadex.main.R;
import com.elvadex.main.adapter.SingleTextAdapter;
import com.elvadex.main.contract.SwitchGatewayContract;
import com.elvadex.main.entity.GatewayResult;
import com.elvadex.main.presenter.SwitchGatewayPresenter;

import java.util.ArrayList;
import java.util.List;

public class SwitchGatewayActivity extends BaseMVPActivity<SwitchGatewayPresenter> implements SwitchGatewayContract.View {

    private RecyclerView recyclerView;
    private SingleTextAdapter singleTextAdapter;
    private AppCache appCache = AppCache.getInstance();
    private List<GatewayResult> data = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_swithc_gateway;
    }

    @Override
    protected SwitchGatewayPresenter createPresenter() {
        return new SwitchGatewayPresenter();
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.rv);
        // Converts 0.5 dp to pixels for the divider: at density 2.0 this gives 1.0, or 1 px, while
        // at density 1.0 the int cast turns 0.5 into 0.
        int dividerheight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL, dividerheight, getResources().getColor(R.color.gray_font)));

        singleTextAdapter = new SingleTextAdapter(R.layout.item_simple_text, data);
        recyclerView.setAdapter(singleTextAdapter);
        singleTextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes data, the same list the adapter shows.
                int gatewayId = data.get(position).getId();
                if(gatewayId == appCache.getGwid()){
                    finish();
                }else {
                    // The new id goes to the presenter before the open activities are finished and
                    // the init screen is opened.
                    presenter.setGwid(gatewayId);
                    AppManager.getAppManager().finishAllActivity();
                    gotoInitData();
                }
            }
        });
    }

    private void gotoInitData(){
        ARouter.getInstance().build("/main/InitDataActivity").navigation();
    }

    @Override
    protected void initData() {
        super.initData();
        presenter.getGatewayList(appCache.getUid());
    }

    /**
     * These overrides are empty, so this screen shows no loading indicator and makes no status bar
     * change.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setStatusBarColor() {

    }

    @Override
    public void onGatewayList(List<GatewayResult> gateways) {
        data.clear();
        // A null result leaves the list empty rather than failing.
        if(gateways!=null){
            data.addAll(gateways);
        }
        singleTextAdapter.setNewData(data);
    }
}
