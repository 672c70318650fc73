// Stand-in for Tencent Bugly's com.tencent.bugly.beta.Beta (app upgrades): holds the texts and
// options the app sets; there is no upgrade server, so a check always finds no newer version and,
// for a manual, non-silent check, says so with the "latest version" toast as the SDK does.
package com.tencent.bugly.beta;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.bugly.Bugly;

public class Beta {

    public static int upgradeDialogLayoutId;
    public static boolean autoCheckUpgrade = true;

    public static String strToastYourAreTheLatestVersion = "你已经是最新版了";
    public static String strToastCheckUpgradeError = "检查新版本失败，请稍后重试";
    public static String strToastCheckingUpgrade = "正在检查，请稍候...";
    public static String strNotificationDownloading = "正在下载";
    public static String strNotificationClickToView = "点击查看";
    public static String strNotificationClickToInstall = "点击安装";
    public static String strNotificationClickToRetry = "点击重试";
    public static String strNotificationDownloadSucc = "下载完成";
    public static String strNotificationDownloadError = "下载失败";
    public static String strNotificationHaveNewVersion = "有新版本";
    public static String strNetworkTipsMessage = "你已切换到移动网络，是否继续当前下载？";
    public static String strNetworkTipsTitle = "网络提示";
    public static String strNetworkTipsConfirmBtn = "继续下载";
    public static String strNetworkTipsCancelBtn = "取消";
    public static String strUpgradeDialogVersionLabel = "版本";
    public static String strUpgradeDialogFileSizeLabel = "包大小";
    public static String strUpgradeDialogUpdateTimeLabel = "更新时间";
    public static String strUpgradeDialogFeatureLabel = "更新说明";
    public static String strUpgradeDialogUpgradeBtn = "立即更新";
    public static String strUpgradeDialogInstallBtn = "安装";
    public static String strUpgradeDialogRetryBtn = "重试";
    public static String strUpgradeDialogContinueBtn = "继续";
    public static String strUpgradeDialogCancelBtn = "下次再说";

    /** Upgrade checks made so far (the stand-in's record of what the app asked). */
    public static int checkCount;

    /**
     * @param isManual  the user asked for the check
     * @param isSilence show nothing
     */
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        checkCount++;
        final Context context = Bugly.getRunningContext();
        if (context == null || !isManual || isSilence) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, strToastYourAreTheLatestVersion, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
