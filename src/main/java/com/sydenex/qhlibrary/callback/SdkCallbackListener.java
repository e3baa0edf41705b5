/*
 * Result callback; the SDK screens pass 500 for network errors and 60001 for a back-key cancel to
 * onFailure.
 */
package com.sydenex.qhlibrary.callback;

public interface SdkCallbackListener<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
