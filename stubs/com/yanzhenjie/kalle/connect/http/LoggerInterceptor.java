// Stand-in for the Kalle HTTP client's logger (see Kalle.java): logs each request and answer under its
// tag when enabled.
package com.yanzhenjie.kalle.connect.http;

import android.util.Log;

public class LoggerInterceptor {
    private final String tag;
    private final boolean enabled;

    public LoggerInterceptor(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    public void log(String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }
}
