// Stand-in for Mob's com.mob.OperationCallback: the result callback taken by
// MobSDK.submitPolicyGrantResult.
package com.mob;

public abstract class OperationCallback<T> {

    public void onComplete(T data) {
    }

    public void onFailure(Throwable t) {
    }
}
