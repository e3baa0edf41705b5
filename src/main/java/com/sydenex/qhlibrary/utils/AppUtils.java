/*
 * Static helpers that read the host app's package name, version code and signing certificate
 * fingerprint through PackageManager.
 */
package com.sydenex.qhlibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 is returned when the package manager cannot find the package.
            return -1;
        }
    }

    /**
     * 签名证书的SHA-256, as lower-case hex; empty when the package has no signature.
     */
    public static String getAppSignatureSHA256(Context context) {
        StringBuilder hex = new StringBuilder();
        try {
            // GET_SIGNATURES returns the signing certificates; only the first is hashed, so an app
            // with several signers still yields one fingerprint.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                for (byte b : MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray())) {
                    // Each byte becomes two lower-case hex digits, e.g. 0x0A gives "0a" and -1
                    // gives "ff", so a 32-byte digest gives 64 characters.
                    hex.append(String.format("%02x", b));
                }
            }
        } catch (Exception e) {
            // On any exception the trace is printed and whatever was built so far is returned.
            e.printStackTrace();
        }
        return hex.toString();
    }
}
