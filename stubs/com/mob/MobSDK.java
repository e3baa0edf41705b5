// Plain stand-in for MobSDK, a sign-in service that is not rebuilt here: the privacy policy grant
// completes at once.
package com.mob;

public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        callback.onComplete(null);
    }
}
