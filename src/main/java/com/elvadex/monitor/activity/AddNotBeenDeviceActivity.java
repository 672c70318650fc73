/*
 * First step of connecting a device. next runs a LAN search through the IOTC API in an AsyncTask,
 * with the base loading indicator shown meanwhile. The first device found is passed by its UID to
 * the step-2 screen, and this screen then closes. When nothing is found, the indicator is hidden
 * and the user stays here.
 */
package com.elvadex.monitor.activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.monitor.R;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.st_LanSearchInfo2;

@Route(path = "/monitor/AddNotBeenDeviceActivity")
public class AddNotBeenDeviceActivity extends BaseActivity {

    private NavigationBar navigationBar;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_not_been_device;
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.connect_device);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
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
    }

    public void next(View v) {
        new LanSearchTask().execute();
    }

    private void gotoAddNotBeenStep2(st_LanSearchInfo2 lanSearchInfo2) {
        ARouter.getInstance().build("/monitor/AddNotBeenDeviceStep2Activity")
                .withString("device_id", new String(lanSearchInfo2.UID))
                .navigation();
        // Finishing here means that going back from step 2 does not return to this screen.
        finish();
    }

    private class LanSearchTask extends AsyncTask<Void, Void, st_LanSearchInfo2[]> {
        @Override
        protected st_LanSearchInfo2[] doInBackground(Void... voids) {
            // doInBackground runs off the UI thread, so the search does not stall the screen.
            return IOTCAPIs.IOTC_Lan_Search2_Ex(new int[]{1}, 5000, 2);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showBaseLoading();
        }

        @Override
        protected void onPostExecute(st_LanSearchInfo2[] results) {
            hideBaseLoading();

            // Only the first result is used. A null or empty result gives no feedback beyond
            // hiding the loading indicator.
            if (results != null && results.length > 0) {
                st_LanSearchInfo2 result = results[0];
                gotoAddNotBeenStep2(result);
            }
        }
    }

}
