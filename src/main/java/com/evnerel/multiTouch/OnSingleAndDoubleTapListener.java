package com.evnerel.multiTouch;

import android.widget.TextView;

/**
 * Tap callback of MultiTouchListener: the tap's position in the view and the TextView given to
 * the listener (null for image views).
 */
public interface OnSingleAndDoubleTapListener {

    void onSingleTap(int x, int y, TextView textView);
}
