/*
 * Hosts the day, week and month sleep views behind a radio group, each created with the device id
 * from this fragment's param1 argument. A tab's child fragment is built the first time that tab is
 * selected and added to fl_content through the child fragment manager. After that it is only
 * hidden and shown, so each instance and its state persist across tab switches. onResume checks
 * the day tab the first time through, which fires onCheckedChanged and shows the day view.
 * onSelectDate forwards a picked date to the day view once that view exists.
 */
package com.elvadex.health.fragment.sleep;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.health.R;
import com.elvadex.health.presenter.SleepPresenter;

public class SleepFragment extends BaseMVPFragment<SleepPresenter> implements RadioGroup.OnCheckedChangeListener {


    private static final String ARG_PARAM1 = "param1";
    private AppCache appCache;
    /*成员变量*/
    private RadioGroup radioGroup;
    private RadioButton dayRadioButton;

    /**
     * The child currently shown; it is null until the first switch, and onResume uses that to pick
     * the day tab only once.
     */
    private Fragment curFragment;
    private FragmentManager mFragmentMan;

    private DaySleepFragment daySleepFragment;
    private WeekSleepFragment weekSleepFragment;
    private MonthSleepFragment monthSleepFragment;

    public SleepFragment() {
        appCache = AppCache.getInstance();
        // Required empty public constructor
    }

    /**
     * Use this factory: onCheckedChanged reads param1 from the arguments for every child it
     * creates.
     */
    public static SleepFragment newInstance(int param1) {
        SleepFragment fragment = new SleepFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SleepPresenter createPresenter() {
        return new SleepPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sport;
    }

    @Override
    protected void initView(View rootView) {
        // The child fragment manager is used so the tab fragments are nested inside this fragment.
        mFragmentMan = getChildFragmentManager();
        radioGroup = rootView.findViewById(R.id.radioGroup);
        dayRadioButton = rootView.findViewById(R.id.tab_day);
        radioGroup.setOnCheckedChangeListener(this);
    }


    @Override
    protected void initData() {


    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(int errcode, String errmsg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if(curFragment==null){
            // Checking the button fires onCheckedChanged, which creates and shows the day view.
            dayRadioButton.setChecked(true);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.tab_day) {
            // Each child is created once and stored, so later selections of the same tab reuse
            // that instance.
            if (daySleepFragment == null) {
                daySleepFragment = DaySleepFragment.newInstance(getArguments().getInt(ARG_PARAM1));
            }
            switchContent(curFragment, daySleepFragment);
        } else if (checkedId == R.id.tab_week) {
            if (weekSleepFragment == null) {
                weekSleepFragment = WeekSleepFragment.newInstance(getArguments().getInt(ARG_PARAM1));
            }
            switchContent(curFragment, weekSleepFragment);
        } else if (checkedId == R.id.tab_month) {
            if (monthSleepFragment == null) {
                monthSleepFragment = MonthSleepFragment.newInstance(getArguments().getInt(ARG_PARAM1));
            }
            switchContent(curFragment, monthSleepFragment);
        }
    }


    /**
     * 替换Fragment内容
     *
     * @param from
     * @param to
     */
    public void switchContent(Fragment from, Fragment to) {
        // Selecting the fragment already shown does nothing. curFragment is updated before the
        // transaction is built.
        if (curFragment == null || curFragment != to) {
            curFragment = to;
            FragmentTransaction transaction = mFragmentMan.beginTransaction();
            // A fragment not yet added is added into fl_content, and one already added is shown
            // again. In both cases the previous fragment is hidden, not removed.
            if (to != null && !to.isAdded()) {
                if (from != null) {
                    transaction.hide(from);
                }
                transaction.add(R.id.fl_content, to).commit();

            } else {
                if (from != null) {
                    transaction.hide(from);
                }
                transaction.show(to).commit();
            }
        }

    }

    /**
     * 选择了某个日期
     * @param year
     * @param monthOfYear
     * @param dayOfMonth
     */
    public void onSelectDate(int year, int monthOfYear, int dayOfMonth) {
        // Until the day tab has been shown once there is no day view, and the date is dropped.
        if(daySleepFragment!=null){
            daySleepFragment.updateDate(year, monthOfYear, dayOfMonth);
        }
    }



}
