/*
 * Hosts three child views (day, week and month) and swaps between them as the radio group's
 * checked tab changes. Each child is created on first selection with the same int that was passed
 * to newInstance, then kept. Children are hidden, not removed, in the child fragment manager.
 * initView must run first, because it sets the manager and the listener. onResume checks the day
 * tab while nothing is shown yet, so that tab becomes the default. onSelectDate passes a chosen
 * date to the day child, but only once that child exists.
 */
package com.elvadex.health.fragment.sport;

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
import com.elvadex.health.presenter.SportPresenter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SportFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SportFragment extends BaseMVPFragment<SportPresenter> implements RadioGroup.OnCheckedChangeListener {
    private AppCache appCache = AppCache.getInstance();
    private static final String ARG_PARAM1 = "param1";

    private RadioGroup radioGroup;
    private RadioButton dayRadioButton;
    /**
     * The child now shown. It is null until the first switchContent, and onResume uses that null
     * to choose the default tab.
     */
    private Fragment curFragment;
    private FragmentManager mFragmentMan;
    /**
     * Each child is built on first use and then reused, so moving back to a tab shows the same
     * instance again.
     */
    private DaySportFragment daySportFragment;
    private WeekSportFragment weekSportFragment;
    private MonthSportFragment monthSportFragment;

    public SportFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SportFragment.
     */
    public static SportFragment newInstance(int param1) {
        SportFragment fragment = new SportFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected SportPresenter createPresenter() {
        return new SportPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sport;
    }

    @Override
    protected void initView(View rootView) {
        mFragmentMan = getChildFragmentManager();
        radioGroup = rootView.findViewById(R.id.radioGroup);
        dayRadioButton = rootView.findViewById(R.id.tab_day);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A later resume leaves the user's tab as it was, because curFragment is already set by
        // then.
        if (this.curFragment == null) {
            dayRadioButton.setChecked(true);
        }
    }

    @Override
    public void onError(int errcode, String errmsg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.tab_day) {
            if (daySportFragment == null) {
                // The int stored under "param1" by newInstance goes on to the child unchanged.
                daySportFragment = DaySportFragment.newInstance(getArguments().getInt("param1"));
            }
            switchContent(curFragment, daySportFragment);
        } else if (checkedId == R.id.tab_week) {
            if (weekSportFragment == null) {
                weekSportFragment = WeekSportFragment.newInstance(getArguments().getInt("param1"));
            }
            switchContent(curFragment, weekSportFragment);
        } else if (checkedId == R.id.tab_month) {
            if (monthSportFragment == null) {
                monthSportFragment = MonthSportFragment.newInstance(getArguments().getInt("param1"));
            }
            switchContent(curFragment, monthSportFragment);
        }
    }

    public void switchContent(Fragment from, Fragment to) {
        // Selecting the tab already shown does nothing, which avoids a transaction that would only
        // hide and show the same fragment. curFragment is set before the commit, so the next call
        // compares against the new target.
        if (curFragment == null || curFragment != to) {
            curFragment = to;
            FragmentTransaction transaction = mFragmentMan.beginTransaction();
            // A child added earlier is only shown again. A new one is added into fl_content, and
            // in both paths the previous child is hidden.
            if (to == null || to.isAdded()) {
                if (from != null) {
                    transaction.hide(from);
                }
                transaction.show(to).commit();
            } else {
                if (from != null) {
                    transaction.hide(from);
                }
                transaction.add(R.id.fl_content, to).commit();
            }
        }
    }

    /**
     * Dates before the day child is first created are not kept, because that child does not exist
     * yet.
     */
    public void onSelectDate(int year, int month, int date) {
        if (null != daySportFragment) {
            daySportFragment.updateDate(year, month, date);
        }
    }
}
