/*
 * Shows the power-settings screen, with a title bar and two RecyclerViews for rooms and devices,
 * and a PowerPresenter created through the base MVP activity.
 */
package com.elvadex.main.activity;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.main.R;
import com.elvadex.main.contract.PowerContract;
import com.elvadex.main.presenter.PowerPresenter;

public class EditPowerActivity extends BaseMVPActivity<PowerPresenter> implements PowerContract.View{
    private NavigationBar navigationBar;
    private RecyclerView rvRooms, rvDevices;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_power;
    }
    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
        rvRooms = findViewById(R.id.rv_rooms);
        rvDevices = findViewById(R.id.rv_devices);
        navigationBar.setTitle(R.string.setting_power);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                // Reports RESULT_CANCELED to the caller when the screen is left through the back
                // button.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
            @Override
            public void onNavRightBnClicked() {
            }
        });

    }

    @Override
    protected PowerPresenter createPresenter() {
        return new PowerPresenter();
    }

    /**
     * Both loading callbacks are empty, so presenter requests show no progress indicator on this
     * screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
