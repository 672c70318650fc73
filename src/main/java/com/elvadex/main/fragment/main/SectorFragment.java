/*
 * Shows a two-column grid of sector tiles for the cached gateway, built from locally stored
 * sectors with a fixed log tile in front. initView registers the fragment on the MQTT message bus
 * and the data event bus, and onDestroy removes both registrations. The grid is rebuilt through
 * initData and loadData when the fragment is shown again, when a matching message or data event
 * arrives, or when the presenter calls onSector. Tapping the log tile opens the alert log screen.
 * Tapping any other tile flips its state and passes it to presenter.editSector.
 */
package com.elvadex.main.fragment.main;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.event.DataEvent;
import com.elvadex.commonbase.event.IDataEvent;
import com.elvadex.commonbase.util.Utils;
import com.elvadex.devicebase.Cmd;
import com.elvadex.devicebase.DeviceUtils;
import com.elvadex.main.R;
import com.elvadex.main.adapter.SectorAdapter;
import com.elvadex.main.contract.SectorContract;
import com.elvadex.main.entity.SectorInfo;
import com.elvadex.main.presenter.DevicePresenter;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class SectorFragment extends BaseMVPFragment<DevicePresenter>
        implements IMessageEvent, IDataEvent, SectorContract.View {

    private RecyclerView recyclerView;
    private SectorAdapter sectorAdapter;
    /**
     * Backing list shared with sectorAdapter. loadData clears and refills this same instance, so
     * after each load index 0 holds the log tile.
     */
    private List<SectorInfo> datas = new ArrayList<>();
    private AppCache appCache = AppCache.getInstance();

    @Override
    protected DevicePresenter createPresenter() {
        return new DevicePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_control;
    }

    @Override
    protected void initView(View view) {
        MessageEvent.getInstance().addInterceptor(this);
        DataEvent.getInstance().addInterceptor(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayout = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayout);
        sectorAdapter = new SectorAdapter(R.layout.item_main_control, datas);
        recyclerView.setAdapter(sectorAdapter);
        sectorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClick(position);
            }
        });
    }

    /**
     * position indexes datas directly, which relies on the adapter showing datas in the same
     * order.
     */
    private void itemClick(int position) {
        SectorInfo dataInfo = datas.get(position);
        if (dataInfo.getDType() == Cmd.SECTOR_LOG) {
            gotoAlertLog();
        } else {
            // A tile whose state is already 101 ignores taps until a reload replaces it.
            if (dataInfo.getState() == 101) {
                return;
            }
            // 0 becomes 101 and any other value becomes 0, for example 1 -> 0 and 0 -> 101. The
            // object in datas is changed before the presenter call, so the next loadData or
            // adapter redraw shows the new state.
            dataInfo.setState(dataInfo.getState() != 0 ? 0 : 101);
            presenter.editSector(dataInfo);
        }
    }

    private void gotoAlertLog() {
        ARouter.getInstance().build("/main/AlertLogActivity").navigation();
    }

    @Override
    protected void initData() {
        loadData();
    }

    /**
     * Clears the list, adds the log tile, then appends the local sectors. A null or empty result
     * leaves only the log tile.
     */
    private void loadData() {
        datas.clear();
        List<SectorInfo> sectors = presenter.getSectorsForLocal(appCache.getGwid());
        addBtn();
        if (sectors != null && sectors.size() > 0) {
            datas.addAll(sectors);
        }
        // The same list instance is handed back and a full refresh is forced, so the in-place
        // changes made above are drawn.
        sectorAdapter.setNewData(datas);
        sectorAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        ((BaseActivity) getActivity()).showBaseLoading();
    }

    @Override
    public void hideLoading() {

        ((BaseActivity) getActivity()).hideBaseLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only the move from hidden to shown reloads, so showing the fragment again picks up changes
     * made while it was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageEvent.getInstance().removeInterceptor(this);
        DataEvent.getInstance().removeInterceptor(this);
    }


    /**
     * A "state" command reloads only when the message type is one of Cmd.getSectorList(). A
     * "states" command reloads for any type. Both branches post initData to the UI thread because
     * it touches the adapter.
     */
    @Override
    public void OnMessageEvent(final MessageInfo messageInfo) {
        if (messageInfo != null && Cmd.getSectorList().contains(messageInfo.getType())
                && messageInfo.getCmd().equalsIgnoreCase("state")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            });
        } else if (messageInfo != null && messageInfo.getCmd().equalsIgnoreCase("states")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            });
        }
    }

    /**
     * Builds the fixed first tile. Its DType of Cmd.SECTOR_LOG is what itemClick checks to route
     * taps to the alert log.
     */
    private void addBtn() {
        SectorInfo logTile = new SectorInfo();
        logTile.setDType(Cmd.SECTOR_LOG);
        logTile.setImgRes(R.drawable.icon_protec_record);
        logTile.setName(getString(R.string.sector_log));
        logTile.setState(0);
        logTile.setTextColorRes(R.color.step_text_color);
        datas.add(logTile);
    }

    private void addTestData() {
        for (int type : Cmd.getSectorList()) {
            SectorInfo info = new SectorInfo();
            info.setDType(type);
            info.setCode(Utils.getGUID());
            int color = DeviceUtils.getDeviceTextColor(type, 1);
            info.setImgRes(DeviceUtils.getDeviceImage(type, 1, 1));
            info.setState(1);
            info.setTextColorRes(color);
            datas.add(info);
        }
    }

    /**
     * The list passed in is ignored, and the grid is rebuilt from local storage instead.
     */
    @Override
    public void onSector(List<SectorInfo> sectorInfos) {
        loadData();
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void OnDataEvent(int type) {
        // Only data event type PROFILE_TYPE_SECTOR triggers a reload.
        if (type == Cmd.PROFILE_TYPE_SECTOR) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            });
        }
    }
}
