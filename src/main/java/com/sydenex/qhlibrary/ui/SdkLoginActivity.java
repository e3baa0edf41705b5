/*
 * Account-and-password login screen: onCreate inflates the layout by resource name and wires the
 * button to login, which checks the input and sends a GET with cmd=login to the SDK server. On
 * code 1 the parsed answer is cached as JSON under the key named by the qh_login_cache string,
 * qh_uid and qh_token are stored separately, Delegate.listener gets the raw response text and the
 * screen closes. A failed response, an exception or the back key report a failure and close; a
 * refused login only shows the server's message. Delegate.listener must be set before the screen
 * starts, as every report uses it unchecked.
 */
package com.sydenex.qhlibrary.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sydenex.qhlibrary.bean.LoginCallXhBean;
import com.sydenex.qhlibrary.call.Delegate;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.SPUtils;
import com.sydenex.qhlibrary.utils.StringUtils;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

/**
 * 账号登录: reports once through Delegate.listener, then finishes. A refused login stays for
 * another try.
 */
public class SdkLoginActivity extends Activity {
    private EditText etAccount;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIdentifier returns 0 for an unknown name, so a renamed layout or view id fails here
        // at run time rather than at compile time.
        setContentView(ResourceUtils.getLayoutIdByName("qh_activity_login"));
        etAccount = findViewById(ResourceUtils.getIdByName("qh_et_account"));
        etPassword = findViewById(ResourceUtils.getIdByName("qh_et_password"));
        findViewById(ResourceUtils.getIdByName("qh_btn_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The account is trimmed but the password is taken as typed, so spaces in a password
        // count.
        String uname = etAccount.getText().toString().trim();
        String pwd = etPassword.getText().toString();
        // Empty input stops here with a toast and sends no request; an account of only spaces is
        // empty after the trim.
        if (StringUtils.isEmpty(uname) || StringUtils.isEmpty(pwd)) {
            Toast.makeText(this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // gid comes from the qh_gid intent extra, which getStringExtra returns as null when the
        // starter did not put it.
        Kalle.get("https://m.gamesdk.example/unionapp/api.html")
                .param("cmd", "login")
                .param("gid", getIntent().getStringExtra("qh_gid"))
                .param("uname", uname)
                .param("pwd", pwd)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        // A failed HTTP response ends the login with code 500 and the failure text
                        // instead of letting the user try again.
                        if (!response.isSucceed()) {
                            Delegate.listener.onFailure(500, response.failed());
                            finish();
                            return;
                        }
                        LoginCallXhBean loginCallXhBean = GsonUtils.fromJson(response.succeed(), LoginCallXhBean.class);
                        // The answer's code is a string, so it is parsed before comparing with 1.
                        if (Integer.parseInt(loginCallXhBean.getCode()) == 1) {
                            //保存登录信息 和 uid token
                            SPUtils.getInstance().put(getString(ResourceUtils.getStringIdByName("qh_login_cache")), GsonUtils.toJson(loginCallXhBean));
                            // uid and token also get keys of their own, which
                            // SdkQuickLoginActivity later rewrites from the cached JSON.
                            SPUtils.getInstance().put("qh_uid", loginCallXhBean.getUid());
                            SPUtils.getInstance().put("qh_token", loginCallXhBean.getToken());
                            // The listener gets the raw response text, not the parsed bean, so it
                            // also sees fields the bean has no getter for.
                            Delegate.listener.onSuccess(response.succeed());
                            finish();
                        } else {
                            // A refusal keeps the screen open for another try and makes no
                            // listener call.
                            Toast.makeText(SdkLoginActivity.this, loginCallXhBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // Exceptions go to the listener as code 500 with the exception's toString
                        // as message.
                        Delegate.listener.onFailure(500, e.toString());
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel: code 60001 reaches the listener before the screen closes.
        Delegate.listener.onFailure(60001, "登录取消");
        finish();
    }
}
