/*
 * Full-screen activity that shows one camera's live view in a PlayView. It reads the device id,
 * account and password from the launching intent, gives the view the shared IPCameraPTZ from
 * IPCameraManager and registers it for video frames. onDestroy unregisters the view again.
 */
package com.elvadex.camerview;

import android.content.Intent;
import android.view.WindowManager;

import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.monitor.R;

public class FullMonitorActivity extends BaseActivity {
    private PlayView playView;
    private String did;
    private String password = null;
    private String account = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.full_monitor;
    }

    @Override
    protected void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //去除状态栏显示
        playView = findViewById(R.id.play_view);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        did = intent.getStringExtra("id");
        account = intent.getStringExtra("account");
        password = intent.getStringExtra("password");

        playView.initDeviceInfo(did, account, password);
        playView.setIpCameraPTZ(IPCameraManager.ipCameraPTZ);
        // Registers for frames directly instead of calling start, so this screen sends no connect
        // command.
        playView.addInterceptor();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playView.removeInterceptor();
    }
}
