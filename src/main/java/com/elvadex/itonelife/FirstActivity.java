/*
 * Startup screen that holds the user until the stored privacy-agreement flag turns true. initView
 * finishes at once when the activity is not its task's root. Otherwise it starts a background
 * thread that polls the flag once a second. Only if the flag is still false, it also starts a
 * second thread that waits one second and then asks mHandler to show the privacy popup. When
 * polling sees the flag set, it sends message 2, which reports the grant to the SDK, opens the
 * login route and finishes this activity.
 */
package com.elvadex.itonelife;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.util.SPUtils;
import com.elvadex.main.pop.PrivacyAgreementPopup;
import com.mob.MobSDK;

public class FirstActivity extends BaseActivity {


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_welcome;
    }

    /**
     * 当该Activity 是被带到前台（而非重新启动）时，直接finish() 掉该Activity 即可；
     */
    public void whetherDisplaySplashActivity() {
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }


    @Override
    protected void initView() {
        // A second launch on top of an existing task is closed here, so only the root instance
        // runs the polling and popup threads.
        if (!this.isTaskRoot()) {
            finish();
            return;
        }
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        whetherDisplaySplashActivity();
        waitToMain();
        agreementDialog(1000);
    }

    /**
     * Created with the activity on the UI thread, so both worker threads can send it UI work: what
     * 1 shows the popup, and what 2 leaves for login.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                PrivacyAgreementPopup.getInstance().showPopupWindow();
            }
            if (msg.what == 2) {
                toGuideOrMain();
            }
        }
    };

    private void toGuideOrMain() {
        gotoLoginActivity();
        finish();
    }

    private void waitToMain() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isPrivacyAgreement = (boolean) SPUtils.get(getApplicationContext(), "is_privacy_agreement", false);
                // Rechecks the preference every 1000 ms and exits only when it reads true. A flag
                // already true at the start skips the loop and sends message 2 at once.
                while (!isPrivacyAgreement) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    isPrivacyAgreement = (boolean) SPUtils.get(getApplicationContext(), "is_privacy_agreement", false);
                    Log.i("print", "等待用户勾选同意协议");
                }
                Message message = Message.obtain();
                message.what = 2;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    private void agreementDialog(long millis) {
        // With agreement already given, no popup is scheduled, and waitToMain alone moves the user
        // on.
        boolean isPrivacyAgreement = (boolean) SPUtils.get(getApplicationContext(), "is_privacy_agreement", false);
        if (isPrivacyAgreement) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                }
                Message message = Message.obtain();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        }).start();
    }


    private void gotoLoginActivity() {
        // Reports the grant before navigating. This path is reached only after the agreement flag
        // was read as true.
        MobSDK.submitPolicyGrantResult(true, null);
        ARouter.getInstance().build("/user/LoginActivity").navigation();
        finish();
    }
}
