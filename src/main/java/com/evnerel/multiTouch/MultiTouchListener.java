/*
 * Tracks a touch on the view it is attached to and turns it into either a drag or a tap. At
 * touch-down it records where the finger is and how far that point lies from the view's position,
 * and it asks the ScrollView not to take over the gesture. The drag starts only once the finger
 * passes the device's touch slop, and that request to the ScrollView is withdrawn on release or
 * cancel. On release without a drag, it reports the tap to the listener.
 */
package com.evnerel.multiTouch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Drags the touched view with the finger while the ScrollView is kept from scrolling, and reports
 * a touch that barely moved as a single tap.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private final ScrollView scrollView;
    private final OnSingleAndDoubleTapListener listener;
    private final TextView textView;
    /**
     * Slop in pixels, scaled for this device's screen density; the finger may wander this far on
     * either axis before the touch counts as a drag.
     */
    private final int touchSlop;
    private float offsetX, offsetY, downX, downY;
    private boolean moved;

    public MultiTouchListener(Activity activity, ScrollView scrollView, OnSingleAndDoubleTapListener listener, TextView textView) {
        this.scrollView = scrollView;
        this.listener = listener;
        this.textView = textView;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // The view's position minus the finger's raw position, so that adding a later raw
                // position keeps the same point of the view under the finger. Example: view x 100,
                // finger down at raw 150, offset -50; finger at raw 180 gives x 130.
                offsetX = view.getX() - downX;
                offsetY = view.getY() - downY;
                moved = false;
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares against the down point, per axis, not the previous event. Once set,
                // moved stays true until the next down, so the drag continues even if the finger
                // comes back within the slop.
                if (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    // Uses raw screen coordinates because the view itself moves; coordinates
                    // relative to the view would shift with every setX.
                    view.setX(event.getRawX() + offsetX);
                    view.setY(event.getRawY() + offsetY);
                }
                break;
            case MotionEvent.ACTION_UP:
                scrollView.requestDisallowInterceptTouchEvent(false);
                if (!moved && listener != null) {
                    // getX and getY are relative to the view, truncated to int; the TextView is
                    // passed through exactly as given at construction.
                    listener.onSingleTap((int) event.getX(), (int) event.getY(), textView);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                scrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returns true for every action, including down, so this view keeps receiving the rest of
        // the gesture.
        return true;
    }
}
