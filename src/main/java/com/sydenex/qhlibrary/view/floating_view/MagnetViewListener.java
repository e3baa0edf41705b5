/*
 * Callbacks for the floating button: a tap on it and its removal.
 */
package com.sydenex.qhlibrary.view.floating_view;

public interface MagnetViewListener {
    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
