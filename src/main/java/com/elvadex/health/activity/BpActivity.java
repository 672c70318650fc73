/*
 * Shows the blood pressure devices of the current gateway as a horizontal strip of tabs, with one
 * BpFragment page per device in a ViewPager. The presenter's device list comes back through
 * onDatas, which keeps only BP-type devices and refreshes both the tab adapter and the pager. Tab
 * taps and page swipes both update curPosition and move the highlight background from the old item
 * to the new one. Fragments are cached by device id so that each device keeps one instance.
 */
package com.elvadex.health.activity;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.adapter.MyFragmentPagerAdapter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.health.R;
import com.elvadex.health.adapter.SingleTextAdapter;
import com.elvadex.health.contract.HealthDeviceContract;
import com.elvadex.health.entity.HealthDeviceInfo;
import com.elvadex.health.fragment.BpFragment;
import com.elvadex.health.presenter.HealthDevicePresenter;
import com.elvadex.health.utils.HealthDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BpActivity extends BaseMVPActivity<HealthDevicePresenter> implements HealthDeviceContract.View{
    private NavigationBar navigationBar;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    /**
     * Index into datas of the highlighted tab; both the tab click listener and the page listener
     * read and update it.
     */
    private int curPosition;
    private MyPagerAdapter myPagerAdapter;
    private SingleTextAdapter singleTextAdapter;
    private List<HealthDeviceInfo> datas = new ArrayList<>();
    /**
     * Keyed by the device id as a string, so getItem returns the same fragment for a device each
     * time it is called.
     */
    Map<String,BpFragment> fragments = new HashMap<>();
    @Override
    protected int getLayoutResId() {
        // Reuses the layout of the sport screen, which has the tab strip, the pager and the empty
        // view.
        return R.layout.activity_sport;
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.blood_text_color),0);
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
        viewPager = findViewById(R.id.viewpager);
        recyclerView = findViewById(R.id.recycler_view);

        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        LinearLayoutManager ms = new LinearLayoutManager(getApplicationContext());
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(ms);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels
            ) {

            }

            @Override
            public void onPageSelected(int position) {
                // On a swipe the old tab gets the unchecked background and the new tab gets the
                // bottom line; the adapter is then refreshed to redraw both.
                datas.get(curPosition).setBackgroundRes(R.drawable.statistics_title_item_uncheck_bg);
                curPosition = position;
                datas.get(curPosition).setBackgroundRes(R.drawable.botton_line);
                // Scrolls the tab strip so that the tab for the new page stays visible.
                recyclerView.smoothScrollToPosition(position);
                singleTextAdapter.setNewData(datas);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        navigationBar.setTitle(R.string.blood);
        navigationBar.setBackgroundColor(getResources().getColor(R.color.blood_text_color));
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                // Tells the caller the screen was left with the back button.
                setResult(RESULT_CANCELED);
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
        initDeviceDatas();
    }

    @Override
    protected HealthDevicePresenter createPresenter() {
        return new HealthDevicePresenter();
    }

    private void initDeviceDatas() {
        // The request is sent first, and the result arrives later through onDatas, which fills
        // datas for the adapter built below.
        presenter.getDeviceList(AppCache.getInstance().getGwid());
        singleTextAdapter = new SingleTextAdapter(R.layout.item_tab_device,datas);
        singleTextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap clears the old highlight and marks the new tab. setCurrentItem then moves
                // the pager, and when the page changes this also fires onPageSelected.
                datas.get(curPosition).setBackgroundRes(R.color.transparent);
                curPosition = position;
                datas.get(curPosition).setBackgroundRes(R.drawable.botton_line);
                singleTextAdapter.setNewData(datas);
                viewPager.setCurrentItem(curPosition);
            }
        });
        recyclerView.setAdapter(singleTextAdapter);
    }

    @Override
    public void showLoading(){

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onDatas(List<HealthDeviceInfo> data) {
        // datas is cleared and refilled in place because both adapters hold this same list.
        datas.clear();
        if(data!=null&&data.size()>0){
            for (HealthDeviceInfo item : data){
                // keep only blood pressure devices (DEVICE_TYPE_BP)
                if(item.getType() == HealthDeviceUtil.DEVICE_TYPE_BP){
                    datas.add(item);
                }
            }
            if(datas.size()>0){
                // The first BP device starts with the bottom line highlight.
                datas.get(0).setBackgroundRes(R.drawable.botton_line);
            }
        }
        // The empty view is shown only when the gateway has no blood pressure device.
        if(datas.size()>0){
            findViewById(R.id.empty_view).setVisibility(View.GONE);
        }else{
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        }
        singleTextAdapter.setNewData(datas);
        // Makes the pager read getCount again, so the number of pages follows the filtered list.
        myPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Reads datas directly, so the page count and titles always follow the current filtered device
     * list.
     */
    public class MyPagerAdapter extends MyFragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return datas.get(position).toString();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public BpFragment getItem(int position) {
            // Looks up the fragment by device id and creates and caches it only the first time
            // that device is requested.
            int id = datas.get(position).getId();
            BpFragment fragment = fragments.get(""+id);
            if(fragment == null){
                fragment = BpFragment.newInstance(id);
                fragments.put(""+id,fragment);
            }
            return fragment;
        }
    }
}
