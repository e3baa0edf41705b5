package com.sydenex.qhlibrary.view.floating_view;

import android.app.Application;

/**
 * The application context, taken from the running process, so that nobody has to set it.
 */
public class EnContext {

    public static Application get() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
