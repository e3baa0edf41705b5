/*
 * Real-name verification screen: the verify button trims both fields, refuses empty ones with a
 * toast, and otherwise sends a GET with cmd=verify, the uid intent extra, realname and idcard.
 * Delegate.report turns the answer into one listener call and closes the screen; back reports a
 * 60001 cancel.
 */
package com.sydenex.qhlibrary.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sydenex.qhlibrary.call.Delegate;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.StringUtils;
import com.yanzhenjie.kalle.Kalle;

/**
 * 实名认证: sends the real name and ID number, reports once through Delegate.listener, then
 * finishes.
 */
public class SdkUserVerifyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName("qh_activity_verify"));
        // The views are final locals so the click listener can capture them.
        final EditText etRealName = findViewById(ResourceUtils.getIdByName("qh_et_realname"));
        final EditText etIdCard = findViewById(ResourceUtils.getIdByName("qh_et_idcard"));
        findViewById(ResourceUtils.getIdByName("qh_btn_verify")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realName = etRealName.getText().toString().trim();
                String idCard = etIdCard.getText().toString().trim();
                // Only emptiness is checked; no format check is made on the ID number here.
                if (StringUtils.isEmpty(realName) || StringUtils.isEmpty(idCard)) {
                    Toast.makeText(SdkUserVerifyActivity.this, "请输入真实姓名和身份证号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // uid comes from the uid extra, not from the stored qh_uid, so the starter must
                // pass it.
                Kalle.get("https://m.gamesdk.example/unionapp/api.html")
                        .param("cmd", "verify")
                        .param("uid", getIntent().getStringExtra("uid"))
                        .param("realname", realName)
                        .param("idcard", idCard)
                        .perform(Delegate.report(SdkUserVerifyActivity.this));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back reports code 60001 and closes without sending anything.
        Delegate.listener.onFailure(60001, "认证取消");
        finish();
    }
}
