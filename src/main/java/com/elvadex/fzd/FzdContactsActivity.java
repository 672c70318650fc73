/*
 * Lists a watch's contacts and opens the edit screen to add or change one. The device arrives as
 * the info extra, and its PNL and PSL comma-separated strings are paired by index into
 * MyContactsInfo rows. Each onResume asks the presenter to query the device by its MID. A
 * single-device answer replaces the held device and rebuilds the list, so changes made on the edit
 * screen show on return. Tapping a row passes its position to the edit screen, and the add handler
 * passes -1.
 */
package com.elvadex.fzd;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.fzd.adapter.WatchContactsAdapter;
import com.elvadex.fzd.mvp.FzdWatchContract;
import com.elvadex.fzd.mvp.FzdWatchPresenter;
import com.elvadex.fzd.mvp.entity.FzdDeviceInfo;
import com.elvadex.fzd.mvp.entity.MyContactsInfo;
import com.elvadex.main.R;

import java.util.ArrayList;
import java.util.List;

public class FzdContactsActivity extends BaseMVPActivity<FzdWatchPresenter> implements FzdWatchContract.LocationView {

    private NavigationBar navigationBar;
    private WatchContactsAdapter adapter;
    private RecyclerView recyclerView;
    private List<MyContactsInfo> datas=new ArrayList<>();
    private FzdDeviceInfo deviceInfo;
    /**
     * Index sent to the edit screen when adding rather than editing a row.
     */
    private int add=-1;

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on deviceInfo having been set in initView; if the info extra was missing, this
        // throws.
        presenter.deviceLocationQuery("","",deviceInfo.getMID());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_device_phone_list_new;
    }

    @Override
    protected FzdWatchPresenter createPresenter() {
        return new FzdWatchPresenter();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.temp_text_color), 0);
    }

    @Override
    protected void initView() {
        adapter=new WatchContactsAdapter(R.layout.item_device_phone_list_new,datas);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                gotoEditContacts(position);
            }
        });
        recyclerView=findViewById(R.id.recyclerview);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.watch_contact);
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
        // Read after the adapter is set up but before loadData, which needs it; getPNL and getPSL
        // must not return null.
        deviceInfo=getIntent().getParcelableExtra("info");
        loadData();
    }

    @Override
    protected void initData() {
        super.initData();
    }
    public void add(View view){
        gotoEditContacts(add);
    }
    private void loadData(){
        datas.clear();
        // split drops trailing empty parts, but an empty string still yields one empty element: ""
        // gives [""].
        String[] pnlList = deviceInfo.getPNL().split(",");
        String[] pslList = deviceInfo.getPSL().split(",");
        // Without this guard, two empty strings would produce one blank contact from their single
        // empty elements.
        boolean listsEmpty = deviceInfo.getPNL().isEmpty() && deviceInfo.getPSL().isEmpty();
        // Pairing stops at the shorter list: PNL "a,b,c" with PSL "x,y" gives (a,x) and (b,y) and
        // drops c. If only PSL is empty, "a" is paired with an empty string.
        for (int i = 0; !listsEmpty && i < pnlList.length && i<pslList.length; i++) {
            MyContactsInfo myContactsInfo=new MyContactsInfo(pnlList[i],pslList[i]);
            datas.add(myContactsInfo);
        }
        // The adapter receives the same list object that was just refilled.
        adapter.setNewData(datas);
    }
    private void gotoEditContacts(int selected){
        // The edit screen gets the current device and the selected index: -1 from add, or the row
        // position from a tap.
        ARouter.getInstance().build("/main/FzdEditContactsActivity").withParcelable("info",deviceInfo).withInt("id",selected).navigation();
    }


    @Override
    public void onDeviceLocationQuery(List<FzdDeviceInfo> deviceInfos) {
        // A null, empty or multi-device answer is ignored and the current list stays.
        if (deviceInfos!=null&&deviceInfos.size()==1){
            deviceInfo=deviceInfos.get(0);
            loadData();
        }
    }
    @Override
    public void showLoading() {
        showBaseLoading();
    }

    @Override
    public void hideLoading() {
        hideBaseLoading();
    }

    /**
     * Errors only show the message as a toast; the list is left as it was.
     */
    @Override
    public void onError(int errcode, String errmsg) {
        ToastUtil.makeTextShow(this,errmsg);
    }
}
