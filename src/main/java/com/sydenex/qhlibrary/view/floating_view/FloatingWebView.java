package com.sydenex.qhlibrary.view.floating_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The user centre's web view. The back key goes back in its history, or at its start calls
 * dismiss, which callers override to take it away.
 */
public class FloatingWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public FloatingWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public void dismiss(WebView v) {
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canGoBack()) {
                goBack();
            } else {
                dismiss(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
