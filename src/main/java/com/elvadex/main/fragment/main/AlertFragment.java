/*
 * Lists the alerts of the cached gateway in a vertical list with thin dividers. initData asks the
 * presenter for the alerts, and the presenter answers through onAlertList. The same datas list is
 * given to the adapter and refilled in place.
 */
package com.elvadex.main.fragment.main;

import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.recyclerview.RecycleViewDivider;
import com.elvadex.main.R;
import com.elvadex.main.adapter.AlertAdapter;
import com.elvadex.main.contract.AlertContract;
import com.elvadex.main.entity.AlertResult;
import com.elvadex.main.presenter.AlertPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 告警
 */
public class AlertFragment extends BaseMVPFragment<AlertPresenter> implements AlertContract.View {

    private RecyclerView recyclerView;
    private AlertAdapter adapter;
    /**
     * The adapter holds this list instance, so it must be changed in place rather than replaced.
     */
    private List<AlertResult> datas = new ArrayList<AlertResult>();

    private AppCache appCache = AppCache.getInstance();

    @Override
    protected AlertPresenter createPresenter() {
        return new AlertPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.recycler_view;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // 0.5 dp converted to pixels and truncated: a density of 1.0 gives 0 and a density of 3.0
        // gives 1.
        int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(),
                RecyclerView.VERTICAL, paddingPx, getResources().getColor(R.color.gray_font)));
        adapter = new AlertAdapter(R.layout.item_alert, datas);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Each initData call requests the list for whichever gateway AppCache holds at that
        // moment.
        presenter.getAlertList(appCache.getGwid());
    }

    @Override
    public void onAlertList(List<AlertResult> data) {
        // A null or empty result still clears the list, so the view shows no rows rather than old
        // alerts.
        datas.clear();
        if (data != null && data.size() > 0)
            datas.addAll(data);
        adapter.setNewData(datas);
    }

    /**
     * The loading and error callbacks are ignored.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public void onError(int errcode, String errmsg) {
    }

    @Override
    public void showLoading() {
    }

}
