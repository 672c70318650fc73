/*
 * Shows three fixed tabbed pages for the single device passed in the intent extra "info". The
 * TabLayout is tied to a ViewPager whose adapter takes its titles from a string array and its
 * pages from the fragments list built in initView. The device list request only causes a pager
 * refresh. A date returned for request code 5000 goes to the report page when that tab is
 * selected.
 */
package com.elvadex.health.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvadex.commonbase.adapter.MyFragmentPagerAdapter;
import com.elvadex.commonbase.base.BaseFragment;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.health.R;
import com.elvadex.health.contract.HealthDeviceContract;
import com.elvadex.health.entity.HealthDeviceInfo;
import com.elvadex.health.fragment.lesleep.MonitorFragment;
import com.elvadex.health.fragment.lesleep.ReportFragment;
import com.elvadex.health.fragment.lesleep.SettingFragment;
import com.elvadex.health.presenter.HealthDevicePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 睡眠界面
 */
public class LeSleepActivity extends BaseMVPActivity<HealthDevicePresenter> implements HealthDeviceContract.View {
    private HealthDeviceInfo deviceInfo;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private NavigationBar navigationBar;

    private MyPagerAdapter myPagerAdapter;
    /**
     * Pages in tab order. getCount uses the title array's length and getItem indexes this list, so
     * the two must have the same length.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_le_sleep;
    }


    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.sleep_text_color), 0);

    }

    @Override
    protected void initView() {
        // The same device object is passed to all three pages.
        deviceInfo = getIntent().getParcelableExtra("info");
        // The order here fixes the tab positions: report is 0, monitor is 1 and setting is 2.
        fragments.add(ReportFragment.newInstance(deviceInfo));
        fragments.add(MonitorFragment.newInstance(deviceInfo));
        fragments.add(SettingFragment.newInstance(deviceInfo));
        tabLayout = findViewById(R.id.tab_sleep);
        navigationBar = findViewById(R.id.title_bar);
        viewPager = findViewById(R.id.viewpager);

        // The TabLayout is linked before the adapter exists. When setAdapter runs, it builds its
        // tabs from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        navigationBar.setTitle(R.string.sleep);
        navigationBar.setBackgroundColor(getResources().getColor(R.color.sleep_text_color) );

        navigationBar.setLeftBnContent(NavigationBar.backBn(this.getApplicationContext()));

        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                // Going back reports RESULT_CANCELED to the caller.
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
        // The answer reaches onDatas, which only refreshes the pager.
        presenter.getDeviceList(AppCache.getInstance().getGwid());
    }

    @Override
    public void onDatas(List<HealthDeviceInfo> data) {
        // The list itself is not stored. The pages keep using the device from the intent.
        myPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected HealthDevicePresenter createPresenter() {
        return new HealthDevicePresenter();
    }

    public class MyPagerAdapter extends MyFragmentPagerAdapter {

        String titles[];

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            // Titles are read once, when the adapter is built.
            titles = getResources().getStringArray(R.array.sleep_tab_title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public BaseFragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 更新选中的日期
        if (requestCode == 5000 && resultCode == RESULT_OK) {

            Calendar calendar = Calendar.getInstance();
            int year = data.getIntExtra("key_year", calendar.get(Calendar.YEAR));
            // A missing extra falls back to today, with the month zero-based as Calendar.MONTH is.
            int month = data.getIntExtra("key_month", calendar.get(Calendar.MONTH));
            int day = data.getIntExtra("key_day", calendar.get(Calendar.DAY_OF_MONTH));
            // The selected tab index equals the fragment index, because the tabs come from this
            // pager. Only the report page takes the date, so on tab 1, the monitor page, the
            // result is dropped.
            int pos = tabLayout.getSelectedTabPosition();
            BaseFragment fragment = fragments.get(pos);
            if (fragment instanceof ReportFragment) {
                ((ReportFragment) fragment).updateDate(year, month, day);
            }
        }
    }
}
