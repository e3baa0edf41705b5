package com.sydenex.qhlibrary.call;

import android.app.Activity;

import com.sydenex.qhlibrary.bean.ServiceBaseBean;
import com.sydenex.qhlibrary.callback.SdkCallbackListener;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

/**
 * The listener of the SDK screen that GameSdkLogic started last; the screen reports through it.
 */
public class Delegate {
    public static SdkCallbackListener<String> listener;

    /**
     * Reports the server's answer to a screen's request: code 1 as success with its msg, anything
     * else as failure; then the screen finishes.
     */
    public static SimpleCallback<String> report(final Activity screen) {
        return new SimpleCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    ServiceBaseBean baseBean = GsonUtils.fromJson(response.succeed(), ServiceBaseBean.class);
                    if (baseBean.getCode() == 1) {
                        listener.onSuccess(baseBean.getMsg());
                    } else {
                        listener.onFailure(baseBean.getCode(), baseBean.getMsg());
                    }
                } else {
                    listener.onFailure(500, response.failed());
                }
                screen.finish();
            }

            @Override
            public void onException(Exception e) {
                listener.onFailure(500, e.toString());
                screen.finish();
            }
        };
    }
}
