/*
 * Shows the about screen: the app version, a back button, and public handlers that each take a
 * View. Three handlers open the agreement, privacy and instructions pages through one ARouter
 * route, one opens the dialer and one starts an email. A long press on the app icon opens the
 * system details page for this package.
 */
package com.elvadex.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.util.AppUtil;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.main.R;

public class AboutActivity extends BaseActivity {
    private TextView textView;
    private NavigationBar navigationBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
        textView = findViewById(R.id.tv_app_version);
        // The version name comes from AppUtil for the application context.
        textView.setText(AppUtil.getVersionName(getApplicationContext()));
        navigationBar.setTitle(R.string.about);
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

        // Returning false leaves the long click unconsumed, so the view's other touch handling
        // still runs after settings are opened.
        findViewById(R.id.iv_app_icon).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                toSelfSetting();
                return false;
            }
        });


    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    public void serviceAgreement(View view) {
        // The three page handlers share one route and differ only in the string resource id sent
        // as the int extra "action", which tells the target screen which page to show.
        ARouter.getInstance().build("/main/BaseHtmlActivity").withInt("action", R.string.user_agreement).navigation();
    }

    public void privacyPolicy(View view) {
        ARouter.getInstance().build("/main/BaseHtmlActivity").withInt("action", R.string.privacy_policy).navigation();
    }

    public void instructions(View view) {
        ARouter.getInstance().build("/main/BaseHtmlActivity").withInt("action", R.string.instructions).navigation();
    }

    public void callService(View view) {
        // ACTION_DIAL opens the dialer with the service number filled in; the user still has to
        // place the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.service_phone))));
    }

    public void sendFeedbackEmail(View view) {
        // ACTION_SENDTO with a mailto: URI offers only email apps, with the feedback address
        // prefilled.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email))));
    }

    /**
     * 本应用信息
     */
    public void toSelfSetting() {
        Intent mIntent = new Intent();
        // The settings page belongs to another app, so it is started as a new task.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // GINGERBREAD and up open this package's details screen through a package: URI. Older
        // releases address the settings class directly and pass the package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            mIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            mIntent.setAction(Intent.ACTION_VIEW);
            mIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            mIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }

        startActivity(mIntent);
    }
}
