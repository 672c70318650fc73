/*
 * Shows a three-page ViewPager of inflated menu views, an image banner and a news line, and swaps
 * six tab fragments into fl_content when menu views are tapped. initView inflates the pages and
 * finds the widgets. initData then attaches the pager adapter and asks MainPresenter for banner
 * and news data, using the gateway and user ids from AppCache. The replies come back through
 * onBanner and onNews, which cache, persist and display non-empty results.
 */
package com.elvadex.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.elvadex.commonbase.adapter.ViewPageAdapter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.main.R;
import com.elvadex.main.constants.ReqCode;
import com.elvadex.main.contract.MainContract;
import com.elvadex.main.entity.BannerResult;
import com.elvadex.main.fragment.main.AlertFragment;
import com.elvadex.main.fragment.main.MainFragment;
import com.elvadex.main.fragment.main.SceneFragment;
import com.elvadex.main.fragment.main.SectorFragment;
import com.elvadex.main.fragment.main.SettingFragment;
import com.elvadex.main.fragment.main.TimingFragment;
import com.elvadex.main.imageloader.GlideImageLoader;
import com.elvadex.main.presenter.MainPresenter;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class MainActivityOld extends BaseMVPActivity<MainPresenter> implements MainContract.View {


    /**
     * The menu view last passed to enabledView; it stays disabled so that one menu item at a time
     * is marked as current.
     */
    private View curView;
    private Fragment curFragment;

    private ViewPageAdapter adapter;
    private List<View> listViews;
    /**
     * Each tab fragment is created on its first tap in myOnClick and then reused, so switchContent
     * adds it once and afterwards only hides or shows it.
     */
    private MainFragment mainFragment;
    private SettingFragment settingFragment;
    private SectorFragment sectorFragment;
    private SceneFragment sceneFragment;
    private AlertFragment alertFragment;
    private TimingFragment timingFragment;
    private FragmentManager mFragmentMan;

    private LayoutInflater mInflater;
    private ViewPager mPager;

    private View menuView1, menuView2;
    private TextView tvNews;
    private View layout_2;
    private View ivRight;
    private Banner banner;
    private ImageView hideNew;

    /**
     * Process-wide cache that supplies the gateway and user ids for requests and keeps the latest
     * banner URLs and news text.
     */
    private AppCache appCache = AppCache.getInstance();


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }


    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void initView() {

        mPager = findViewById(R.id.viewpager);
        mPager.setVisibility(View.VISIBLE);

        tvNews = findViewById(R.id.tv_news);
        hideNew = findViewById(R.id.hide_new);
        banner = findViewById(R.id.banner_home);
        banner.setImageLoader(new GlideImageLoader());
        //设置轮播时间
        banner.setDelayTime(5000);

        // The banner starts hidden and becomes visible only through initBanner, after a non-empty
        // URL string arrives, or through the hideNew toggle.
        banner.setVisibility(View.GONE);

        mInflater = getLayoutInflater();
        listViews = new ArrayList<>();


        // Pages are inflated without a parent and added in order, so list index equals pager
        // position: menu1 is 0, menu2 is 1 and view3 is 2, matching the setCurrentItem targets in
        // myOnClick.
        menuView1 = mInflater.inflate(R.layout.view_main_menu1, null);
        listViews.add(menuView1);
        layout_2 = menuView1.findViewById(R.id.layout_main_menu_bottom);
        ivRight = menuView1.findViewById(R.id.iv_right);


        menuView2 = mInflater.inflate(R.layout.view_main_menu2, null);
        listViews.add(menuView2);

        View view3 = mInflater.inflate(R.layout.view_main_menu3, null);
        listViews.add(view3);

        mFragmentMan = getSupportFragmentManager();


    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter wraps listViews as filled by initView, so initView has to run first; the two
        // requests below answer asynchronously through onBanner and onNews.
        adapter = new ViewPageAdapter(listViews);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(0);
        presenter.getBanner();
        presenter.getNews(appCache.getGwid(), appCache.getUid());
    }

    /**
     * Re-enables the previously selected view and disables v, so after the first tap exactly one
     * menu view is disabled; on the first call curView is null and only v changes.
     */
    private void enabledView(View v) {
        if (curView != null)
            curView.setEnabled(true);
        curView = v;
        curView.setEnabled(false);
    }

    /**
     * Does nothing if to is already current. For example, tapping main, then setting, then main
     * gives: add main; hide main and add setting; hide setting and show main again with its state
     * kept.
     */
    public void switchContent(Fragment from, Fragment to) {

        if (curFragment == null || curFragment != to) {
            curFragment = to;
            FragmentTransaction transaction = mFragmentMan.beginTransaction();
            if (to != null && !to.isAdded()) { // 先判断是否被add过
                if (from != null) {
                    transaction.hide(from);
                }
                transaction.add(R.id.fl_content, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                if (from != null) {
                    transaction.hide(from);
                }
                transaction.show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * Dispatches by view id. The six tv_menu ids mark the tapped view and switch fragments. The
     * arrow ids move the pager: iv_right and iv_left3 to page 1, iv_left2 to 0, iv_right2 to 2.
     * Other ids do nothing.
     */
    public void myOnClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_menu_main) {
            enabledView(v);
            if (mainFragment == null)
                mainFragment = new MainFragment();
            mainFragment.setUserVisibleHint(true);
            switchContent(curFragment, mainFragment);

        } else if (i == R.id.tv_menu_setting) {
            enabledView(v);
            if (settingFragment == null)
                settingFragment = new SettingFragment();
            switchContent(curFragment, settingFragment);

        } else if (i == R.id.tv_menu_scene) {
            enabledView(v);

            if (sceneFragment == null) {
                sceneFragment = new SceneFragment();

            }
            sceneFragment.setUserVisibleHint(true);
            switchContent(curFragment, sceneFragment);

        } else if (i == R.id.tv_menu_alert) {
            enabledView(v);
            if (alertFragment == null)
                alertFragment = new AlertFragment();
            alertFragment.setUserVisibleHint(true);
            switchContent(curFragment, alertFragment);

        } else if (i == R.id.tv_menu_sector) {
            enabledView(v);
            if (sectorFragment == null)
                sectorFragment = new SectorFragment();
            sectorFragment.setUserVisibleHint(true);
            switchContent(curFragment, sectorFragment);

        } else if (i == R.id.tv_menu_timing) {
            enabledView(v);
            if (timingFragment == null)
                timingFragment = new TimingFragment();
            timingFragment.setUserVisibleHint(true);
            switchContent(curFragment, timingFragment);

        } else if (i == R.id.iv_right) {
            mPager.setCurrentItem(1);

        } else if (i == R.id.iv_left2) {
            mPager.setCurrentItem(0);

        } else if (i == R.id.iv_right2) {
            mPager.setCurrentItem(2);

        } else if (i == R.id.iv_left3) {
            mPager.setCurrentItem(1);

        }


    }


    private void menuChange() {
    }

    @Override
    public void onBanner(BannerResult bannerResult) {
        String picUrl = bannerResult.getPicUrl();
        // A null or empty URL string leaves the cache and banner untouched; otherwise the value is
        // cached, handed to the presenter to persist, and shown.
        if (!TextUtils.isEmpty(picUrl)) {
            appCache.setPicUrl(picUrl);
            presenter.saveBanner(picUrl);
            initBanner(picUrl);
        }
    }

    @Override
    public void onNews(String news) {
        // Empty news is ignored; tvNews is made visible only here, once non-empty text arrives.
        if (!TextUtils.isEmpty(news)) {
            appCache.setNews(news);
            presenter.saveNews(news);
            tvNews.setText(news);
            tvNews.setVisibility(View.VISIBLE);
            tvNews.setSelected(true);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Builds one URL per '|'-separated name by prefixing the server_url string and lifeCups/. For
     * r = "a.jpg|b.jpg" the banner gets server_url + "lifeCups/a.jpg" and server_url +
     * "lifeCups/b.jpg".
     */
    private void initBanner(String r) {
        banner.setVisibility(View.VISIBLE);
        String[] s = r.split("\\|");
        if (s == null || s.length == 0)
            return;
        List<String> images = new ArrayList<>();
        for (int i = 0; i < s.length; i++) {
            images.add(BaseApplication.getApplication().getString(R.string.server_url) + "lifeCups/" + s[i]);
        }
        banner.setImages(images);
        banner.start();
    }

    /**
     * A hidden banner is shown with autoplay resumed and the fold-down icon; a visible one is
     * hidden with autoplay stopped and the fold-up icon.
     */
    public void hideNew(View view) {
        if (banner.getVisibility() == View.GONE) {
            hideNew.setImageResource(R.drawable.icon_fold_down);
            banner.setVisibility(View.VISIBLE);
            banner.startAutoPlay();
        } else {
            hideNew.setImageResource(R.drawable.icon_fold_up);
            banner.setVisibility(View.GONE);
            banner.stopAutoPlay();
        }
        menuChange();
    }

    /**
     * Passes the tv_menu_mall view from the second page through myOnClick, then moves the pager to
     * page 1, where menuView2 sits.
     */
    public void gotoMall() {
        View v = menuView2.findViewById(R.id.tv_menu_mall);
        myOnClick(v);
        mPager.setCurrentItem(1);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request ReqCode.ADD_USER_CODE reloads the users in the
        // settings fragment.
        if (requestCode == ReqCode.ADD_USER_CODE && resultCode == RESULT_OK) {
            settingFragment.initUsers();
        }
    }

    /**
     * Because super is not called, the default step of finishing the activity on the back key
     * never runs, so back presses are ignored.
     */
    @Override
    public void onBackPressed() {
    }

}
