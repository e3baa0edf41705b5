package demo;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example (README): launches MainActivity under Robolectric, its host, with the stand-in
 * SDK server running, and prints what it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        MainActivity activity = TestSupport.launch().get();
        // What the game's JavaScript asks first.
        JSBridge.getIsUseSdk();
        JSBridge.getChannel();
        JSBridge.getVersion();
        System.out.println("content view: " + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)
                + ", engine loaded: " + activity.isLoad);
        System.out.println("splash showing: " + MainActivity.mSplashDialog.isShowing());
        TestSupport.logs(MainActivity.TAG).forEach(line -> System.out.println("MainActivity: " + line));
        TestSupport.logs("ConchJNI").forEach(line -> System.out.println("RunJS: " + line));
    }
}
