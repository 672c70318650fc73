// Stand-in for Mob's com.mob.MobSDK: holds the user's answer to the privacy policy (the real SDK
// reports it to Mob's server; there is no server here) and reports completion to the callback.
package com.mob;

public class MobSDK {

    private static volatile Boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    /** The answer last submitted, or null when none was. */
    public static Boolean getPolicyGrantResult() {
        return policyGranted;
    }
}
