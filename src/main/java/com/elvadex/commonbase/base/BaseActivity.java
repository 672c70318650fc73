/*
 * Base screen that fixes the setup and teardown order for every subclass. The final onCreate
 * applies the Android 8.0 orientation workaround and sets the layout from getLayoutResId. It then
 * colors the status bar, registers with EventBus when the class carries BindEventBus, registers a
 * connectivity receiver, calls initView before initData, and adds the screen to AppManager;
 * onDestroy dismisses dialogs and undoes each registration. The dialog helpers share ibuilder and
 * customDialog, each call replacing both, and the loading helpers keep at most one progress dialog
 * in loadingStyleDialog.
 */
package com.elvadex.commonbase.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.R;
import com.elvadex.commonbase.annotation.BindEventBus;
import com.elvadex.commonbase.manager.AppManager;
import com.elvadex.commonbase.receiver.NetworkChangeReceiver;
import com.elvadex.commonbase.util.EventBusHelper;
import com.elvadex.commonbase.util.SPUtils;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.CustomDialog;
import com.elvadex.commonbase.widget.CustomProgressDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Activity基类
 * 独立模块，BaseActivity
 */
public abstract class BaseActivity extends AppCompatActivity{
    /**
     * Holds only the most recently shown dialog, since every show helper overwrites it, and
     * onDestroy dismisses just this one.
     */
    public CustomDialog customDialog=null;
    public CustomDialog.Builder ibuilder;

    public CustomProgressDialog loadingStyleDialog;
    protected Context mContext;
    /**
     * Wall-clock milliseconds of the last onPause; the onPause flag is true from onPause until the
     * next onResume.
     */
    public long lastTime;
    public boolean onPause=false;
    private NetworkChangeReceiver receiver;

    protected abstract int getLayoutResId();

    /**
     * Called once from onCreate after the content view, status bar and receiver are set up, so
     * views can be looked up here.
     */
    protected abstract void initView();

    /**
     * Optional hook run right after initView; BaseMVPActivity creates its presenter here, so the
     * presenter does not exist yet during initView.
     */
    protected void initData() {}

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Android 8.0 rejects a fixed orientation on translucent or floating activities. On that
        // API level only, the stored orientation is reset to SCREEN_ORIENTATION_UNSPECIFIED.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }

        // The reset above runs before super.onCreate because the platform performs its orientation
        // check there.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        mContext = this;
        setStatusBarColor();

        //判断是否注册EventBus
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusHelper.register(this);
        }


        registerNetworkChangeReceiver();

        initView();
        initData();
        // Added last, so a screen whose initView or initData throws is never added to AppManager.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPause=false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPause=true;
        lastTime=System.currentTimeMillis();
    }

    /**
     * Reaches Activity's private mActivityInfo by reflection and sets its screenOrientation to
     * unspecified; returns true on success, or prints the exception and returns false.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Looks up the internal Window styleable array, resolves it against this activity's theme and
     * calls the hidden static ActivityInfo.isTranslucentOrFloating on it. Any reflection failure
     * is printed and yields false, so the workaround is then skipped.
     */
    private boolean isTranslucentOrFloating() {
        boolean result = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            try {
                result = (boolean) m.invoke(null, ta);
            } finally {
                // Recycled in finally so the TypedArray is returned even when invoke throws.
                ta.recycle();
            }
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On Android 8.0 with a translucent or floating theme, orientation requests are dropped
        // without error.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    public void setStatusBarColor() {
        // Called from onCreate; it is public and not final, so a subclass may override it to
        // change the color.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary), 0);
        StatusBarUtil.setDarkMode(this);
    }
    private void registerNetworkChangeReceiver() {
        // Each screen gets its own receiver listening for CONNECTIVITY_ACTION, which onDestroy
        // unregisters and releases.
        receiver = new NetworkChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Dialogs owned by this screen are dismissed first and their references cleared.
        hideBaseLoading();
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
        super.onDestroy();
        // 释放资源
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver.onDestroy();
            receiver = null;
        }
        //判断是否取消注册EventBus
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusHelper.unregister(this);
        }
        // Removes this screen from AppManager, pairing the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
    /**
     * 将点击事件绑定到多个View对象
     *
     * @param l 点击监听器
     * @param views 控件对象
     */
    public void bindOnClick(View.OnClickListener l, View... views) {
        // Null entries are skipped; every non-null view gets the same listener.
        for (View view : views) {
            if (view == null) {
                continue;
            }

            view.setOnClickListener(l);
        }
    }

    /**
     * 设置状态栏文字颜色
     * @param window 当前页面的Window对象
     * @param isBlack isBlack是否修改为黑色
     */
    public void setStatusBarTextColor(Window window, boolean isBlack) {
        View decorView = window.getDecorView();
        // LAYOUT_STABLE is always added; below API 23 the light flag is left untouched, so only
        // that flag changes there.
        int vis = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isBlack) {
                // The light status bar flag makes the system draw dark status bar text and icons.
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(vis);
    }
    public void showBaseLoading() {
        // Both shortcuts pass -1 as the text resource.
        showBaseLoading(false, -1);
    }

    public void showBaseLoading(boolean cancelable) {
        showBaseLoading(cancelable, -1);
    }

    public void showBaseLoading(boolean cancelable, int str) {
        try {
            // Dismisses any earlier loading dialog first, so at most one is referenced; failures
            // to create or show it are printed and ignored.
            hideBaseLoading();
            loadingStyleDialog = new CustomProgressDialog(this, cancelable, str);
            loadingStyleDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideBaseLoading() {
        if (loadingStyleDialog != null) {
            loadingStyleDialog.dismiss();
            loadingStyleDialog = null;
        }
    }

    public void showDoubleBtnDialog(int title, String str, int leftstr, int rightstr, int leftColor, int rightColor, DialogInterface.OnClickListener listener) {
        // A title of -1 gives an empty title; the other overloads that take an int title pass it
        // straight to getString.
        String titles = title == -1 ? "" : getString(title);
        ibuilder = new CustomDialog.Builder(this, titles, str, CustomDialog.DIALOG_TYPE.DOUBLE_BTN,R.style.CustomDialog);
        // Right text and color go to the positive button, left text and color to the negative one.
        ibuilder.setPositive_btnText(getString(rightstr)).setNegative_btnText(getString(leftstr)).setBtnClickListener(listener).setPositiveBtnColor(rightColor).setNegativeBtnColor(leftColor);
        customDialog =ibuilder.create();
        customDialog.show();
    }

    public void showDoubleBtnDialog(String strContent, int negative_btnText, int positive_btnText, DialogInterface.OnClickListener listener) {
        this.showDoubleBtnDialog(strContent, negative_btnText, positive_btnText, true, listener);
    }

    public void showDoubleBtnDialog(String strContent, int negative_btnText, int positive_btnText,boolean isCancelable
            , DialogInterface.OnClickListener listener) {
        ibuilder = new CustomDialog.Builder(this, "", strContent
                , CustomDialog.DIALOG_TYPE.DOUBLE_BTN,R.style.CustomDialog);
        ibuilder.setPositive_btnText(getString(positive_btnText))
                .setNegative_btnText(getString(negative_btnText))
                .setBtnClickListener(listener);
        customDialog = ibuilder.create();
        // isCancelable is handed to setOnBackPressed; the shorter overload passes true.
        customDialog.setOnBackPressed(isCancelable);
        customDialog.show();
    }

    public void showDoubleBtnDialog(String title,String strContent, int negative_btnText, int positive_btnText, DialogInterface.OnClickListener listener) {
        ibuilder = new CustomDialog.Builder(this, title, strContent
                , CustomDialog.DIALOG_TYPE.DOUBLE_BTN,R.style.CustomDialog);
        ibuilder.setPositive_btnText(getString(positive_btnText))
                .setNegative_btnText(getString(negative_btnText))
                .setBtnClickListener(listener);
        customDialog = ibuilder.create();
        customDialog.show();
    }


    public void showDoubleBtnDialog(String title,String strContent, int negative_btnText, int positive_btnText,int positiveTextColor, DialogInterface.OnClickListener listener) {
        ibuilder = new CustomDialog.Builder(this, title, strContent
                , CustomDialog.DIALOG_TYPE.DOUBLE_BTN,R.style.CustomDialog);
        ibuilder.setPositive_btnText(getString(positive_btnText))
                .setNegative_btnText(getString(negative_btnText))
                .setPositiveTextColor(positiveTextColor)
                .setBtnClickListener(listener);
        customDialog = ibuilder.create();
        customDialog.show();
    }
    public void showDoubleBtnDialog(String title,String strContent,DialogInterface.OnClickListener listener) {
        ibuilder = new CustomDialog.Builder(this, title, strContent
                , CustomDialog.DIALOG_TYPE.DOUBLE_BTN,R.style.CustomDialog);
        ibuilder.setBtnClickListener(listener);
        customDialog = ibuilder.create();
        customDialog.show();
    }

    public void showDoubleBtnDialog(String strContent, int positive_btnText, int positiveTextColor,int positiveBtnColor, DialogInterface.OnClickListener listener) {
        ibuilder = new CustomDialog.Builder(this, "", strContent
                , CustomDialog.DIALOG_TYPE.DOUBLE_BTN,R.style.CustomDialog);
        ibuilder.setPositive_btnText(getString(positive_btnText))
                .setPositiveBtnColor(positiveBtnColor)
                .setPositiveTextColor(positiveTextColor)
                .setBtnClickListener(listener);
        customDialog = ibuilder.create();
        customDialog.show();
    }

    public void showSingleBtnDialog(int title, String str, int positive_btnText, int color, DialogInterface.OnClickListener listener) {
        ibuilder = new CustomDialog.Builder(this, getString(title), str
                , CustomDialog.DIALOG_TYPE.SINGLE_BTN,R.style.CustomDialog);
        ibuilder.setPositive_btnText(getString(positive_btnText))
                .setBtnClickListener(listener).setPositiveBtnColor(color);
        customDialog =ibuilder.create();
        customDialog.show();
    }

    public void showSingleBtnDialog(String strContent, int positive_btnText, DialogInterface.OnClickListener listener) {
        ibuilder = new CustomDialog.Builder(this, "", strContent
                , CustomDialog.DIALOG_TYPE.SINGLE_BTN,R.style.CustomDialog);
        ibuilder.setPositive_btnText(getString(positive_btnText))
                .setBtnClickListener(listener);
        customDialog = ibuilder.create();
        customDialog.show();
    }

    public void showSingleBtnDialog(String title,String strContent, int positive_btnText, DialogInterface.OnClickListener listener
            , boolean isCancelable) {
        ibuilder = new CustomDialog.Builder(this, title, strContent
                , CustomDialog.DIALOG_TYPE.SINGLE_BTN,R.style.CustomDialog);
        ibuilder.setPositive_btnText(getString(positive_btnText))
                .setBtnClickListener(listener);
        customDialog = ibuilder.create();
        customDialog.setOnBackPressed(isCancelable);
        customDialog.show();
    }


    public void showSingleBtnDialog(String strContent, int positive_btnText, boolean isFlag, DialogInterface.OnClickListener listener) {
        ibuilder = new CustomDialog.Builder(this, "", strContent
                , CustomDialog.DIALOG_TYPE.SINGLE_BTN,R.style.CustomDialog);
        ibuilder.setPositive_btnText(getString(positive_btnText))
                .setBtnClickListener(listener)
                .setShowCloseView(isFlag);
        customDialog = ibuilder.create();
        customDialog.show();
    }

    /**
     * 有cb
     * @param cbVisible cb 的可见性
     */
    public void showDoubleBtnDialog(int title, String str, int leftstr, int rightstr, int leftColor, int rightColor
            , DialogInterface.OnClickListener listener,int cbVisible) {
        ibuilder = new CustomDialog.Builder(this, getString(title), str, CustomDialog.DIALOG_TYPE.DOUBLE_BTN,R.style.CustomDialog);
        ibuilder.setPositive_btnText(getString(rightstr))
                .setNegative_btnText(getString(leftstr))
                .setBtnClickListener(listener)
                .setPositiveBtnColor(rightColor)
                .setNegativeBtnColor(leftColor);
        customDialog = ibuilder.create();
        // The checkbox visibility is set on the builder's view after create(); cbVisible is a View
        // visibility constant such as View.GONE.
        ibuilder.getCb().setVisibility(cbVisible);
        customDialog.show();
    }

    public void showThreeBtnDialog(int title,String content
            ,int left_btnText,int middle_btnText ,int right_btnText
            , int left_btnColor,int middle_btnColor,int right_btnColor
            , int dialogLayout
            , DialogInterface.OnClickListener listener){
        // Resolves the title resource and delegates to the String overload.
        showThreeBtnDialog(
                getString(title), content
                , left_btnText,middle_btnText,right_btnText
                , left_btnColor, middle_btnColor,right_btnColor
                ,dialogLayout
                , listener
                );
    }
    public void showThreeBtnDialog(String title, String content
            ,int left_btnText,int middle_btnText ,int right_btnText
            , int left_btnColor,int middle_btnColor,int right_btnColor
            , int dialogLayout
            , DialogInterface.OnClickListener listener) {
        ibuilder = new CustomDialog.Builder(this, title, content
                , CustomDialog.DIALOG_TYPE.THREE_BTN,R.style.CustomDialog,dialogLayout);
        // Right maps to positive, left to negative and middle to neutral, for both text and color;
        // dialogLayout is passed through to the builder.
        ibuilder.setPositive_btnText(getString(right_btnText))
                .setNegative_btnText(getString(left_btnText))
                .setNeutral_btnText(getString(middle_btnText))
                .setBtnClickListener(listener)
                .setPositiveBtnColor(right_btnColor)
                .setNegativeBtnColor(left_btnColor)
                .setNeutralBtnColor(middle_btnColor);
        customDialog = ibuilder.create();
        customDialog.show();
    }
    /**
     * @param errcode 70000 token 验证失败，其它为 token 过期
     */
    public void tokenFail(int errcode) {
        // Example: errcode 70000 shows token_fail, and any other code, such as 70001, shows
        // token_timeout.
        String errMsg=getString(errcode==70000?R.string.token_fail:R.string.token_timeout);
        showSingleBtnDialog(getString(R.string.tips), errMsg, R.string.relogin,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int witch) {
                        // Closes every screen in AppManager and stores autoLogin as false through
                        // SPUtils before opening login. The trailing false is passed to
                        // setOnBackPressed.
                        AppManager.getAppManager().finishAllActivity();
                        SPUtils.put(getApplicationContext(), "autoLogin", false);
                        gotoLogin();
                    }
                }, false);
    }

    /**
     * token 失效
     */
    public void gotoLogin() {
        // Navigates by ARouter path, so the login screen must be registered under
        // /user/LoginActivity.
        ARouter.getInstance()
                .build("/user/LoginActivity")
                .navigation();
    }
}
