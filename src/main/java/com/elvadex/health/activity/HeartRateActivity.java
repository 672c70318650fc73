/*
 * Shows one heart-rate page per watch device, with a horizontal strip of tabs above a ViewPager.
 * The tab adapter and the pager adapter share the datas list, and curPosition marks the
 * highlighted tab. A tab click moves the pager, and a page swipe moves the highlight and scrolls
 * the strip, so the two stay in step. onDatas fills datas from the presenter's list, and pages
 * come from a per-device fragment cache, which onActivityResult also uses to hand a chosen date to
 * the visible page.
 */
package com.elvadex.health.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.adapter.MyFragmentPagerAdapter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.constants.CodeUtil;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.health.R;
import com.elvadex.health.adapter.SingleTextAdapter;
import com.elvadex.health.contract.HealthDeviceContract;
import com.elvadex.health.entity.HealthDeviceInfo;
import com.elvadex.health.fragment.heartrate.HeartRateFragment;
import com.elvadex.health.presenter.HealthDevicePresenter;
import com.elvadex.health.utils.HealthDeviceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 心率
 */
public class HeartRateActivity extends BaseMVPActivity<HealthDevicePresenter> implements HealthDeviceContract.View {
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private NavigationBar navigationBar;
    private SingleTextAdapter singleTextAdapter;
    private MyPagerAdapter myPagerAdapter;

    private List<HealthDeviceInfo> datas = new ArrayList<>();
    /**
     * Index into datas of the underlined tab. It starts at 0, and onDatas does not change it.
     */
    private int curPosition;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sport;
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
        viewPager = findViewById(R.id.viewpager);
        recyclerView = findViewById(R.id.recycler_view);

        // Created before any data arrives, so getCount is 0 until onDatas fills datas.
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        // A horizontal layout turns the list into a row of tabs.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the highlight on a swipe. For example, going from page 0 to page 1 gives
                // item 0 the unchecked background and item 1 the underline, then scrolls the strip
                // to item 1 and redraws it.
                datas.get(curPosition).setBackgroundRes(R.drawable.statistics_title_item_uncheck_bg);
                curPosition = position;
                datas.get(curPosition).setBackgroundRes(R.drawable.botton_line);
                recyclerView.smoothScrollToPosition(position);
                singleTextAdapter.setNewData(datas);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        navigationBar.setTitle(R.string.heart_rate);
        // Matches the status bar color set in setStatusBarColor.
        navigationBar.setBackgroundColor(getResources().getColor(R.color.heart_rate_text_color));

        navigationBar.setLeftBnContent(NavigationBar.backBn(this.getApplicationContext()));

        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {

            @Override
            public void onNavLeftBnClicked() {
                // Going back reports RESULT_CANCELED to the caller before finishing.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }

            @Override
            public void onNavRightBnClicked() {

            }
        });
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.heart_rate_text_color), 0);

    }

    @Override
    protected void initData() {
        super.initData();
        initDeviceDatas();
    }

    private void initDeviceDatas() {
        presenter.getDeviceList(AppCache.getInstance().getGwid());
        // The adapter shares datas, so later refills in onDatas show up here after setNewData.
        singleTextAdapter = new SingleTextAdapter<HealthDeviceInfo>(R.layout.item_tab_device, datas);
        singleTextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // On a tab click, the old tab becomes transparent and the clicked tab gets the
                // underline. setCurrentItem then fires onPageSelected if the page changes, which
                // applies the underline to the same index again and scrolls the strip.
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
    public void hideLoading() {

    }

    /**
     * Fragments cached by device id as a string, so each watch keeps one page fragment across
     * getItem calls.
     */
    Map<String, HeartRateFragment> fragments = new HashMap<>();


    @Override
    public void onDatas(List<HealthDeviceInfo> data) {
        datas.clear();

        if (data != null && data.size() > 0) {
            for (HealthDeviceInfo info : data) {
                // Only devices of type DEVICE_TYPE_WATCH get a tab and a page.
                if (info.getType() == HealthDeviceUtil.DEVICE_TYPE_WATCH) {
                    datas.add(info);
                }
            }
            // The first watch starts underlined. For example, with devices of types other, watch,
            // watch, only the two watches remain, and index 0, the first watch, gets the
            // underline.
            if (datas.size() > 0) {
                datas.get(0).setBackgroundRes(R.drawable.botton_line);
            }
        }
        // The empty view shows whenever no watch is present, even if the gateway has other device
        // types.
        if (datas.size() > 0) {
            findViewById(R.id.empty_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        }
        singleTextAdapter.setNewData(datas);
        // Tells the pager that the page count, which follows datas, may have changed.
        myPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {

    }

    @Override
    protected HealthDevicePresenter createPresenter() {
        return new HealthDevicePresenter();
    }

    public class MyPagerAdapter extends MyFragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "手环" + position;
        }

        @Override
        public int getCount() {
            // One page per entry in datas.
            return datas.size();
        }

        @Override
        public HeartRateFragment getItem(int position) {
            // 复用
            int deviceId = datas.get(position).getId();
            HeartRateFragment fragment = fragments.get(deviceId + "");
            if (fragment == null) {
                fragment = HeartRateFragment.newInstance(deviceId);
                fragments.put(deviceId + "", fragment);
            }
            return fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the date chosen for request SELECT_DATE_HEART_RATE_DAY. Missing extras fall back
        // to today, with the month zero-based as Calendar.MONTH is. Only the page of the shown tab
        // gets the date, so datas must be non-empty.
        if (resultCode == Activity.RESULT_OK && requestCode == CodeUtil.SELECT_DATE_HEART_RATE_DAY) {

            Calendar calendar = Calendar.getInstance();
            int year = data.getIntExtra("key_year", calendar.get(Calendar.YEAR));
            int month = data.getIntExtra("key_month", calendar.get(Calendar.MONTH));
            int day = data.getIntExtra("key_day", calendar.get(Calendar.DAY_OF_MONTH));
            // getItem returns the cached fragment for the current page's device, so the date goes
            // to the instance created for that device rather than to a new one.
            myPagerAdapter.getItem(viewPager.getCurrentItem()).onSelectDate(year, month, day);
        }
    }
}
