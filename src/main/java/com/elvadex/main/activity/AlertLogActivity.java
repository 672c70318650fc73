/*
 * Lists the alerts of the current gateway. initData asks AlertPresenter for the alert list using
 * the gateway id from AppCache, and onAlertList copies the result into datas, the list already
 * bound to the adapter. Rows are laid out vertically with a thin gray divider, and the back button
 * closes the screen.
 */
package com.elvadex.main.activity;

import android.util.TypedValue;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.recyclerview.RecycleViewDivider;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.main.R;
import com.elvadex.main.adapter.AlertAdapter;
import com.elvadex.main.contract.AlertContract;
import com.elvadex.main.entity.AlertResult;
import com.elvadex.main.presenter.AlertPresenter;

import java.util.ArrayList;
import java.util.List;

public class AlertLogActivity extends BaseMVPActivity<AlertPresenter> implements AlertContract.View {

    private NavigationBar navigationBar;
    private RecyclerView recyclerView;
    private AlertAdapter adapter;
    private List<AlertResult> datas = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_alert_log;
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected AlertPresenter createPresenter() {
        return new AlertPresenter();
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));

        // Converts 0.5 dp to pixels and truncates: density 2.0 gives 1 px, 3.0 gives 1.5 then 1,
        // and 1.0 gives 0.5 then 0.
        int divider = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(),
                LinearLayoutManager.VERTICAL, divider, getResources().getColor(R.color.gray_font)));

        // The adapter is given datas itself, so onAlertList fills this same list.
        adapter = new AlertAdapter(R.layout.item_alert, datas);

        recyclerView.setAdapter(adapter);

        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.sector_log);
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
    }

    @Override
    protected void initData() {
        super.initData();
        // Results arrive in onAlertList.
        presenter.getAlertList(AppCache.getInstance().getGwid());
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
    public void onAlertList(List<AlertResult> data) {
        // Cleared even when data is null or empty, so such a response shows an empty list.
        datas.clear();
        if (data != null && data.size() > 0) {
            datas.addAll(data);
        }
        // The same datas list is passed back so the adapter redraws with the new contents.
        adapter.setNewData(datas);
    }

}
