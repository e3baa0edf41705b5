/*
 * Quick-login screen for a returning user: it reads the JSON that SdkLoginActivity cached under
 * the key named by the qh_login_cache string and shows its uname. Entering restores qh_uid and
 * qh_token from that cache and hands the cached JSON to Delegate.listener; switching opens
 * SdkLoginActivity with the same qh_gid and closes without a report, leaving the single report to
 * that screen.
 */
package com.sydenex.qhlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydenex.qhlibrary.bean.LoginCallXhBean;
import com.sydenex.qhlibrary.call.Delegate;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.SPUtils;

/**
 * 快速登录 with the cached login; 切换账号 hands over to SdkLoginActivity, which then reports.
 */
public class SdkQuickLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName("qh_activity_quick_login"));
        // The screen relies on a login cached by SdkLoginActivity; the bean parsed from it
        // supplies the shown name, the uid and the token.
        final String localUser = SPUtils.getInstance().getString(getString(ResourceUtils.getStringIdByName("qh_login_cache")), "");
        final LoginCallXhBean loginCallXhBean = GsonUtils.fromJson(localUser, LoginCallXhBean.class);
        ((TextView) findViewById(ResourceUtils.getIdByName("qh_tv_account"))).setText(loginCallXhBean.getUname());
        findViewById(ResourceUtils.getIdByName("qh_btn_enter")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uid and token are rewritten from the cache so they match the account shown on
                // this screen.
                SPUtils.getInstance().put("qh_uid", loginCallXhBean.getUid());
                SPUtils.getInstance().put("qh_token", loginCallXhBean.getToken());
                // The listener receives the cached JSON, which is the bean as Gson re-serialised
                // it, not the server's original text.
                Delegate.listener.onSuccess(localUser);
                finish();
            }
        });
        findViewById(ResourceUtils.getIdByName("qh_btn_switch")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SdkQuickLoginActivity.this, SdkLoginActivity.class);
                // qh_gid is forwarded because SdkLoginActivity sends it with its login request.
                intent.putExtra("qh_gid", getIntent().getStringExtra("qh_gid"));
                startActivity(intent);
                // This screen closes without calling the listener; SdkLoginActivity reports
                // instead.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back reports code 60001 and closes.
        Delegate.listener.onFailure(60001, "登录取消");
        finish();
    }
}
