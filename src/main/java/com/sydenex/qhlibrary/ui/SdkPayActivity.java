/*
 * Payment confirmation screen: onCreate rebuilds a PayBean from the PayBean intent extra, shows
 * its goods name and price, and on the pay button sends a GET with cmd=pay carrying every bean
 * field. Delegate.report turns the server's answer into one listener call and closes the screen;
 * back reports a 60001 cancel without sending anything. Delegate.listener must be set before the
 * screen starts.
 */
package com.sydenex.qhlibrary.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydenex.qhlibrary.bean.PayBean;
import com.sydenex.qhlibrary.call.Delegate;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.yanzhenjie.kalle.Kalle;

/**
 * 支付: shows the goods and price, sends the order on 确认支付, reports once through
 * Delegate.listener, then finishes.
 */
public class SdkPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName("qh_activity_pay"));
        // The starter must put the bean as JSON under the PayBean extra; for a missing extra Gson
        // returns null and the next line fails.
        final PayBean payBean = GsonUtils.fromJson(getIntent().getStringExtra("PayBean"), PayBean.class);
        ((TextView) findViewById(ResourceUtils.getIdByName("qh_tv_goods"))).setText(payBean.getGoodsName());
        ((TextView) findViewById(ResourceUtils.getIdByName("qh_tv_price"))).setText(payBean.getMoney() + "元");
        findViewById(ResourceUtils.getIdByName("qh_btn_pay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // money is sent through String.valueOf of the float, so 6 元 goes out as "6.0", the
                // same text the price label shows before 元.
                Kalle.get("https://m.gamesdk.example/unionapp/api.html")
                        .param("cmd", "pay")
                        .param("gid", payBean.getGid())
                        .param("uid", payBean.getUid())
                        .param("goodsid", payBean.getGoodsId())
                        .param("goodsname", payBean.getGoodsName())
                        .param("money", String.valueOf(payBean.getMoney()))
                        .param("roleid", payBean.getRoleId())
                        .param("rolename", payBean.getRoleName())
                        .param("serverid", payBean.getServerId())
                        .param("ext", payBean.getExt())
                        .param("sign", payBean.getSign())
                        .perform(Delegate.report(SdkPayActivity.this));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back reports code 60001 and closes; no order is sent.
        Delegate.listener.onFailure(60001, "支付取消");
        finish();
    }
}
