/*
 * Loads the session data after start-up, then hands over to the main screen. initData copies uid,
 * account and gwid from the presenter into AppCache, builds a new HTTP client and requests the
 * gateway list. onGatewayList sends the user to add a gateway when there is none. Otherwise it
 * keeps the cached gateway, or falls back to the first, and requests its MQTT details.
 * onGatewayMqttInfo starts the MQTT service and fires the device, room, TV, air, sector and camera
 * fetches. Only onDeviceList moves on to MainActivity, so the other fetches are not waited for.
 */
package com.elvadex.main.activity;

import android.content.Intent;
import android.os.Handler;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.http.RetrofitClient;
import com.elvadex.commonbase.manager.AppManager;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.main.R;
import com.elvadex.main.constants.ReqCode;
import com.elvadex.main.contract.InitDataContract;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.GatewayMqInfoResult;
import com.elvadex.main.entity.GatewayResult;
import com.elvadex.main.presenter.ControlPresenter;
import com.elvadex.main.presenter.InitDataPresenter;
import com.elvadex.monitor.presenter.MonitorPresenter;

import java.util.List;

public class InitDataActivity extends BaseMVPActivity<InitDataPresenter> implements InitDataContract.View {
    /**
     * AppCache is the shared holder; the gwid and admin flag written here are what later screens
     * read.
     */
    private AppCache appCache = AppCache.getInstance();
    /**
     * Created with the activity, so it posts to the main thread; exit uses it for the delayed
     * logout.
     */
    private Handler handler = new Handler();
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected InitDataPresenter createPresenter() {
        return new InitDataPresenter();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initData() {
        super.initData();
        BaseApplication application = (BaseApplication) getApplication();
        application.initSdk();
        int uid = presenter.getUid();
        int gwid = presenter.getGwid();
        appCache.setUid(uid);
        appCache.setTelphone(presenter.getAccount());
        appCache.setGwid(gwid);
        //创建网络连接
        RetrofitClient.getInstance().createNewOkHttpClient();
        //获取网关信息数据
        presenter.getGatewayList(presenter.getUid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ReqCode.ADD_GATEWAY_CODE is the request code from gotoAddGateway; leaving that screen
        // without RESULT_OK ends in exit().
        if (requestCode == ReqCode.ADD_GATEWAY_CODE) {
            if (resultCode == RESULT_OK) {
                // A newly added gateway comes back through onGatewayList, which then picks it or
                // the first entry.
                presenter.getGatewayList(presenter.getUid());
            } else {
                exit();
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onGatewayList(List<GatewayResult> data) {
        // Null or empty both mean the account has no gateway.
        if (data == null || data.size() <= 0) {
            gotoAddGateway();
            return;
        }
        int gwid = appCache.getGwid();
        boolean hasCache = false;
        // With cached gwid 5 and ids [3, 5], gateway 5 is kept and only the admin flag is
        // refreshed. With ids [3, 7], the fallback below switches to 3 and saves it in both the
        // presenter and the cache.
        for (GatewayResult gateway : data) {
            if (gwid == gateway.getId()) {
                hasCache = true;
                //更新云端权限管理员
                appCache.setAdmin(gateway.getRootUserId() == appCache.getUid());
                break;
            }
        }
        if (!hasCache) {
            GatewayResult gatewayResult = data.get(0);
            appCache.setAdmin(gatewayResult.getRootUserId() == appCache.getUid());
            presenter.setGwid(gatewayResult.getId());
            appCache.setGwid(gatewayResult.getId());
        }
        // Reads gwid from the cache so a fallback chosen above is used.
        presenter.getMqttInfo(appCache.getGwid());
    }

    @Override
    public void onGatewayMqttInfo(GatewayMqInfoResult result) {
        BaseApplication application = BaseApplication.getApplication();
        application.initMqttService(result.getIP(), result.getPort(),
                result.getUserName(), result.getPassword(), appCache.getGwid());
        //获取对应网关下设备房间数据
        ControlPresenter deviceRoomPresenter = new ControlPresenter();
        presenter.getDevices(appCache.getGwid());
        deviceRoomPresenter.getList(appCache.getGwid());
        deviceRoomPresenter.getMyTvList(appCache.getGwid());
        deviceRoomPresenter.getMyAirList(appCache.getGwid());
        presenter.getSectorList(appCache.getGwid());
        MonitorPresenter monitorPresenter = new MonitorPresenter();
        monitorPresenter.getCamera(appCache.getGwid());
    }

    @Override
    public void onDeviceList(List<GatewayDeviceResult> data) {
        // The list contents are ignored; any reply moves on.
        gotoMain();
    }

    public void gotoAddGateway() {
        ARouter.getInstance().build("/main/AddGatewayActivity")
                .navigation(this, ReqCode.ADD_GATEWAY_CODE);
    }

    public void gotoMain() {
        ARouter.getInstance().build("/main/MainActivity")
                .navigation();
        // Finishing removes this loader, so Back from MainActivity does not return to it.
        finish();
    }

    private void exit() {
        ToastUtil.makeTextShow(this, R.string.loadDataFail);
        // The 3000 ms delay leaves time for the failure toast before every activity is closed and
        // the login screen opens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppManager.getAppManager().finishAllActivity();
                ARouter.getInstance().build("/user/LoginActivity").navigation();
            }
        }, 3000);
    }
}
