/*
 * Bottom-anchored screen that lists the devices of one gateway, room and device type in a grid and
 * toggles a device when it is tapped. initData reads the "info" parcel and asks the presenter for
 * the list; onDeviceList refills the list that backs the adapter. A tap sends a control message
 * through MqUtil. State messages from the MessageEvent singleton re-run initData so the grid is
 * refetched; the registration is made in initView and removed in onDestroy.
 */
package com.elvadex.main.activity;

import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.recyclerview.SpaceItemDecoration;
import com.elvadex.devicebase.DeviceStatus;
import com.elvadex.main.R;
import com.elvadex.main.adapter.ControlDeviceAdapter;
import com.elvadex.main.contract.ControlLampContract;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.mqtt.MqUtil;
import com.elvadex.main.presenter.ControlLampPresenter;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ControlLampActivity
        extends
            BaseMVPActivity<ControlLampPresenter>
        implements
            ControlLampContract.View , IMessageEvent {

    /**
     * Set from the "info" extra in initData and read again by OnMessageEvent to filter messages by
     * device type.
     */
    private GatewayDeviceResult baseDeviceInfo;
    private RecyclerView recyclerView;
    /**
     * The same list instance backs the adapter, so positions from the click callback index
     * straight into it.
     */
    private List<GatewayDeviceResult> datas = new ArrayList<>();
    private ControlDeviceAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_control_lamp;
    }

    @Override
    protected void initView() {
        MessageEvent.getInstance().addInterceptor(this);
        getWindow().setGravity(Gravity.BOTTOM);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new ControlDeviceAdapter(R.layout.item_main_device_new , datas);
        recyclerView.setAdapter(adapter);
        // 3 dp converted to pixels for the current screen density, for example 6 px at density
        // 2.0, used as the grid gap.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        GridLayoutManager layoutManager = new GridLayoutManager(this , 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // a single item spans the whole row
                if(datas.size() == 1){
                    // With one item it takes both spans and fills the row; with two or more items
                    // each takes one span, giving two per row.
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2,space,false));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The message carries the item's type, address and gateway id. Its value is 101
                // when DeviceStatus returns 0 for that address, and 0 otherwise.
                GatewayDeviceResult info = datas.get(position);
                // toggle: off -> 101, otherwise -> 0
                MqUtil.sendControlMessage(info.getDeviceType() , DeviceStatus.getStatus(info.getAddrCode() , 0) == 0 ? 101 : 0 ,info.getAddrCode() , info.getGatewayId() );
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Requires the "info" extra, since the next line calls methods on it. Each re-run from
        // OnMessageEvent reads it again and requests a fresh list.
        baseDeviceInfo = getIntent().getParcelableExtra("info");
        presenter.getDeviceList(baseDeviceInfo.getGatewayId(), baseDeviceInfo.getRoomKey(), baseDeviceInfo.getDeviceType());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Window window = this.getWindow();
        if (window != null){
            // A transparent background, full width and content height, together with the bottom
            // gravity set in initView, lay the window out as a strip along the bottom of the
            // screen.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected ControlLampPresenter createPresenter() {
        return new ControlLampPresenter();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageEvent.getInstance().removeInterceptor(this);
    }

    @Override
    public void onDeviceList(List<GatewayDeviceResult> data) {
        // Null or empty data leaves the grid empty instead of keeping the old items.
        datas.clear();
        if(data != null && data.size() > 0){
            datas.addAll(data);
        }
        adapter.setNewData(datas);
    }

    public void close(View view){
        finish();
    }

    @Override
    public void OnMessageEvent(MessageInfo messageInfo) {
        // "state" messages reload only when their type is relevant, while "states" messages always
        // reload; both commands are matched without regard to case.
        if(messageInfo != null && messageInfo.getCmd().equalsIgnoreCase("state")){
            // For example, base type 144 and message type 131 share a group and reload, whereas
            // 144 and 129 fall into different groups and the message is ignored.
            int type = baseDeviceInfo.getDeviceType();
            // reload when the state change concerns the same device type or a type of the same group
            if(messageInfo.getType() == type || ((type == 131 || type == 144 || type == 145) && (messageInfo.getType() == 131 || messageInfo.getType() == 144 || messageInfo.getType() == 145))
                    || ((type == 129 || type == 123 || type == 124) && (messageInfo.getType() == 129 || messageInfo.getType() == 123 || messageInfo.getType() == 124))
            ){
                // The reload is posted with runOnUiThread so that initData runs on the UI thread,
                // where it uses the presenter and leads to adapter updates.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });
            }

        }else if(messageInfo != null && messageInfo.getCmd().equalsIgnoreCase("states")){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            });
        }
    }
}
