/*
 * Gesture listener whose every override passes straight to
 * GestureDetector.SimpleOnGestureListener, so double tap, down, fling, scroll and both single tap
 * callbacks behave exactly like the base class. Subclasses can replace individual callbacks
 * without handling the rest.
 */
package com.xiaomi.mirec.videoplayer;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return super.onSingleTapConfirmed(e);
    }
}
