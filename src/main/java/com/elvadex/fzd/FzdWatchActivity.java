/*
 * Lists the gateway's watch devices as a horizontal tab strip above a ViewPager. initData asks
 * SectorPresenter for the sectors, onSector keeps only those with DType 120, and the tab adapter
 * and the pager both read the same datas list. curPosition marks the highlighted tab: a tab tap
 * moves the pager and a page swipe updates the strip, so each keeps the other in step. Pages are
 * MainFragment instances cached in fragments. The add button starts another screen with request
 * code 900, and a RESULT_OK return reloads the list.
 */
package com.elvadex.fzd;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.adapter.MyFragmentPagerAdapter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.main.R;
import com.elvadex.main.adapter.SingleTextAdapter;
import com.elvadex.main.contract.SectorContract;
import com.elvadex.main.entity.SectorInfo;
import com.elvadex.main.presenter.SectorPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：	管理列表
 */
public class FzdWatchActivity extends BaseMVPActivity<SectorPresenter> implements SectorContract.View {
    private NavigationBar navigationBar;
    private ViewPager viewPager;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Index in datas of the highlighted tab; each reload with a non-empty server reply resets it
     * to 0.
     */
    private int curPosition;
    private SingleTextAdapter singleTextAdapter;
    private RecyclerView recyclerView;
    /**
     * Shared by SingleTextAdapter and MyPagerAdapter, so it is cleared and refilled in place
     * rather than replaced with a new list.
     */
    private List<SectorInfo> datas = new ArrayList<>();
    /**
     * Page cache keyed by code plus id; nothing here removes entries, so a device that reappears
     * after a reload gets its earlier fragment back.
     */
    Map<String,MainFragment> fragments = new HashMap<>();


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sport;
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.temp_text_color),0);
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
        viewPager = findViewById(R.id.viewpager);
        recyclerView = findViewById(R.id.recycler_view);

        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPagerAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //更新工具条中的状态 隐藏旧 显示新
                // After a reload the list can be shorter than curPosition.
                if(curPosition < datas.size()) {
                    datas.get(curPosition).setImgRes(R.drawable.statistics_title_item_uncheck_bg);
                }
                curPosition = position;
                // Marks the new tab, scrolls the strip to it and redraws the strip through
                // setNewData.
                datas.get(curPosition).setImgRes(R.drawable.botton_line);
                recyclerView.smoothScrollToPosition(position);
                singleTextAdapter.setNewData(datas);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        navigationBar.setTitle(R.string.local_watch);
        navigationBar.setBackgroundColor(getResources().getColor(R.color.temp_text_color));
        TextView textView = NavigationBar.textBn(getApplicationContext(), R.string.add);
        navigationBar.setRightBnContent(textView);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override   
            public void onNavLeftBnClicked() {
                setResult(RESULT_CANCELED);
                finish();
            }
            @Override
            public void onNavRightBnClicked() {
                gotoAddFzd();
            }
        });

        singleTextAdapter = new SingleTextAdapter(R.layout.item_tab_device, datas);
        singleTextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(curPosition < datas.size()) {
                    datas.get(curPosition).setImgRes(R.color.transparent);
                }
                curPosition = position;
                datas.get(curPosition).setImgRes(R.drawable.botton_line);
                singleTextAdapter.setNewData(datas);
                viewPager.setCurrentItem(curPosition);
            }
        });
        recyclerView.setAdapter(singleTextAdapter);

    }

    private void gotoAddFzd(){
        // Uses request code 900, the code that onActivityResult checks before reloading.
        ARouter.getInstance().build("/main/AddFzdWatchActivity").navigation(this, 900);
    }

    @Override
    protected void initData() {
        super.initData();
        initDeviceDatas();
    }
    
    public void initDeviceDatas(){
        presenter.getSectorsForRemote(AppCache.getInstance().getGwid());
    }
    
    @Override
    public void onSector(List<SectorInfo> data) {
        datas.clear();
        if(data!=null && data.size()>0){
            for(SectorInfo sectorInfo : data){
                if(sectorInfo.getDType() == 120) {
                    datas.add(sectorInfo);
                }
            }
            if(datas.size() > 0) {
                datas.get(0).setImgRes(R.drawable.botton_line);
            }
            curPosition = 0;
        }
        if(datas.size()>0){
            findViewById(R.id.empty_view).setVisibility(View.GONE);
        }else {
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        }
        singleTextAdapter.setNewData(datas);
        // Makes the pager read getCount and getItem again from the refilled list;
        // setCurrentItem(0) then returns to the first page.
        myPagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    @Override
    protected SectorPresenter createPresenter() {
        return new SectorPresenter();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add screen triggers a reload; cancel leaves the list
        // as it is.
        if (requestCode == 900 && resultCode == RESULT_OK) {
            initDeviceDatas();
        }
    }

    /**
     * Reads datas directly, so getCount follows every reload without a separate copy of the list.
     */
    public class MyPagerAdapter extends MyFragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the SectorInfo's own toString as the page title.
            return datas.get(position).toString();
        }
        @Override
        public int getCount() {
            return datas.size();
        }
        @Override
        public MainFragment getItem(int position) {
            // Builds the cache key from the code and id; on a miss, the page is created from this
            // SectorInfo and stored under that key.
            String key = datas.get(position).getCode() + datas.get(position).getId();
            MainFragment fragment = fragments.get(key);
            if(fragment==null) {
                fragment = MainFragment.newInstance(datas.get(position));
                fragments.put("" + key, fragment);
            }
            return fragment;
        }
    }
}
