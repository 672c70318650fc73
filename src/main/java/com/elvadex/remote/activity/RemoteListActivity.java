/*
 * Shows one gateway's remote controls in a swipeable list that mixes three bean types (RemoteInfo,
 * MyTvInfo and MyAirInfo). The rows live in the shared datas list, which the adapter and every
 * click handler index by position. loadData asks the presenter for the list of the gateway id in
 * AppCache and renders it through onAllList. It runs on every onResume, after a successful delete,
 * and on matching DataEvent types. Swipe-delete and tap-to-rename each pick a different presenter
 * call by the item's runtime type. The presenter reports back through delCallback, editCallback
 * and onError.
 */
package com.elvadex.remote.activity;

import android.graphics.Color;
import android.text.TextUtils;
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
import com.elvadex.commonbase.widget.SingleInputDialog;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.R;
import com.elvadex.main.mqtt.MqUtil;
import com.elvadex.remote.adapter.RemoteListAdapter;
import com.elvadex.remote.bean.MyAirInfo;
import com.elvadex.remote.bean.MyTvInfo;
import com.elvadex.remote.bean.RemoteInfo;
import com.elvadex.remote.contract.RemoteContract;
import com.elvadex.remote.presenter.RemotePresenter;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RemoteListActivity extends BaseMVPActivity<RemotePresenter> implements RemoteContract.AllView, RemoteContract.DelView, RemoteContract.EditView, IDataEvent {

    private NavigationBar navigationBar;
    private SwipeRecyclerView recyclerView;
    private RemoteListAdapter adapter;
    /**
     * Backing list owned by this activity. The adapter is built on this same instance and
     * onAllList refills it in place, so a click position indexes the list the adapter draws.
     */
    private List<Object> datas = new ArrayList<>();

    @Override
    protected RemotePresenter createPresenter() {
        return new RemotePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_device_list;
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initView, so DataEvent can no longer trigger OnDataEvent
        // and loadData on a destroyed activity.
        DataEvent.getInstance().removeInterceptor(this);
    }

    @Override
    protected void initView() {
        DataEvent.getInstance().addInterceptor(this);
        adapter = new RemoteListAdapter(getApplicationContext(), R.layout.item_device, datas);
        recyclerView = findViewById(R.id.recycler_view);

        // Gives each row the single delete item built by swipeMenuCreator; taps on it reach the
        // listener below.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);

        OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();
                menuBridge.getDirection();
                menuBridge.getPosition();
                // The position indexes datas directly. RemoteInfo rows are deleted by id, while
                // the two custom types pass the whole bean; a row of any other type matches no
                // branch and nothing is deleted.
                Object object = datas.get(position);
                if(object instanceof RemoteInfo) {
                    RemoteInfo bean = (RemoteInfo) object;
                    presenter.delete(bean.getId());
                }else if(object instanceof  MyTvInfo) {
                    MyTvInfo myTvInfo = (MyTvInfo) object;
                    presenter.delMyTv(myTvInfo);
                }else if(object instanceof MyAirInfo) {
                    MyAirInfo myAirInfo = (MyAirInfo) object;
                    presenter.delMyAri(myAirInfo);
                }

            }
        };
        recyclerView.setOnItemMenuClickListener(mItemMenuClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new LinearItemDecoration(getApplicationContext()));

        // A tap on the row itself, not on its swipe menu, opens the rename dialog for that
        // position.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter myAdapter, View view, int position) {
                RemoteListActivity.this.editName(position);
            }
        });

        navigationBar = findViewById(R.id.title_bar);
        // The add icon leads to the category screen; because onResume reloads, a remote added
        // there appears when this screen returns to the front.
        navigationBar.setRightBnContent(NavigationBar.iconBn(this.getApplicationContext(), R.drawable.btn_add));
        navigationBar.setTitle(R.string.remote_control);
        navigationBar.setLeftBnContent(NavigationBar.backBn(this.getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                RemoteListActivity.this.finish();
            }

            @Override
            public void onNavRightBnClicked() {
                gotoAddRemote();
            }
        });


    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void showLoading() {
        showBaseLoading();
    }

    @Override
    public void hideLoading() {
        hideBaseLoading();
    }


    //创建菜单：
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(final SwipeMenu swipeLeftMenu, final SwipeMenu swipeRightMenu, int viewType) {

            // dp_70 converted to pixels for the current screen, used as the delete button's width.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;


            SwipeMenuItem deleteItem = new SwipeMenuItem(RemoteListActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Only the right menu gets an item, and the click listener does not check which item
            // was tapped, so any menu tap is treated as delete.
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    @Override
    protected void onResume()  {
        super.onResume();
        // Reloads on every return to the foreground, which covers coming back from the add flow
        // opened by gotoAddRemote.
        loadData();
    }

    private void loadData() {
        // Feeds the presenter's result for the current gateway id straight into onAllList, the
        // same AllView callback the presenter can call.
        onAllList(presenter.getAllList(AppCache.getInstance().getGwid()));
    }

    @Override
    public void onError(int errorCode, String msg) {
        // A null or empty message falls back to the generic operation_fail text; otherwise the
        // given text is shown as is.
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.makeTextShow(this, R.string.operation_fail);
        } else {
            ToastUtil.makeTextShow(this, msg);
        }
    }

    private void gotoAddRemote() {
        // The path string must match the route declared on the target activity.
        ARouter.getInstance().build("/main/RemoteCateActivity").navigation();
    }


    @Override
    public void delCallback(int result) {
        // 20000 is the success code. Only on success is an update message of type
        // PROFILE_TYPE_REMOTE_CONTROL_NEW published for the gateway and the list reloaded. Any
        // other code leaves the list unchanged.
        if(result == 20000) {
            MqUtil.sendUpdateMessage(Cmd.PROFILE_TYPE_REMOTE_CONTROL_NEW, "update", AppCache.getInstance().getGwid());
            ToastUtil.makeTextShow(this, R.string.operation_success);
            loadData();
        }else {
            ToastUtil.makeTextShow(this, R.string.operation_fail);
        }

    }

    @Override
    public void onAllList(List<Object> list) {
        // Clears first, so a null or empty result empties the screen instead of leaving stale
        // rows; for example, a reload returning 3 items after 5 were shown leaves exactly 3.
        datas.clear();
        if(list != null && list.size() > 0) {
            datas.addAll(list);
        }
        // Hands the adapter the same datas instance it was built with, refreshing what is shown.
        adapter.setNewData(datas);
    }

    @Override
    public void OnDataEvent(int type) {
        // Only types 20, 22 and 23 reload the list; all others are ignored. 20 is also the type
        // delCallback passes to MqUtil (PROFILE_TYPE_REMOTE_CONTROL_NEW).
        if(type == 22  ||
           type == 23 ||
           type == 20
         ) {
            loadData();
        }

    }


    private void gotoEditDevice(RemoteInfo bean) {
    }

    private void editName(final int position) {
        // Reads the current name by runtime type; for a row of any other type, currentName stays
        // an empty string when passed to the dialog.
        final Object data = datas.get(position);

        String currentName = "";
        if(data instanceof RemoteInfo) {
            RemoteInfo remoteInfo = (RemoteInfo) data;
            currentName = remoteInfo.getName();
        }else if(data instanceof MyTvInfo) {
            MyTvInfo tvInfo = (MyTvInfo) data;
            currentName = tvInfo.getName();
        }else if(data instanceof MyAirInfo) {
            MyAirInfo airInfo = (MyAirInfo) data;
            currentName = airInfo.getName();
        }

        SingleInputDialog.Builder builder = new SingleInputDialog.Builder(this,
                this.getString(R.string.edit_name), currentName
                , R.style.CustomDialog, R.layout.dialog_single_input);
        builder.setBtnClickListener(new SingleInputDialog.MyOnClickListener() {
            @Override
            public void onText(String text) {
                // Surrounding spaces are dropped, so input made only of spaces counts as empty and
                // gets a hint toast without any presenter call.
                String name = text.trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.makeTextShow(RemoteListActivity.this, R.string.hind_device_name);
                    return;
                }
                // The new name is written into the bean held in datas before the request is sent.
                // editCallback only shows a toast and does not reload the list.
                if(data instanceof RemoteInfo) {
                    RemoteInfo remoteInfo = (RemoteInfo) data;
                    remoteInfo.setName(name);
                    presenter.edit(remoteInfo);
                }else if(data instanceof MyTvInfo) {
                    MyTvInfo tvInfo = (MyTvInfo) data;
                    tvInfo.setName(name);
                    presenter.edit(tvInfo);
                }else if(data instanceof MyAirInfo) {
                    MyAirInfo airInfo = (MyAirInfo) data;
                    airInfo.setName(name);
                    presenter.edit(airInfo);
                }


            }
        });
        builder.create().show();
    }

    @Override
    public void editCallback(int result) {
        // Uses the same 20000 success code as delCallback but, unlike it, sends no update message
        // and does not reload.
        if(result == 20000) {
            ToastUtil.makeTextShow(this, R.string.operation_success);
        }else {
            ToastUtil.makeTextShow(this, R.string.operation_fail);
        }
    }
}
