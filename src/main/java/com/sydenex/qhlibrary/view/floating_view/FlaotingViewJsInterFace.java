/*
 * Abstract bridge whose three methods are exposed to page JavaScript through @JavascriptInterface;
 * subclasses implement them with access to the decor view given at construction.
 */
package com.sydenex.qhlibrary.view.floating_view;

import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

/**
 * What the user centre's page calls as window.android.
 */
public abstract class FlaotingViewJsInterFace {
    protected final ViewGroup mDecorView;

    public FlaotingViewJsInterFace(ViewGroup decorView) {
        this.mDecorView = decorView;
    }

    /**
     * The WebView calls these on its own background thread, not the main thread, so UI work must
     * be posted.
     */
    @JavascriptInterface
    public abstract void gameLogOut();

    @JavascriptInterface
    public abstract void btnBack();

    @JavascriptInterface
    public abstract void downloadNotifier(String downloadUrl);
}
