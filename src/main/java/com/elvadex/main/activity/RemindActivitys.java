/*
 * Switches between an alarm tab and a schedule tab with a RadioGroup. It shows the matching
 * fragment in fl_content and sets the title to match. onCheckedChanged creates each fragment on
 * first selection and hands it to switchContent. switchContent hides the fragment held in
 * curFragment and adds or shows the new one. onResume picks the timing tab while nothing has been
 * shown yet.
 */
package com.elvadex.main.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.main.R;
import com.elvadex.main.contract.HealthContract;
import com.elvadex.main.fragment.remind.AlarmFragment;
import com.elvadex.main.fragment.remind.ScheduleFragment;
import com.elvadex.main.presenter.MainPresenter;

public class RemindActivitys extends BaseMVPActivity<MainPresenter> implements HealthContract.View, RadioGroup.OnCheckedChangeListener {


    private static final String TAG = "RemindActivity";

    private NavigationBar navigationBar;

    private FragmentManager mFragmentMan;

    /**
     * Null until a tab is first selected; onResume relies on that to choose the starting tab.
     */
    private Fragment curFragment;

    private RadioButton timingRadioButton;

    private RadioGroup radioGroup;

    private AlarmFragment alarmFragment;

    private ScheduleFragment scheduleFragment;


    private View imgCamera;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_remind;
    }

    @Override
    protected MainPresenter createPresenter() {
        return null;
    }


    @Override
    protected void initView() {

        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.tab_schedule);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onNavRightBnClicked() {

            }
        });
        mFragmentMan = getSupportFragmentManager();

        radioGroup = findViewById(R.id.radioGroup);
        timingRadioButton = radioGroup.findViewById(R.id.tab_timing);
        radioGroup.setOnCheckedChangeListener(this);

    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking the timing button, when it changes the checked state, fires onCheckedChanged
        // and shows the alarm fragment. Later resumes skip this because curFragment is set by
        // then.
        if (curFragment == null)
            timingRadioButton.setChecked(true);
    }


    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each fragment is created once and reused, so switching back shows the same instance with
        // its state, while the title follows the selected tab.
        if (checkedId == R.id.tab_timing) {

            if (alarmFragment == null)
                alarmFragment = new AlarmFragment();
            navigationBar.setTitle(R.string.tab_timing);
            switchContent(curFragment, alarmFragment);
        } else if (checkedId == R.id.tab_schedule) {
            if (scheduleFragment == null)
                scheduleFragment = new ScheduleFragment();
            navigationBar.setTitle(R.string.tab_schedule);
            switchContent(curFragment, scheduleFragment);
        }

    }


    /**
     * Does nothing if to is already current; otherwise it hides from and either adds to on first
     * use or shows it again. For example, timing, schedule, timing gives: add alarm; hide alarm
     * and add schedule; hide schedule and show alarm.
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
}
