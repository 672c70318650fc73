/*
 * Shows sectors in three separate vertical lists, labelled inner, outside and forever, and each
 * list has its own empty-state view. initData asks the presenter for the three category lists of
 * the cached gateway, and loadData asks it for the gateway's remote sector list. The presenter
 * answers through onInnerSector, onOutsideSector and onForeverSector. Each callback refills only
 * its own backing list and switches between that list and its empty view.
 */
package com.elvadex.main.fragment.main;

import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.SwitchView;

import com.elvadex.commonbase.base.BaseLazyFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.recyclerview.RecycleViewDivider;
import com.elvadex.main.R;
import com.elvadex.main.adapter.SectorAdapter;
import com.elvadex.main.contract.SectorContractOld;
import com.elvadex.main.entity.SectorInfo;
import com.elvadex.main.presenter.SectorPresenterOld;

import java.util.ArrayList;
import java.util.List;

public class SectorFragmentOld extends BaseLazyFragment<SectorPresenterOld> implements SectorContractOld.View {

    /**
     * One RecyclerView, adapter, backing list, empty view and switch view per category, kept in
     * matching triples.
     */
    private RecyclerView rvInnerSector, rvForeverSector, rvOutsideSector;
    private SectorAdapter innerAdapter, foreverAdapter, outsideAdapter;
    private AppCache appCache = AppCache.getInstance();
    private List<SectorInfo> innerSectors = new ArrayList<>();
    private List<SectorInfo> outsideSectors = new ArrayList<>();
    private List<SectorInfo> foreverSector = new ArrayList<>();
    private View tvISEmpty, tvFSEmpty, tvOSEmpty;
    private SwitchView svInner, svForever, svOutside;

    @Override
    protected void loadData() {
        presenter.getSectorListForRemote(appCache.getGwid());
    }

    @Override
    protected SectorPresenterOld createPresenter() {
        return new SectorPresenterOld();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sector;
    }

    @Override
    protected void initView(View view) {
        // Divider thickness is 0.5dp converted to whole pixels by truncation. At density 3.0 this
        // gives 1.5, which becomes 1 px.
        int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
        // Each adapter is bound to its own list instance, which the matching callback later clears
        // and refills in place.
        innerAdapter = new SectorAdapter(R.layout.item_sector, innerSectors);
        rvInnerSector = view.findViewById(R.id.rv_inner_sector);
        rvInnerSector.setAdapter(innerAdapter);
        rvInnerSector.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvInnerSector.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL, dip, getResources().getColor(R.color.gray_font)));
        outsideAdapter = new SectorAdapter(R.layout.item_sector, outsideSectors);
        rvOutsideSector = view.findViewById(R.id.rv_outside_sector);
        rvOutsideSector.setAdapter(outsideAdapter);
        rvOutsideSector.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOutsideSector.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL, dip, getResources().getColor(R.color.gray_font)));
        foreverAdapter = new SectorAdapter(R.layout.item_sector, foreverSector);
        rvForeverSector = view.findViewById(R.id.rv_forever_sector);
        rvForeverSector.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvForeverSector.setAdapter(foreverAdapter);
        rvForeverSector.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL, dip, getResources().getColor(R.color.gray_font)));
        svInner = view.findViewById(R.id.sw_inner_sector);
        tvISEmpty = view.findViewById(R.id.tv_inner_sector_empty);
        svForever = view.findViewById(R.id.sw_forever_sector);
        tvFSEmpty = view.findViewById(R.id.tv_forever_sector_empty);
        svOutside = view.findViewById(R.id.sw_outside_sector);
        tvOSEmpty = view.findViewById(R.id.tv_outside_sector_empty);
    }

    @Override
    protected void initData() {
        presenter.getInnerSectorList(appCache.getGwid());
        presenter.getOutsideSectorList(appCache.getGwid());
        presenter.getForeverSectorList(appCache.getGwid());
    }

    /**
     * Clears the old entries first. With data, it copies the data, rebinds the adapter, hides the
     * empty view and shows the list. With null or an empty list, it shows the empty view and hides
     * the list instead.
     */
    @Override
    public void onInnerSector(List<SectorInfo> datas) {
        innerSectors.clear();
        if(datas != null && datas.size() > 0) {
            innerSectors.addAll(datas);
            innerAdapter.setNewData(innerSectors);
            tvISEmpty.setVisibility(View.GONE);
            rvInnerSector.setVisibility(View.VISIBLE);
        } else {
            tvISEmpty.setVisibility(View.VISIBLE);
            rvInnerSector.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as onInnerSector, applied to the forever list and its empty view.
     */
    @Override
    public void onForeverSector(List<SectorInfo> datas) {
        foreverSector.clear();
        if(datas != null && datas.size() > 0) {
            foreverSector.addAll(datas);
            foreverAdapter.setNewData(foreverSector);
            tvFSEmpty.setVisibility(View.GONE);
            rvForeverSector.setVisibility(View.VISIBLE);
        } else {
            tvFSEmpty.setVisibility(View.VISIBLE);
            rvForeverSector.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as onInnerSector, applied to the outside list and its empty view.
     */
    @Override
    public void onOutsideSector(List<SectorInfo> datas) {
        outsideSectors.clear();
        if(datas != null && datas.size() > 0) {
            outsideSectors.addAll(datas);
            outsideAdapter.setNewData(outsideSectors);
            tvOSEmpty.setVisibility(View.GONE);
            rvOutsideSector.setVisibility(View.VISIBLE);
        } else {
            tvOSEmpty.setVisibility(View.VISIBLE);
            rvOutsideSector.setVisibility(View.GONE);
        }
    }

    /**
     * The loading and error callbacks do nothing in this view.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(int code, String msg) {

    }
}
