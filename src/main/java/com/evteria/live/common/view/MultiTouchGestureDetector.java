/*
 * Turns the raw pointer positions of a MultiTouchTracker into gesture values: centroid,
 * translation, pinch scale and rotation. Touch events pass straight to the tracker, which calls
 * back onStart, onMove and onEnd here. These are relayed to an optional GestureListener, which
 * reads the getters while handling them. All values are measured from the tracker's start
 * positions. commit moves that baseline to the current positions, so later values are relative to
 * it.
 */
package com.evteria.live.common.view;

import android.view.MotionEvent;

public class MultiTouchGestureDetector
        implements MultiTouchTracker.TouchTrackerListener {
    private GestureListener listener = null;
    private final MultiTouchTracker tracker;

    /**
     * Registering here replaces any listener the tracker already had, so one tracker should serve
     * one detector.
     */
    public MultiTouchGestureDetector(MultiTouchTracker multiTouchTracker) {
        this.tracker = multiTouchTracker;
        this.tracker.setListener(this);
    }

    public static MultiTouchGestureDetector create() {
        return new MultiTouchGestureDetector(MultiTouchTracker.create());
    }

    public void setListener(GestureListener gestureListener) {
        this.listener = gestureListener;
    }

    public void reset() {
        this.tracker.reset();
    }

    /**
     * Callbacks fire from inside this call, during the tracker's handling of the event.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.tracker.onTouchEvent(motionEvent);
    }

    @Override
    public void onStart(MultiTouchTracker multiTouchTracker) {
        if (this.listener != null) {
            this.listener.onStart(this);
        }
    }

    @Override
    public void onMove(MultiTouchTracker multiTouchTracker) {
        if (this.listener != null) {
            this.listener.onMove(this);
        }
    }

    @Override
    public void onEnd(MultiTouchTracker multiTouchTracker) {
        if (this.listener != null) {
            this.listener.onEnd(this);
        }
    }

    /**
     * Averages only the first count entries and returns 0 for count 0 instead of dividing by zero;
     * values {10, 30} with count 2 give 20.
     */
    private float average(float[] values, int count) {
        float sum = 0.0f;
        for (int i = 0; i < count; ++i) {
            sum += values[i];
        }
        if (count > 0) {
            sum /= (float) count;
        }
        return sum;
    }

    /**
     * While tracking, the listener receives onEnd and then onStart, and later translation, scale
     * and rotation start again from the current positions.
     */
    public void commit() {
        this.tracker.commitPosition();
    }

    public boolean isTracking() {
        return this.tracker.isTracking();
    }

    public float getStartCenterX() {
        return this.average(this.tracker.getStartXs(), this.tracker.getPointerCount());
    }

    public float getStartCenterY() {
        return this.average(this.tracker.getStartYs(), this.tracker.getPointerCount());
    }

    /**
     * Centroid shift: start xs {0, 100} average 50 and last xs {20, 120} average 70, giving 20.
     */
    public float getTranslateX() {
        return this.average(this.tracker.getLastXs(), this.tracker.getPointerCount()) - this.average(this.tracker.getStartXs(), this.tracker.getPointerCount());
    }

    public float getTranslateY() {
        return this.average(this.tracker.getLastYs(), this.tracker.getPointerCount()) - this.average(this.tracker.getStartYs(), this.tracker.getPointerCount());
    }

    /**
     * Ratio of the current to the starting distance between the first two pointers; a start
     * distance of 100 and current distance of 150 give 1.5. With one pointer it returns 1, meaning
     * no scaling.
     */
    public float getScale() {
        if (this.tracker.getPointerCount() < 2) {
            return 1.0f;
        }
        float startDx = this.tracker.getStartXs()[1] - this.tracker.getStartXs()[0];
        float startDy = this.tracker.getStartYs()[1] - this.tracker.getStartYs()[0];
        float lastDx = this.tracker.getLastXs()[1] - this.tracker.getLastXs()[0];
        float lastDy = this.tracker.getLastYs()[1] - this.tracker.getLastYs()[0];
        float startDistance = (float) Math.hypot(startDx, startDy);
        float lastDistance = (float) Math.hypot(lastDx, lastDy);
        return lastDistance / startDistance;
    }

    /**
     * Difference in radians between the angles of the first-to-second pointer vector. Start (100,
     * 0) has angle 0, current (0, 100) has angle π/2, so the result is about 1.571. The difference
     * is not wrapped, so it can range from -2π to 2π.
     */
    public float getRotation() {
        if (this.tracker.getPointerCount() < 2) {
            return 0.0f;
        }
        float startDx = this.tracker.getStartXs()[1] - this.tracker.getStartXs()[0];
        float startDy = this.tracker.getStartYs()[1] - this.tracker.getStartYs()[0];
        float lastDx = this.tracker.getLastXs()[1] - this.tracker.getLastXs()[0];
        float lastDy = this.tracker.getLastYs()[1] - this.tracker.getLastYs()[0];
        float startAngle = (float) Math.atan2(startDy, startDx);
        float lastAngle = (float) Math.atan2(lastDy, lastDx);
        return lastAngle - startAngle;
    }

    /**
     * Callbacks receive the detector itself, so the listener can query the gesture values during
     * each one.
     */
    public static interface GestureListener {
        public void onStart(MultiTouchGestureDetector detector);

        public void onMove(MultiTouchGestureDetector detector);

        public void onEnd(MultiTouchGestureDetector detector);
    }

}
