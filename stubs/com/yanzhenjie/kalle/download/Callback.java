// Stand-in for the Kalle HTTP client's download callback (see Kalle.java); runs on the main looper.
package com.yanzhenjie.kalle.download;

public interface Callback {
    void onStart();

    void onCancel();

    void onFinish(String path);

    void onException(Exception e);

    void onEnd();
}
