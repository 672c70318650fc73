// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport: closeBugly stops Bugly
// (nothing is reported anywhere, there is no crash server here).
package com.tencent.bugly.crashreport;

import com.tencent.bugly.Bugly;

public class CrashReport {

    public static void closeBugly() {
        Bugly.close();
    }
}
