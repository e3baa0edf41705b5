/*
 * Keeps the activity given to setActivity and hides its window's navigation bar.
 */
package demo;

import android.app.Activity;
import android.view.View;

public class Utils {
    /**
     * Must be set before hideVirtualButton, which reads it without a null check.
     */
    private static Activity mActivity = null;

    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    //隐藏虚拟按键
    public static void hideVirtualButton() {
        View decorView = mActivity.getWindow().getDecorView();
        // The flags are OR-ed into the current ones so existing settings stay; sticky immersion
        // lets the bar reappear briefly on a swipe.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
