/*
 * Shows sleep data per device in swipeable pages, with a horizontal tab strip above them naming
 * each device. initData requests the gateway's device list, and onDatas keeps the watch-type
 * devices in datas, which both the tab adapter and the pager adapter read by position. The
 * selected tab is marked by giving its entry the botton_line background, and curPosition records
 * which entry that is. Swiping pages and tapping tabs both move that mark, so the pager and the
 * strip stay in step. A date returned from a picker screen is passed to the fragment of the
 * visible page.
 */
package com.elvadex.health.activity;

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
import com.elvadex.health.fragment.sleep.SleepFragment;
import com.elvadex.health.presenter.HealthDevicePresenter;
import com.elvadex.health.utils.HealthDeviceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SleepActivity extends BaseMVPActivity<HealthDevicePresenter> implements HealthDeviceContract.View {

    private NavigationBar navigationBar;
    private ViewPager viewPager;
    private MyPagerAdapter myPagerAdapter;
    private RecyclerView recyclerView;
    private List<HealthDeviceInfo> datas = new ArrayList<>();
    private SingleTextAdapter singleTextAdapter;
    /**
     * Index in datas of the marked tab; it starts at 0, which is the entry onDatas marks first.
     */
    private int curPosition;

    @Override
    protected int getLayoutResId() {
        // Shares its layout with SportActivity, which supplies the title bar, pager, tab strip and
        // empty view ids used here.
        return R.layout.activity_sport;
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.sleep_text_color),0);
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
        viewPager = findViewById(R.id.viewpager);
        recyclerView = findViewById(R.id.recycler_view);
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPagerAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The old tab's mark is cleared before curPosition moves; the new backgrounds
                // appear only once setNewData rebinds the strip.
                datas.get(curPosition).setBackgroundRes(R.drawable.statistics_title_item_uncheck_bg);
                curPosition = position;
                datas.get(curPosition).setBackgroundRes(R.drawable.botton_line);
                // Keeps the tab for a page reached by swiping visible in the strip.
                recyclerView.smoothScrollToPosition(position);
                singleTextAdapter.setNewData(datas);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /*** 返回按钮和标题设置*/
        navigationBar.setTitle(R.string.sleep);
        navigationBar.setBackgroundColor(getResources().getColor(R.color.sleep_text_color));
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                SleepActivity.this.setResult(RESULT_CANCELED);
                SleepActivity.this.finish();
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

        // The reply is handled in onDatas, which calls setNewData on the tab adapter built just
        // below.
        presenter.getDeviceList(AppCache.getInstance().getGwid());

        singleTextAdapter = new SingleTextAdapter(R.layout.item_tab_device,datas);
        singleTextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Trace: with tab 0 marked, tapping tab 2 sets entry 0 transparent and entry 2 to
                // botton_line, then setCurrentItem(2) fires onPageSelected(2). That sets entry 2
                // to the unchecked background and straight back to botton_line, then scrolls the
                // strip. So a tab left by tapping ends transparent, while one left by swiping ends
                // with the unchecked background.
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
    public void onDatas(List<HealthDeviceInfo> data) {
        // Cleared so each reply replaces the previous list; with no matching devices the strip and
        // the pager both end up empty and the empty view shows.
        datas.clear();
        if (data != null && data.size() > 0) {
            for(HealthDeviceInfo info : data){
                if(info.getType() == HealthDeviceUtil.DEVICE_TYPE_WATCH){
                    datas.add(info);
                }
            }

            if(datas.size() > 0) {
                // Marks the first tab, which matches curPosition's starting value of 0.
                datas.get(0).setBackgroundRes(R.drawable.botton_line);
            }
        }

        if(datas.size() > 0){
            findViewById(R.id.empty_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        }

        singleTextAdapter.setNewData(datas);

        // getCount reads datas.size(), so the pager has to be told the list changed before it
        // builds pages for the new devices.
        myPagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected HealthDevicePresenter createPresenter() {
        return new HealthDevicePresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 5000 is forwarded; any other result is left to
        // the base class.
        if(resultCode == RESULT_OK && requestCode == 5000){
            Calendar calendar = Calendar.getInstance();
            // Each missing extra falls back to today's field; the default month comes from
            // Calendar.MONTH, so it is zero-based (January is 0).
            int year = data.getIntExtra("key_year",calendar.get(Calendar.YEAR));
            int month = data.getIntExtra("key_month",calendar.get(Calendar.MONTH));
            int day = data.getIntExtra("key_day",calendar.get(Calendar.DAY_OF_MONTH));
            // getItem returns the cached fragment for the current page's device, or creates and
            // caches one, so the date reaches the fragment that page uses.
            myPagerAdapter.getItem(viewPager.getCurrentItem()).onSelectDate(year,month,day);
        }
    }

    /**
     * Fragments cached by device id as a string key, e.g. id 7 is stored under "7", so each device
     * keeps one fragment across getItem calls.
     */
    Map<String,SleepFragment> fragments ;

    {
        fragments = new HashMap<>();
    }

    public class MyPagerAdapter extends MyFragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the device entry's own toString text.
            return datas.get(position).toString();
        }

        @Override
        public int getCount() {
            // The page count follows datas, so it is 0 until onDatas fills the list.
            return datas.size();
        }

        @Override
        public SleepFragment getItem(int position) {
            int deviceId = datas.get(position).getId();
            SleepFragment sleepFragment = fragments.get("" + deviceId);
            if(sleepFragment == null){
                sleepFragment = SleepFragment.newInstance(deviceId);
                fragments.put("" + deviceId,sleepFragment);
            }

            return sleepFragment;
        }
    }
}
