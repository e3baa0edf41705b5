/*
 * Process-wide singleton that owns one FloatingMagnetView and moves it between activity windows.
 * add creates the view once and attaches it to the given activity; listener only has an effect
 * after add; attach takes the view from its old parent onto the activity's decor view, and detach
 * removes it only if that activity's window holds it.
 */
package com.sydenex.qhlibrary.view.floating_view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the one floating SDK button and moves it onto the window of the activity that shows.
 * attach and detach do nothing before add.
 */
public class FloatingView {
    /**
     * Created eagerly, so get returns the same instance every time.
     */
    private static final FloatingView instance = new FloatingView();
    private FloatingMagnetView mEnFloatingView;

    public static FloatingView get() {
        return instance;
    }

    public FloatingView add(Context context) {
        if (mEnFloatingView == null) {
            // The view keeps the application context, not the activity, so it holds no reference
            // to any one activity.
            mEnFloatingView = new FloatingMagnetView(context.getApplicationContext());
            mEnFloatingView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        // The cast needs an Activity; any other context throws ClassCastException.
        return attach((Activity) context);
    }

    public FloatingView listener(MagnetViewListener magnetViewListener) {
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    public FloatingView attach(Activity activity) {
        ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();
        // Nothing is done before add or when this window already holds the view, so repeated
        // attach calls change nothing.
        if (mEnFloatingView == null || mEnFloatingView.getParent() == container) {
            return this;
        }
        // A view can have only one parent, so it leaves the previous window first; addView would
        // otherwise throw.
        if (mEnFloatingView.getParent() != null) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        container.addView(mEnFloatingView);
        return this;
    }

    public FloatingView detach(Activity activity) {
        ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();
        // Detaching from a window that does not hold the view leaves the view where it is.
        if (mEnFloatingView != null && mEnFloatingView.getParent() == container) {
            container.removeView(mEnFloatingView);
        }
        return this;
    }
}
