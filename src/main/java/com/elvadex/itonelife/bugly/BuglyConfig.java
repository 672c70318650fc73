/*
 * Configures the Bugly upgrade library at startup. It replaces the Beta upgrade dialog's layout
 * and its dialog, toast, notification and network-tip texts with the app's own string resources.
 * It then turns off automatic upgrade checks and initialises Bugly.
 */
package com.elvadex.itonelife.bugly;

import android.content.Context;

import com.elvadex.itonelife.MainApp;
import com.elvadex.itonelife.R;
import com.tencent.bugly.Bugly;

public class BuglyConfig {

    /**
     * The Beta settings are static fields, set before Bugly.init so that they are in place when
     * the library starts.
     */
    public static void initBugly(Context context) {
        // Replaces the library's built-in upgrade dialog layout with the app's own.
        com.tencent.bugly.beta.Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;
        com.tencent.bugly.beta.Beta.strUpgradeDialogInstallBtn = getString(R.string.install);
        com.tencent.bugly.beta.Beta.strToastYourAreTheLatestVersion =
                getString(R.string.your_are_the_latest_version);
        com.tencent.bugly.beta.Beta.strToastCheckUpgradeError =
                getString(R.string.check_upgrade_error);
        com.tencent.bugly.beta.Beta.strToastCheckingUpgrade =
                getString(R.string.checking_upgrade);
        com.tencent.bugly.beta.Beta.strNotificationDownloading = getString(R.string.downloading);
        com.tencent.bugly.beta.Beta.strNotificationClickToView =
                getString(R.string.click_to_view);
        com.tencent.bugly.beta.Beta.strNotificationClickToInstall =
                getString(R.string.click_to_install);
        com.tencent.bugly.beta.Beta.strNotificationClickToRetry =
                getString(R.string.click_to_retry);
        com.tencent.bugly.beta.Beta.strNotificationDownloadSucc = getString(R.string.download_succ);
        com.tencent.bugly.beta.Beta.strNotificationDownloadError =
                getString(R.string.download_error);
        com.tencent.bugly.beta.Beta.strNotificationHaveNewVersion =
                getString(R.string.have_new_version);
        com.tencent.bugly.beta.Beta.strNetworkTipsMessage = getString(R.string.network_tips_message);
        com.tencent.bugly.beta.Beta.strNetworkTipsTitle = getString(R.string.network_tips_title);
        com.tencent.bugly.beta.Beta.strNetworkTipsConfirmBtn =
                getString(R.string.continue_downloading);
        com.tencent.bugly.beta.Beta.strNetworkTipsCancelBtn = getString(R.string.cancel);
        com.tencent.bugly.beta.Beta.strUpgradeDialogVersionLabel = getString(R.string.version_label);
        com.tencent.bugly.beta.Beta.strUpgradeDialogFileSizeLabel =
                getString(R.string.file_size_label);
        com.tencent.bugly.beta.Beta.strUpgradeDialogUpdateTimeLabel =
                getString(R.string.update_time_label);
        com.tencent.bugly.beta.Beta.strUpgradeDialogFeatureLabel =
                getString(R.string.feature_label);
        com.tencent.bugly.beta.Beta.strUpgradeDialogUpgradeBtn = getString(R.string.upgrade);
        com.tencent.bugly.beta.Beta.strUpgradeDialogRetryBtn = getString(R.string.retry);
        com.tencent.bugly.beta.Beta.strUpgradeDialogContinueBtn =
                getString(R.string.continue_txt);
        com.tencent.bugly.beta.Beta.strUpgradeDialogCancelBtn = getString(R.string.next_time);
        // With auto-check off, no upgrade check runs at init; a check runs only when one is
        // requested.
        com.tencent.bugly.beta.Beta.autoCheckUpgrade = false;
        // The third argument is the debug flag; false leaves the library's debug mode off.
        Bugly.init(context, "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Resolves strings through MainApp.getAppContext() rather than initBugly's context argument,
     * so that context must already be available when initBugly runs.
     */
    private static String getString(int resId) {
        return MainApp.getAppContext().getString(resId);
    }

}
