/*
 * Floating button: a FrameLayout holding the qh_logo mipmap image, whose click is forwarded to an
 * optional MagnetViewListener.
 */
package com.sydenex.qhlibrary.view.floating_view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydenex.qhlibrary.utils.ResourceUtils;

/**
 * The floating SDK button: the qh_logo image; a tap reports to its listener.
 */
public class FloatingMagnetView extends FrameLayout {
    /**
     * Null until setMagnetViewListener; taps before that are ignored.
     */
    private MagnetViewListener mMagnetViewListener;

    public FloatingMagnetView(Context context) {
        super(context);
        ImageView logo = new ImageView(context);
        logo.setImageResource(ResourceUtils.getMipmapIdByName("qh_logo"));
        addView(logo);
        // The listener sits on the frame, so a tap on the logo also counts.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMagnetViewListener != null) {
                    // Only onClick is forwarded; this class never calls the listener's onRemove.
                    mMagnetViewListener.onClick(FloatingMagnetView.this);
                }
            }
        });
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }
}
