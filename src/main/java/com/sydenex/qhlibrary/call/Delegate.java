package com.sydenex.qhlibrary.call;

import com.sydenex.qhlibrary.callback.SdkCallbackListener;

/**
 * The listener of the SDK screen that GameSdkLogic started last; the screen reports through it.
 */
public class Delegate {
    public static SdkCallbackListener<String> listener;
}
