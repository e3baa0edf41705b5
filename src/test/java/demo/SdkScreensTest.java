/*
 * Robolectric tests for the SDK's own screens, namely login, quick login, payment and real-name
 * verification, reached through JSBridge, MainActivity and GameSdkLogic against the local
 * SdkServer. Each screen is started by the SDK as an intent, then built from that intent with
 * TestSupport.next, filled in by resource name and clicked. Outcomes are read from the JavaScript
 * calls logged under ConchJNI, toasts, MainActivity's log, the values the SDK saves in SPUtils and
 * the requests the server records.
 */
package demo;

import static demo.TestSupport.click;
import static demo.TestSupport.idle;
import static demo.TestSupport.lastJs;
import static demo.TestSupport.launch;
import static demo.TestSupport.logs;
import static demo.TestSupport.next;
import static demo.TestSupport.text;
import static demo.TestSupport.type;
import static demo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sydenex.qhlibrary.call.GameSdkLogic;
import com.sydenex.qhlibrary.callback.SdkCallbackListener;
import com.sydenex.qhlibrary.ui.SdkLoginActivity;
import com.sydenex.qhlibrary.ui.SdkPayActivity;
import com.sydenex.qhlibrary.ui.SdkQuickLoginActivity;
import com.sydenex.qhlibrary.ui.SdkUserVerifyActivity;
import com.sydenex.qhlibrary.utils.SPUtils;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {

    /**
     * Fills in and submits the login screen that activity started last; it returns at once, so the
     * caller waits for the screen to finish.
     */
    private static SdkLoginActivity login(MainActivity activity, String uname, String pwd) throws Exception {
        SdkLoginActivity login = next(activity, SdkLoginActivity.class);
        type(login, "qh_et_account", uname);
        type(login, "qh_et_password", pwd);
        click(login, "qh_btn_login");
        return login;
    }

    @Test
    public void loginReachesJsAndTheNextLoginIsQuick() throws Exception {
        MainActivity activity = launch().get();
        JSBridge.sdkLogin();
        idle();
        SdkLoginActivity login = login(activity, "player1", "secret");
        waitFor(login::isFinishing);
        // The uid and token are read from what the SDK saved, so the expected JavaScript call
        // matches whatever the server issued.
        String uid = SPUtils.getInstance().getString("qh_uid", "");
        String success = "BridgeCall.onSdkLoginSuccess_java(\"" + uid + "\",\"" + SPUtils.getInstance().getString("qh_token", "") + "\")";
        assertFalse(uid.isEmpty());
        assertEquals(success, lastJs());
        assertEquals("登陆成功!", ShadowToast.getTextOfLatestToast());

        // With an account now saved, a second login opens the quick login screen, which shows the
        // saved account name.
        JSBridge.sdkLogin();
        idle();
        SdkQuickLoginActivity quick = next(activity, SdkQuickLoginActivity.class);
        assertEquals("player1", text(quick, "qh_tv_account"));
        // Entering finishes the screen at once, with no wait, and sends the same success call with
        // the same uid and token.
        click(quick, "qh_btn_enter");
        assertTrue(quick.isFinishing());
        assertEquals(success, lastJs());
    }

    @Test
    public void wrongPasswordStaysThenNoServerFailsAndBackCancels() throws Exception {
        // A first good login saves player2 so the next login opens quick login, whose switch
        // button leads back to the full login screen.
        MainActivity activity = launch().get();
        activity.sdkLogin();
        waitFor(login(activity, "player2", "right")::isFinishing);
        activity.sdkLogin();
        click(next(activity, SdkQuickLoginActivity.class), "qh_btn_switch");
        SdkLoginActivity login = login(activity, "player2", "wrong");
        // A wrong password gives the toast 密码错误 (wrong password) and keeps the screen open for
        // another try.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // The same screen with the server down: the request fails and the screen closes.
        SdkServer.stop();
        try {
            click(login, "qh_btn_login");
            waitFor(login::isFinishing);
        } finally {
            // Restarted in finally so later tests find the shared server running.
            SdkServer.start();
        }
        // Only the code "500" at the start of the failure call is checked; the rest of the message
        // may vary.
        assertTrue(lastJs().startsWith("BridgeCall.onSdkLoginFailure_java(\"500\","));

        // Backing out of quick login reports a cancel with code 60001 and the message 登录取消.
        activity.sdkLogin();
        next(activity, SdkQuickLoginActivity.class).onBackPressed();
        assertEquals("BridgeCall.onSdkLoginCancel_java(\"60001\",\"登录取消\")", lastJs());
    }

    @Test
    public void payIsRefusedUnlessBillingSaysPaid() throws Exception {
        MainActivity activity = launch().get();
        // The same order runs twice, first with billing answering unpaid, then paid;
        // setPaid(false) in finally leaves the server unpaid for later tests.
        for (boolean paid : new boolean[]{false, true}) {
            SdkServer.setPaid(paid);
            try {
                JSBridge.sdkPay("6", "r1", "英雄", "5", "g1", "钻石", "order1", "sig");
                idle();
                SdkPayActivity pay = next(activity, SdkPayActivity.class);
                // The amount 6 must be shown as 6.0元.
                assertEquals("钻石", text(pay, "qh_tv_goods"));
                assertEquals("6.0元", text(pay, "qh_tv_price"));
                click(pay, "qh_btn_pay");
                waitFor(pay::isFinishing);
            } finally {
                SdkServer.setPaid(false);
            }
        }
        // containsAll ignores order and other lines, so both outcomes only have to appear
        // somewhere in the log.
        assertTrue(logs(MainActivity.TAG).containsAll(java.util.List.of("=====sdkPay onFailure：code:0,msg:未支付",
                "=====sdkPay onSuccess：支付成功")));
        // The last recorded payment carries the game's order id as ext and the amount as 6.0.
        Map<String, String> order = SdkServer.payments.get(SdkServer.payments.size() - 1);
        assertEquals("order1", order.get("ext"));
        assertEquals("6.0", order.get("money"));
    }

    @Test
    public void verifyNeedsBothFieldsAndReportsTheServersAnswer() throws Exception {
        MainActivity activity = launch().get();
        // One-element array so the anonymous callback can hand its result back to the test.
        String[] result = {null};
        GameSdkLogic.getInstance().sdkVerify(activity, "10001", new SdkCallbackListener<String>() {
            @Override
            public void onSuccess(String msg) {
                result[0] = "ok " + msg;
            }

            @Override
            public void onFailure(int code, String msg) {
                result[0] = code + " " + msg;
            }
        });
        SdkUserVerifyActivity verify = next(activity, SdkUserVerifyActivity.class);
        // Counted first so only requests from this test are checked.
        int before = SdkServer.verifies.size();
        // With only the name filled in, a toast asks for both fields and the screen stays open.
        type(verify, "qh_et_realname", "张三");
        click(verify, "qh_btn_verify");
        assertEquals("请输入真实姓名和身份证号", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
        type(verify, "qh_et_idcard", "11010119900101123X");
        click(verify, "qh_btn_verify");
        waitFor(verify::isFinishing);
        assertEquals("ok 认证成功", result[0]);
        // Exactly one request is recorded, so the incomplete first attempt sent none, and it
        // carries the typed name.
        assertEquals(before + 1, SdkServer.verifies.size());
        assertEquals("张三", SdkServer.verifies.get(before).get("realname"));
    }
}
