// Plain stand-in for SecVerify one-tap sign-in, which needs a carrier: there is none here, so
// preVerify and verify fail and isVerifySupport() is false.
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;

public class SecVerify {
    public static void setUiSettings(UiSettings settings) {
    }

    public static void setLandUiSettings(LandUiSettings settings) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void preVerify(PreVerifyCallback callback) {
        callback.onFailure(new VerifyException("no carrier"));
    }

    public static boolean isVerifySupport() {
        return false;
    }

    public static void verify(VerifyCallback callback) {
        callback.onFailure(new VerifyException("no carrier"));
    }
}
