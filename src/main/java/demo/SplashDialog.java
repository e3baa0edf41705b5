/*
 * Full-screen loading dialog with a tip line above a percentage line at the bottom. showSplash
 * shows it and starts the tip rotation; setTips replaces the list and restarts at its first tip;
 * the rotation runs on a main-looper handler and stops once the list is empty. dismissSplash
 * cancels the pending tip before dismissing, and back cannot close the dialog.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载界面: a full-screen dialog over the engine view with a tip line and the loading percentage.
 * While it shows, the tips take turns every TIP_INTERVAL milliseconds.
 */
public class SplashDialog extends Dialog {
    /**
     * LaunchTest advances the main looper by this amount to see the next tip.
     */
    static final long TIP_INTERVAL = 3000;
    final FrameLayout mLayout;
    final TextView mTipsView;
    final TextView mPercentView;
    /**
     * Empty at first, so the rotation shows nothing until setTips supplies a list.
     */
    private String[] mTips = new String[0];
    /**
     * Only increases; the modulo in mNextTip maps it onto the list, e.g. with two tips the counts
     * 0, 1, 2, 3 show tips 0, 1, 0, 1.
     */
    private int mTipIndex = 0;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNextTip = new Runnable() {
        @Override
        public void run() {
            if (mTips.length > 0) {
                // Shows the current tip, then schedules itself again after TIP_INTERVAL, so one
                // run keeps the cycle going.
                mTipsView.setText(mTips[mTipIndex++ % mTips.length]);
                mHandler.postDelayed(this, TIP_INTERVAL);
            }
        }
    };

    public SplashDialog(Context context) {
        // The platform theme gives a black, full-screen window without a title bar.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mLayout = new FrameLayout(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mTipsView = new TextView(context);
        mPercentView = new TextView(context);
        texts.addView(mTipsView);
        texts.addView(mPercentView);
        // The text column spans the width and sits at the bottom of the frame.
        mLayout.addView(texts, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setBackgroundColor(Color.BLACK);
        setFontColor(Color.WHITE);
        setContentView(mLayout);
        // The back key cannot dismiss it; it stays until code dismisses it.
        setCancelable(false);
    }

    public void showSplash() {
        show();
        // Tips start after show because restartTips only runs them while the dialog is showing.
        restartTips();
    }

    public void dismissSplash() {
        // The pending tip is removed first so no callback touches the views after dismissal.
        mHandler.removeCallbacks(mNextTip);
        dismiss();
    }

    public void setFontColor(int color) {
        mTipsView.setTextColor(color);
        mPercentView.setTextColor(color);
    }

    public void setTips(String[] tips) {
        mTips = tips;
        // A new list starts at its first tip; a list set while hidden waits for showSplash.
        mTipIndex = 0;
        restartTips();
    }

    public void setBackgroundColor(int color) {
        mLayout.setBackgroundColor(color);
    }

    public void setPercent(int percent) {
        // The integer is shown with a percent sign, e.g. 42 gives "42%".
        mPercentView.setText(percent + "%");
    }

    public void showTextInfo(boolean bShow) {
        // INVISIBLE rather than GONE, so the lines keep their space and the layout does not shift.
        int visibility = bShow ? View.VISIBLE : View.INVISIBLE;
        mTipsView.setVisibility(visibility);
        mPercentView.setVisibility(visibility);
    }

    private void restartTips() {
        // Removing first keeps at most one pending callback, since run reschedules itself.
        mHandler.removeCallbacks(mNextTip);
        if (isShowing()) {
            mNextTip.run();
        }
    }
}
