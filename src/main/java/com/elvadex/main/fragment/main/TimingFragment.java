/*
 * Timing screen with a vertical list of device-type tabs and a list of timings for the chosen
 * selection. The tabs come from DeviceUtils.timingType, with the first one highlighted. initData
 * and every tab change call presenter.getSelectData with the tab index. The presenter answers
 * through onSelectTitleInfos, which shows the first entry's title and requests its timings; those
 * timings arrive in onTimingList. loadData separately asks for the gateway's remote timing list.
 */
package com.elvadex.main.fragment.main;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseLazyFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.recyclerview.RecycleViewDivider;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.R;
import com.elvadex.main.adapter.SingleTextAdapter;
import com.elvadex.main.adapter.TimingAdapter;
import com.elvadex.main.contract.TimingContract;
import com.elvadex.main.entity.DeviceTypeInfo;
import com.elvadex.main.entity.TimingInfo;
import com.elvadex.main.presenter.TimingPresenter;

import java.util.ArrayList;
import java.util.List;

public class TimingFragment extends BaseLazyFragment<TimingPresenter> implements TimingContract.View {
    private TextView tvDevice;
    private RecyclerView rvTiming, rvType;
    private TimingAdapter timingAdapter;
    private SingleTextAdapter<DeviceTypeInfo> typeAdapter;
    private List<TimingInfo> datas = new ArrayList<>();
    private AppCache appCache = AppCache.getInstance();
    /**
     * Index into types of the highlighted tab. It starts at 0 to match the checked background that
     * initDeviceType gives the first tab.
     */
    private int curItem = 0;
    private int selectIndex = 0;
    private List<DeviceTypeInfo> types = new ArrayList<>();
    private List<TimingContract.SelectTitleInfo> selects = new ArrayList<>();


    @Override
    protected void loadData() {
        presenter.getTimingListForRemote(appCache.getGwid());
    }

    @Override
    protected TimingPresenter createPresenter() {
        return new TimingPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_timing;
    }

    @Override
    protected void initView(View view) {

        tvDevice = view.findViewById(R.id.tv_device);
        rvType = view.findViewById(R.id.rv_type);
        initDeviceType();
        rvType.setLayoutManager(new LinearLayoutManager(getActivity()));
        typeAdapter = new SingleTextAdapter<DeviceTypeInfo>(R.layout.item_single_text_vertical, types);
        rvType.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the tab that is already selected does nothing.
                if (curItem == position) {
                    return;
                }
                // Swaps the highlight from the old tab to the new one, for example from index 0 to
                // 2, and then rebinds so both tabs redraw.
                types.get(curItem).setBackgroundRes(R.drawable.rb_bg_unchecked_gray);
                curItem = position;
                types.get(curItem).setBackgroundRes(R.drawable.rb_bg_checked5);
                typeAdapter.setNewData(types);
                // Clears the title and the timing list before the request, so the previous tab's
                // timings are not shown while the new ones load.
                tvDevice.setText("");
                datas.clear();
                timingAdapter.setNewData(datas);
                // The tab index itself is passed to the presenter, so tab order must match
                // DeviceUtils.timingType.
                presenter.getSelectData(curItem, appCache.getGwid());
            }
        });
        rvTiming = view.findViewById(R.id.rv_timings);
        rvTiming.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // 0.5dp divider thickness, truncated to whole pixels. At density 2.0 this gives exactly 1
        // px.
        int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
        rvTiming.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL, dip, getResources().getColor(R.color.gray_font)));
        timingAdapter = new TimingAdapter(R.layout.item_timing, datas);
        rvTiming.setAdapter(timingAdapter);
    }

    /**
     * Adds one tab per string resource in DeviceUtils.timingType. This runs before typeAdapter is
     * built on the same types list.
     */
    private void initDeviceType() {
        for (int i = 0; i < DeviceUtils.timingType.length; i++) {
            DeviceTypeInfo info = new DeviceTypeInfo();
            info.setName(getString(DeviceUtils.timingType[i]));
            if (i == 0) {
                info.setBackgroundRes(R.drawable.rb_bg_checked5);
            } else {
                info.setBackgroundRes(R.drawable.rb_bg_unchecked_gray);
            }
            types.add(info);
        }
    }

    @Override
    protected void initData() {
        presenter.getSelectData(curItem, appCache.getGwid());
    }

    /**
     * A null or empty result leaves the list empty, which clears the screen.
     */
    @Override
    public void onTimingList(List<TimingInfo> data) {
        datas.clear();
        if (data != null && data.size() > 0) {
            datas.addAll(data);
        }
        timingAdapter.setNewData(datas);
    }

    /**
     * Only the first entry drives the title and the timing request; the rest are kept in selects.
     * An empty result clears the title and leaves the timing list as it is.
     */
    @Override
    public void onSelectTitleInfos(List<TimingContract.SelectTitleInfo> data) {
        selects.clear();
        if (data != null && data.size() > 0) {
            selects.addAll(data);
            tvDevice.setText(selects.get(0).getTitle());
            presenter.getTimingData(selects.get(0).getType(), selects.get(0).getKey(), appCache.getGwid());
        } else {
            tvDevice.setText("");
        }
    }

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
