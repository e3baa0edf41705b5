/*
 * Robolectric tests of the demo MainActivity: launch, the no-network dialog, JSBridge control of
 * the SplashDialog, the answers the bridge sends back, and lifecycle forwarding together with the
 * floating SDK button. TestSupport supplies launch, idle, dialog, find and logs, where logs(tag)
 * gives the recorded lines for a tag such as GameEngine or ConchJNI. MainActivity.mSplashDialog is
 * static, so each test reads the splash of the activity it just created.
 */
package demo;

import static demo.TestSupport.idle;
import static demo.TestSupport.launch;
import static demo.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sydenex.qhlibrary.view.floating_view.FloatingMagnetView;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import layaair.game.config.config;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * RobolectricTestRunner runs each test on the JVM against a simulated Android framework.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsTheEngineUnderTheSplash() throws Exception {
        MainActivity activity = launch().get();
        Window window = activity.getWindow();
        // The window must have the no-title feature and the FLAG_FULLSCREEN bit.
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.isLoad);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view holds exactly one child, the engine view; the splash is a dialog in its
        // own window, so it is not counted.
        assertEquals(1, content.getChildCount());
        // containsAll ignores order and extra lines, so only the game URL option and the init line
        // must be present.
        assertTrue(logs("GameEngine").containsAll(List.of("option gameUrl=http://stand.alone.version/index.js", "init 3")));
        assertTrue(MainActivity.mSplashDialog.isShowing());
        // Version name and code are compared as strings.
        assertEquals("1.0.1", MainActivity.VersionName);
        assertEquals("2", MainActivity.VersionCode);

        // A self-managed update asks AutoUpdateAPK, whose answer reaches the caller.
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1".getBytes()));
        // A one-element array lets the lambda store the answer, since a lambda cannot assign a
        // captured local.
        Integer[] answer = {null};
        activity.checkApkUpdate(activity, value -> answer[0] = value);
        // The answer is checked right after the call, so it must arrive synchronously.
        assertEquals(Integer.valueOf(1), answer[0]);
    }

    @Test
    public void noNetworkAsksForSettingsAndChecksAgainOnReturn() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored for the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the activity is expected not to load and to show the connection
        // dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.isLoad);
        // The dialog is looked up by its message; its positive button asks for the settings
        // screen.
        TestSupport.dialog("连接失败，请检查网络或与开发商联系").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        // The settings screen is started for a result with AR_CHECK_UPDATE, so its return triggers
        // a new check.
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Returning with the network back on must make the activity load.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isLoad);

        // A fresh activity without network checks the negative button.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity declined = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.dialog("连接失败，请检查网络或与开发商联系").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Declining must close the activity.
        assertTrue(declined.isFinishing());
    }

    @Test
    public void jsControlsTheSplash() throws Exception {
        launch().get();
        SplashDialog splash = MainActivity.mSplashDialog;
        // Colours arrive as #rrggbb strings; #ff0000 and #00ff00 must become Color.RED and
        // Color.GREEN.
        JSBridge.setFontColor("#ff0000");
        JSBridge.setTips(new JSONArray(List.of("first tip", "second tip")));
        JSBridge.bgColor("#00ff00");
        // 42.9 must show as "42%", so the fraction is dropped, not rounded.
        JSBridge.loading(42.9);
        idle();
        assertEquals(Color.RED, splash.mTipsView.getCurrentTextColor());
        assertEquals(Color.RED, splash.mPercentView.getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) splash.mLayout.getBackground()).getColor());
        assertEquals("42%", splash.mPercentView.getText().toString());
        // The first tip shows at once because the splash is already showing when setTips runs.
        assertEquals("first tip", splash.mTipsView.getText().toString());
        // Advancing the looper by one interval runs the next rotation step.
        ShadowLooper.idleMainLooper(SplashDialog.TIP_INTERVAL, TimeUnit.MILLISECONDS);
        assertEquals("second tip", splash.mTipsView.getText().toString());

        JSBridge.showTextInfo(false);
        idle();
        // showTextInfo(false) must leave both lines INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, splash.mTipsView.getVisibility());
        assertEquals(View.INVISIBLE, splash.mPercentView.getVisibility());
        JSBridge.hideSplash();
        idle();
        // hideSplash must leave the dialog dismissed.
        assertFalse(splash.isShowing());
    }

    @Test
    public void jsGetsSdkUseChannelAndVersion() {
        // setup drives create, start and resume; the bridge answers need no splash checks, so
        // launch is not used.
        Robolectric.buildActivity(MainActivity.class).setup();
        JSBridge.getIsUseSdk();
        JSBridge.getChannel();
        JSBridge.getVersion();
        // Each answer goes out through ConchJNI as a JavaScript call string; string values are
        // quoted, the boolean is not.
        assertEquals(List.of("BridgeCall.getIsUseSdk_java(true)", "BridgeCall.getChannel_java(\"sydenex\")",
                "BridgeCall.getVersion_java(\"1.0.1\",\"2\")"), logs("ConchJNI"));
    }

    @Test
    public void lifecycleReachesTheEngineAndMovesTheFloatingButton() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // sdkLogin must put the floating button onto this window's decor view.
        activity.sdkLogin();
        View decor = activity.getWindow().getDecorView();
        assertTrue(TestSupport.find(decor, FloatingMagnetView.class) != null);
        // Pausing and stopping must take the button off this window.
        controller.pause().stop();
        assertNull(TestSupport.find(decor, FloatingMagnetView.class));
        controller.start().resume();
        // Starting and resuming must put it back.
        assertTrue(TestSupport.find(decor, FloatingMagnetView.class) != null);
        activity.onWindowFocusChanged(true);
        // Only these three bits are compared, so other decor flags do not matter.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        assertEquals(flags, decor.getSystemUiVisibility() & flags);
        controller.pause().stop().destroy();
        // Only engine lines starting with "on" are compared: each resume and pause reaches the
        // engine once, in order, and destroy comes last.
        assertEquals(List.of("onResume", "onPause", "onResume", "onPause", "onDestory"),
                logs("GameEngine").stream().filter(line -> line.startsWith("on")).toList());
    }
}
