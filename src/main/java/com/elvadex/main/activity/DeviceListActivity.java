/*
 * Device settings screen for the gateway id held in AppCache. One swipe-enabled list shows its
 * control devices and then its sectors. A swipe deletes either kind, a tap opens the matching edit
 * screen and the right nav button opens the add screen. loadData rebuilds the list from the
 * presenter's local lookups. onResume, the fetch and delete callbacks and DataEvent notifications
 * all lead back to it. The DataEvent registration made in initView is removed in onDestroy.
 */
package com.elvadex.main.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.event.DataEvent;
import com.elvadex.commonbase.event.IDataEvent;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.LinearItemDecoration;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.R;
import com.elvadex.main.adapter.DeviceListAdapter;
import com.elvadex.main.contract.DeviceContract;
import com.elvadex.main.contract.SectorContract;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.SectorInfo;
import com.elvadex.main.presenter.DevicePresenter;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity
        extends
            BaseMVPActivity<DevicePresenter>
        implements
            DeviceContract.DelDeviceView
            , SectorContract.DelView
            , DeviceContract.View
            , SectorContract.View
            , IDataEvent {

    private NavigationBar navigationBar;
    private DeviceListAdapter adapter;
    private SwipeRecyclerView recyclerView;
    /**
     * Holds GatewayDeviceResult and SectorInfo objects together, devices first. It is also the
     * adapter's list, so menu positions index into it directly.
     */
    private List<Object> datas = new ArrayList<>();

    /**
     * Supplies the gateway id for the two fetch requests in onResume.
     */
    private AppCache appCache = AppCache.getInstance();

    /**
     * 菜单创建器。在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Each row gets one delete button, 70 dp converted to pixels wide and as tall as the
            // row. viewType is ignored, so device rows and sector rows get the same menu.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);

            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;

            SwipeMenuItem deleteItem = new SwipeMenuItem(DeviceListActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setText(getString(R.string.delete))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    @Override
    protected DevicePresenter createPresenter() {
        return new DevicePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_device_list;
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadData follows at once, showing local data. The list is rebuilt again when
        // onDeviceList or onSector is called.
        presenter.getDevices(appCache.getGwid());
        presenter.getSectorList(appCache.getGwid());
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataEvent.getInstance().removeInterceptor(this);
    }

    @Override
    protected void initView() {
        // Makes OnDataEvent receive notifications; onDestroy removes this registration.
        DataEvent.getInstance().addInterceptor(this);
        adapter = new DeviceListAdapter(getApplicationContext() , R.layout.item_device ,datas);

        recyclerView = findViewById(R.id.recycler_view);
        // 设置菜单创建器。
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 设置菜单Item点击监听。
        OnItemMenuClickListener swipeMenuItemClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();

                Object object = datas.get(position);
                // Devices are deleted by passing the whole object, sectors by their id; an item of
                // any other class does nothing.
                if(object instanceof GatewayDeviceResult){
                    presenter.delDevice((GatewayDeviceResult) datas.get(position));
                }else if(object instanceof SectorInfo){
                    presenter.delSector(((SectorInfo) datas.get(position)).getId ());
                }
            }
        };
        recyclerView.setOnItemMenuClickListener(swipeMenuItemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new LinearItemDecoration(getApplicationContext()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object obj = DeviceListActivity.this.adapter.getItem(position);
                // Routes by item class to the matching edit screen; other classes are ignored.
                if(obj instanceof GatewayDeviceResult){
                    gotoEditDevice((GatewayDeviceResult) DeviceListActivity.this.adapter.getItem(position));
                }else if(obj instanceof SectorInfo){
                    gotoEditSector((SectorInfo) DeviceListActivity.this.adapter.getItem(position));
                }
            }
        });

        navigationBar = findViewById(R.id.title_bar);

        // The right button shows the add icon and opens AddDeviceActivity with no extras.
        navigationBar.setRightBnContent(NavigationBar.iconBn(getApplicationContext(), R.drawable.btn_add));
        navigationBar.setTitle(R.string.device_setting);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                gotoAddDevice();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        loadData();
    }

    private void loadData(){
        // A fresh list is built from devices and then sectors. A null lookup is skipped, so 3
        // devices and no sectors give 3 rows; onAllDeviceList copies the result into datas.
        List<Object> objs = new ArrayList<>();
        List<GatewayDeviceResult> gwDevices =  presenter.getControlDevicesForLocal(AppCache.getInstance().getGwid());
        List<SectorInfo> sectors =  presenter.getSectorsForLocal(AppCache.getInstance().getGwid());
        if(gwDevices != null){
            objs.addAll(gwDevices);
        }
        if(sectors != null){
            objs.addAll(sectors);
        }
        onAllDeviceList(objs);
    }


    @Override
    public void showLoading() {
        showBaseLoading();
    }

    @Override
    public void hideLoading() {
        hideBaseLoading();
    }

    private void gotoEditDevice(GatewayDeviceResult deviceModel){
        // The edit screens receive the item under "info" and the same action value, EDIT.
        ARouter.getInstance()
                .build("/main/EditDeviceActivity")
                .withParcelable("info" , deviceModel)
                .withInt("action" , EditDeviceActivity.EDIT)
                .navigation();
    }

    /**
     * Uses the same route pattern as gotoEditDevice, for a sector.
     */
    private void gotoEditSector(SectorInfo bean){
        ARouter.getInstance()
                .build("/main/EditSectorActivity")
                .withParcelable("info" , bean)
                .withInt("action" , EditSectorActivity.EDIT)
                .navigation();
    }

    private void gotoAddDevice(){
        ARouter.getInstance()
                .build("/main/AddDeviceActivity")
                .navigation();

    }

    /*********  inherited methods */

    @Override
    public void OnDataEvent(int dataType) {
        // Only data types Cmd.PROFILE_TYPE_DEVICE and Cmd.PROFILE_TYPE_SECTOR trigger a reload. It
        // is posted to the UI thread because loadData updates the adapter.
        if(dataType == Cmd.PROFILE_TYPE_DEVICE || dataType == Cmd.PROFILE_TYPE_SECTOR){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }
    }

    /* device list */

    public void onAllDeviceList(List<Object> data){
        // Clears and refills the adapter's own list, so null or empty input empties the screen
        // instead of keeping the old rows.
        datas.clear();
        if(data != null && data.size() > 0){
            datas.addAll(data);
        }
        adapter.setNewData(datas);
    }

    /* delete device */

    @Override
    public void onDelDeviceView(int result) {
        // 20000 is the only code treated as success: it shows a success toast and reloads. Any
        // other value shows only a failure toast and leaves the list as it was.
        if(result == 20000){
            ToastUtil.makeTextShow(getApplicationContext(), R.string.operation_success);
            loadData();
        }else{
            ToastUtil.makeTextShow(getApplicationContext(), R.string.operation_fail);
        }
    }

    /* delete sector*/

    @Override
    public void onDelSector(int result) {
        // Handled the same way as device deletion: 20000 reloads, anything else only shows the
        // failure toast.
        if(result == 20000){
            ToastUtil.makeTextShow(getApplicationContext(), R.string.operation_success);
            loadData();
        }else{
            ToastUtil.makeTextShow(getApplicationContext(), R.string.operation_fail);
        }
    }

    /**
     * Errors are ignored: no toast is shown and the list is left unchanged.
     */
    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onDeviceList(List<GatewayDeviceResult> data) {
        // The argument is not used. The list is rebuilt from the local lookups, which keeps the
        // sectors in it as well.
        loadData();
    }

    @Override
    public void onSector(List<SectorInfo> data) {
        // Likewise ignores its argument and rebuilds both devices and sectors.
        loadData();
    }
}
