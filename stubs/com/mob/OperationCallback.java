// Plain stand-in for MobSDK's operation callback (see MobSDK.java).
package com.mob;

public interface OperationCallback<T> {
    void onComplete(T data);

    void onFailure(Throwable t);
}
