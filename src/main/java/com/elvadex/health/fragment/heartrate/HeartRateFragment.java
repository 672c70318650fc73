/*
 * Hosts three child screens for one device's heart rate (day, week and month) and switches between
 * them with a radio group, keeping exactly one visible. The int argument given to newInstance is
 * read in onCheckedChanged and handed unchanged to whichever tab fragment is being created. On the
 * first resume nothing is shown yet, so the day button is checked; the group's listener then
 * creates the day fragment and passes it to switchContent. switchContent hides the current child
 * and shows or adds the target, while curFragment records which one is visible.
 */
package com.elvadex.health.fragment.heartrate;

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
import com.elvadex.health.presenter.HeartRatePresenter;

public class HeartRateFragment extends BaseMVPFragment<HeartRatePresenter> implements RadioGroup.OnCheckedChangeListener {

    private static final String ARG_PARAM1 = "param1";
    private AppCache appCache = AppCache.getInstance();

    private FragmentManager mFragmentMan;
    /**
     * The child fragment now visible, or null before the first tab has been selected; onResume
     * uses null to pick the day tab only once.
     */
    private Fragment curFragment;
    private DayHeartRateFragment dayHeartRateFragment;
    private WeekHeartRateFragment weekHeartRateFragment;
    private MonthHeartRateFragment monthHeartRateFragment;

    private RadioGroup radioGroup;
    private RadioButton dayRadioButton;

    public HeartRateFragment() {
    }

    public static HeartRateFragment newInstance(int param1) {
        HeartRateFragment fragment = new HeartRateFragment();
        Bundle args = new Bundle();

        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HeartRatePresenter createPresenter() {
        return new HeartRatePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_heart_rate;
    }

    @Override
    protected void initData() {
    }

    protected void initView(View view) {
        // The child manager nests the tab fragments inside this fragment, where they are added to
        // R.id.fl_content of this layout.
        mFragmentMan = getChildFragmentManager();
        radioGroup = view.findViewById(R.id.radioGroup);
        dayRadioButton = view.findViewById(R.id.tab_day);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking the day button fires the listener registered in initView, which shows the day
        // fragment; later resumes keep whichever tab was last chosen.
        if (null == curFragment) {
            dayRadioButton.setChecked(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab fragment is built once, on its first selection, and reused after that;
        // getArguments() must be non-null, so this fragment has to be created through newInstance.
        if (checkedId == R.id.tab_day) {
            if (null == dayHeartRateFragment) {
                dayHeartRateFragment = DayHeartRateFragment.newInstance(getArguments().getInt(ARG_PARAM1));
            }
            switchContent(curFragment, dayHeartRateFragment);
        } else if (checkedId == R.id.tab_week) {
            if (null == weekHeartRateFragment) {
                weekHeartRateFragment = WeekHeartRateFragment.newInstance(getArguments().getInt(ARG_PARAM1));
            }
            switchContent(curFragment, weekHeartRateFragment);
        } else if (checkedId == R.id.tab_month) {
            if (null == monthHeartRateFragment) {
                monthHeartRateFragment = MonthHeartRateFragment.newInstance(getArguments().getInt(ARG_PARAM1));
            }
            switchContent(curFragment, monthHeartRateFragment);
        }
    }

    public void switchContent(Fragment from, Fragment to) {
        // Selecting the fragment already on screen returns at once, so no empty transaction is
        // committed.
        if (curFragment != null && curFragment == to) {
            return;
        }
        // curFragment is updated before commit, so the next switch hides this target even if the
        // transaction is still pending.
        curFragment = to;
        FragmentTransaction transaction = mFragmentMan.beginTransaction();
        // A fragment that is already added is only shown again, so switching back keeps its view
        // and loaded data instead of rebuilding it.
        if (to == null || to.isAdded()) {
            if (from != null) {
                transaction.hide(from);
            }

            transaction.show(to).commit();
        } else {
            if (from != null) {
                transaction.hide(from);
            }
            // On its first visit the target is added to fl_content; the previous child is only
            // hidden, never removed.
            transaction.add(R.id.fl_content, to).commit();
        }
    }

    public void onSelectDate(int year, int monthOfYear, int dayOfMonth) {
        // The date reaches the day fragment only if the day tab has been opened at least once;
        // otherwise it is dropped.
        if (null != dayHeartRateFragment) {
            dayHeartRateFragment.updateDate(year, monthOfYear, dayOfMonth);
        }
    }
}
