/*
 * Robolectric tests that drive MainActivity and JSBridge against the local SdkServer and check the
 * SDK's core flows: failed init with retry or quit, a newer version downloaded and handed to the
 * installer, role logging, the floating user centre, logout and analytics. The server answers on
 * other threads, so each test runs the main looper through TestSupport.idle or waitFor before it
 * looks at the app. SdkServer is static and shared by every test, so a test that stops it or
 * changes its settings puts them back before it ends. Results are read from Robolectric shadows:
 * started intents, shown dialogs and toasts, and logcat lines under the ConchJNI and TalkingData
 * tags.
 */
package demo;

import static demo.TestSupport.dialog;
import static demo.TestSupport.find;
import static demo.TestSupport.idle;
import static demo.TestSupport.lastJs;
import static demo.TestSupport.launch;
import static demo.TestSupport.logs;
import static demo.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.sydenex.qhlibrary.ui.SdkLoginActivity;
import com.sydenex.qhlibrary.view.floating_view.FlaotingViewJsInterFace;
import com.sydenex.qhlibrary.view.floating_view.FloatingMagnetView;
import com.sydenex.qhlibrary.view.floating_view.FloatingWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {

    @Test
    public void initFailureOffersRetryAndALoginAskedForEarlierIsReplayedOnce() throws Exception {
        // With the server down, the SDK's init fails and the test expects an alert titled 错误
        // (error).
        SdkServer.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> dialog("错误") != null);
        // A login asked for while init has failed must not start any screen yet;
        // getNextStartedActivity also removes the intent it returns, so later reads see only newer
        // intents.
        JSBridge.sdkLogin();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The server must be up again before the retry, or the second init fails as well.
        SdkServer.start();
        dialog("错误").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.isSydenexSdkInitSuccess);
        // The login asked for earlier is replayed after init succeeds, and only once: one login
        // screen is started, and the second read finds nothing.
        assertEquals(SdkLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void initFailureCanQuitTheGame() throws Exception {
        SdkServer.stop();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> dialog("错误") != null);
            // The negative button of the same alert quits, so the activity must be finishing.
            dialog("错误").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            assertTrue(activity.isFinishing());
        } finally {
            // Restarted in finally so later tests find the shared server running even if an
            // assertion fails.
            SdkServer.start();
        }
    }

    @Test
    public void aNewerGameVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Fixed seed 7 gives the same 300000 bytes on every run, so the downloaded file can be
        // compared byte for byte.
        byte[] apk = new byte[300000];
        new Random(7).nextBytes(apk);
        // Version 3 is offered with these bytes as its APK; the reset in finally means later
        // launches are offered no update.
        SdkServer.setNewVersion(3, apk);
        try {
            SdkServer.start();
            Robolectric.buildActivity(MainActivity.class).setup();
            // The install intent is started from the application, not the activity, so the
            // application's shadow is polled.
            waitFor(() -> shadowOf(application).peekNextStartedActivity() != null);
        } finally {
            SdkServer.setNewVersion(0, null);
        }
        // The latest dialog must be the download's ProgressDialog, already closed and left at 28.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        assertEquals(28, progress.getProgress());
        Intent install = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        // Removing the file name leaves only the provider authority and the download path, so the
        // check does not depend on the name chosen.
        assertEquals("content://demo.game.fileProvider/download/", uri.toString().replace(uri.getLastPathSegment(), ""));
        // The same name is read from the root of external storage, and its bytes must equal the
        // payload served.
        File file = new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void roleInfoIsLoggedWithTheCallersAddress() throws Exception {
        // Cleared after launch so only the log from the next call is read.
        launch();
        SdkServer.gameLogs.clear();
        JSBridge.sdkGameRoleInfo("2", "5", "英雄", "r9", "10", "300");
        waitFor(() -> !SdkServer.gameLogs.isEmpty());
        Map<String, String> log = SdkServer.gameLogs.get(0);
        assertEquals(Map.of("cmd", "gamelog", "act", "2", "uid", "", "gid", "4838", "ip", "127.0.0.1", "serverid", "5",
                "rolename", "英雄", "roleid", "r9", "level", "10", "power", "300"), log);

        // A lookup that answers without JSON, such as an error page, still gets the role logged.
        SdkServer.gameLogs.clear();
        // A lookup answer that is not JSON; the role must still be logged, with ip set to -1.
        SdkServer.ipLookupBody = "Bad Gateway";
        try {
            JSBridge.sdkGameRoleInfo("2", "5", "英雄", "r9", "10", "300");
            waitFor(() -> !SdkServer.gameLogs.isEmpty());
        } finally {
            // Reset in finally so later tests get the server's usual lookup answer.
            SdkServer.ipLookupBody = null;
        }
        assertEquals("-1", SdkServer.gameLogs.get(0).get("ip"));
    }

    @Test
    public void userCentreOpensOverTheGameAndAnswersItsPage() throws Exception {
        MainActivity activity = launch().get();
        activity.sdkLogin();
        View decor = activity.getWindow().getDecorView();
        find(decor, FloatingMagnetView.class).performClick();
        FloatingWebView web = find(decor, FloatingWebView.class);
        // The page URL carries -1 for uid and token, as no login completes in this test.
        assertEquals("https://m.gamesdk.example/unionapp/left.html?gid=4838&isPortrait=1&qhSdkVersion=1.0.0&uid=-1&token=-1",
                shadowOf(web).getLastLoadedUrl());
        // The page's JavaScript interface is registered under the name android; calling its
        // methods directly acts as the page would.
        FlaotingViewJsInterFace page = (FlaotingViewJsInterFace) shadowOf(web).getJavascriptInterface("android");
        // A download link from the page must give the toast 请下载浏览器 (please download a browser).
        page.downloadNotifier("https://m.gamesdk.example/game.apk");
        idle();
        assertEquals("请下载浏览器", ShadowToast.getTextOfLatestToast());
        // The page's back button removes the web view from the activity's views.
        page.btnBack();
        idle();
        assertNull(find(decor, FloatingWebView.class));

        // The back key at the start of its history closes it too.
        find(decor, FloatingMagnetView.class).performClick();
        // A null KeyEvent is passed, so closing on the back key must not read the event.
        find(decor, FloatingWebView.class).onKeyDown(KeyEvent.KEYCODE_BACK, null);
        idle();
        assertNull(find(decor, FloatingWebView.class));

        find(decor, FloatingMagnetView.class).performClick();
        web = find(decor, FloatingWebView.class);
        ((FlaotingViewJsInterFace) shadowOf(web).getJavascriptInterface("android")).gameLogOut();
        idle();
        assertNull(find(decor, FloatingWebView.class));
        assertEquals("BridgeCall.onSdkLogOut_java()", lastJs());
    }

    @Test
    public void logOutTestTellsJs() {
        // The whole ConchJNI log must be this one call and nothing else.
        JSBridge.sdkLogOutTest();
        idle();
        assertEquals(List.of("BridgeCall.onSdkLogOut_java()"), logs("ConchJNI"));
    }

    @Test
    public void analyticsRecordTheComputedValues() {
        // The item is logged as name(id), 0.1 as the amount in CNY and 60 as 60.0, followed by
        // onChargeSuccess for the same order.
        JSBridge.talkingdataPaySuccess("o1", "Gem pack", "101", "0.1", "60");
        JSBridge.talkingdataOnReward("5", "quest");
        // The total is split per item: 100 over 3 gives 33.333333333333336 each.
        JSBridge.talkingdataOnPurchase("Gem", "3", "100");
        // A count of 0 is logged as 1, so the whole 100.0 is the one item's price.
        JSBridge.talkingdataOnPurchase("Gem", "0", "100");
        // Expected lines set the profile name to the account id u1, not to nick, and the server 5
        // becomes 5区.
        JSBridge.talkingDataLogin("u1", "5", "nick", "7");
        idle();
        assertEquals(List.of("onChargeRequest o1 Gem pack(101) 0.1 CNY 60.0 sydenex sdk支付",
                "onChargeSuccess o1", "onReward 5.0 quest", "onPurchase Gem 3 33.333333333333336", "onPurchase Gem 1 100.0",
                "setProfile u1 u1", "setProfileName u1 u1", "setProfileType u1 TYPE1", "setLevel u1 7", "setGameServer u1 5区"),
                logs("TalkingData"));
    }
}
