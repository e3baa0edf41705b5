package com.sydenex.qhlibrary.utils;

import android.content.Context;

import com.sydenex.qhlibrary.view.floating_view.EnContext;

/**
 * Finds the app's resources by name, so the SDK needs no R class of its own.
 */
public class ResourceUtils {

    public static int getMipmapIdByName(String name) {
        return getIdByName(name, "mipmap");
    }

    public static int getStringIdByName(String name) {
        return getIdByName(name, "string");
    }

    public static int getLayoutIdByName(String name) {
        return getIdByName(name, "layout");
    }

    public static int getIdByName(String name) {
        return getIdByName(name, "id");
    }

    private static int getIdByName(String name, String type) {
        Context context = EnContext.get();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
