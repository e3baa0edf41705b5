/*
 * Callback for a logout that either completes through onSuccess or is abandoned through onCancel.
 */
package com.sydenex.qhlibrary.callback;

public interface LogoutNotifier {
    void onSuccess();

    void onCancel();
}
