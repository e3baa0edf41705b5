/*
 * Thin wrapper over the private qh_sdk SharedPreferences file of the current application, read and
 * written as strings.
 */
package com.sydenex.qhlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydenex.qhlibrary.view.floating_view.EnContext;

/**
 * The SDK's one SharedPreferences file.
 */
public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SPUtils getInstance() {
        // Each call builds a new wrapper, but the platform returns the same preferences object per
        // name, so all wrappers share data.
        return new SPUtils(EnContext.get().getSharedPreferences("qh_sdk", Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background; reads in the same process see the new value at
        // once.
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
