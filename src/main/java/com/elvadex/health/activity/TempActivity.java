/*
 * Shows a horizontal tab strip of thermometer devices above a ViewPager that holds one
 * TempFragment per device. The presenter fetches the device list for the cached gateway id, and
 * onDatas keeps only thermometer-type devices in the shared datas list. Both the strip adapter and
 * the pager adapter read that list. Tab clicks and page swipes each move the highlighted tab by
 * updating curPosition and the items' background resources. A date returned under request code
 * 6000 is passed to the fragment of the page on screen.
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
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.health.R;
import com.elvadex.health.adapter.SingleTextAdapter;
import com.elvadex.health.contract.HealthDeviceContract;
import com.elvadex.health.entity.HealthDeviceInfo;
import com.elvadex.health.fragment.temp.TempFragment;
import com.elvadex.health.presenter.HealthDevicePresenter;
import com.elvadex.health.utils.HealthDeviceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TempActivity extends BaseMVPActivity<HealthDevicePresenter> implements HealthDeviceContract.View {

    private NavigationBar navigationBar;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    /**
     * Backing list for both singleTextAdapter and MyPagerAdapter; onDatas clears and refills this
     * same instance rather than replacing it, so both adapters keep reading it.
     */
    private List<HealthDeviceInfo> datas = new ArrayList<>();
    private MyPagerAdapter myPagerAdapter;
    private SingleTextAdapter singleTextAdapter;
    /**
     * Index in datas of the highlighted tab; it starts at 0, and every tab or page change clears
     * the old item's background before reassigning it.
     */
    private int curPosition;
    /**
     * Caches fragments by device id as a string, for example id 12 under "12", so getItem returns
     * the same fragment for a device on every call.
     */
    Map<String, TempFragment> fragments = new HashMap<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sport;
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.temp_text_color), 0);
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
        viewPager = findViewById(R.id.viewpager);
        recyclerView = findViewById(R.id.recycler_view);
        // The pager adapter starts with an empty datas list, so it shows no pages until onDatas
        // fills the list and notifies it.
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
                // The old tab must be reset before curPosition is overwritten, because after the
                // assignment its index is lost.
                datas.get(curPosition).setBackgroundRes(R.drawable.statistics_title_item_uncheck_bg);
                curPosition = position;
                datas.get(curPosition).setBackgroundRes(R.drawable.botton_line);
                // Scrolls the strip so the tab of the newly selected page is visible.
                recyclerView.smoothScrollToPosition(position);
                // Passing the same list again makes the strip redraw the changed backgrounds.
                singleTextAdapter.setNewData(datas);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        navigationBar.setTitle(R.string.temp);
        navigationBar.setBackgroundColor(getResources().getColor(R.color.temp_text_color));
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {

            @Override
            public void onNavLeftBnClicked() {
                setResult(Activity.RESULT_CANCELED);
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

    private void initDeviceDatas() {
        // Asks for the device list of the cached gateway; the list comes back through onDatas.
        presenter.getDeviceList(AppCache.getInstance().getGwid());
        singleTextAdapter = new SingleTextAdapter(R.layout.item_tab_device, datas);
        singleTextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears the previous tab's highlight before curPosition moves to the clicked
                // index.
                datas.get(curPosition).setBackgroundRes(R.color.transparent);
                curPosition = position;
                datas.get(curPosition).setBackgroundRes(R.drawable.botton_line);
                singleTextAdapter.setNewData(datas);
                // When the index differs from the current page, ViewPager also calls
                // onPageSelected, which applies the same highlight move and scrolls the strip.
                viewPager.setCurrentItem(curPosition);
            }
        });
        recyclerView.setAdapter(singleTextAdapter);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDatas(List<HealthDeviceInfo> data) {
        // Cleared first, so a null or empty result, or one with no thermometer devices, leaves
        // datas empty and shows the empty view.
        datas.clear();
        if (data != null && data.size() > 0) {
            // only thermometer devices (DEVICE_TYPE_TEMP)
            for (HealthDeviceInfo healthDeviceInfo : data) {
                if (healthDeviceInfo.getType() == HealthDeviceUtil.DEVICE_TYPE_TEMP)
                    datas.add(healthDeviceInfo);
            }
            if (datas.size() > 0) {
                // Highlights the first device's tab as the initial selection.
                datas.get(0).setBackgroundRes(R.drawable.botton_line);
            }
        }
        if (datas.size() > 0) {
            findViewById(R.id.empty_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        }

        singleTextAdapter.setNewData(datas);
        // Makes the pager read getCount and its pages again from the refilled datas.
        myPagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected HealthDevicePresenter createPresenter() {
        return new HealthDevicePresenter();
    }

    /**
     * Builds pages straight from the activity's datas list and fragments map.
     */
    public class MyPagerAdapter extends MyFragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the device object's toString.
            return datas.get(position).toString();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public TempFragment getItem(int position) {
            // The lookup key is the device id, not the position, so reordering datas still returns
            // each device's own fragment.
            int deviceId = datas.get(position).getId();
            TempFragment fragment = fragments.get(deviceId + "");
            if (fragment == null) {
                fragment = TempFragment.newInstance(deviceId);
                fragments.put(deviceId + "", fragment);
            }
            return fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any missing extra falls back to today's date; Calendar.MONTH is zero-based, so the month
        // default for January is 0, not 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 6000) {
            Calendar calendar = Calendar.getInstance();
            int y = data.getIntExtra("key_year", calendar.get(Calendar.YEAR));
            int m = data.getIntExtra("key_month", calendar.get(Calendar.MONTH));
            int d = data.getIntExtra("key_day", calendar.get(Calendar.DAY_OF_MONTH));
            // getItem returns the cached fragment of the shown device, so only that page gets
            // the new date.
            myPagerAdapter.getItem(viewPager.getCurrentItem()).updateDate(y, m, d);
        }
    }
}
