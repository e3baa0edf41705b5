// Stand-in for the Kalle HTTP client's request callback (see Kalle.java); runs on the main looper.
package com.yanzhenjie.kalle.simple;

public abstract class SimpleCallback<S> {
    public abstract void onResponse(SimpleResponse<S, String> response);

    public void onException(Exception e) {
    }
}
