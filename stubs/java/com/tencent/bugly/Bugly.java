// Stand-in for Tencent Bugly's com.tencent.bugly.Bugly (crash reporting + Beta upgrades). There is
// no Bugly server here: init only records the app's registration so Beta and CrashReport know
// Bugly is running; no thread or network is started.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    static Context applicationContext;
    static String appId;
    static boolean enable;

    public static synchronized void init(Context context, String appId, boolean isDebug) {
        Context app = context.getApplicationContext();
        Bugly.applicationContext = app != null ? app : context;
        Bugly.appId = appId;
        Bugly.enable = true;
    }

    /** The context given to init while Bugly is running, else null. */
    public static synchronized Context getRunningContext() {
        return enable ? applicationContext : null;
    }

    /** Called by CrashReport.closeBugly. */
    public static synchronized void close() {
        enable = false;
    }
}
