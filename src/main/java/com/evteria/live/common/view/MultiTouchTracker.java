/*
 * Follows up to two pointers through MotionEvents, keeping for each its id, the position where
 * tracking began and its last accepted position. A gesture starts on the first movement beyond 5dp
 * and ends on UP, CANCEL or any new finger going down. The tracking flag keeps onStart and onEnd
 * strictly alternating. DOWN and POINTER_DOWN re-capture the first two pointers of the event as
 * new start points and restart a gesture that was running. The position arrays are handed out
 * directly, so readers always see the current values.
 */
package com.evteria.live.common.view;

import android.view.MotionEvent;

import com.base.utils.display.ScreenUtils2;

public class MultiTouchTracker {
    /**
     * Number of filled slots, from 0 to 2; readers use it to know how many array entries are
     * valid.
     */
    private int pointerCount;

    /**
     * Slot arrays sized for two pointers; an id of -1 marks an empty slot.
     */
    private final int[] pointerIds = new int[2];
    private final float[] startX = new float[2];
    private final float[] startY = new float[2];
    private final float[] lastX = new float[2];
    private final float[] lastY = new float[2];
    private boolean tracking;
    private TouchTrackerListener listener = null;

    public MultiTouchTracker() {
        this.reset();
    }

    public static MultiTouchTracker create() {
        return new MultiTouchTracker();
    }

    public void setListener(TouchTrackerListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the flag and ids without calling onEnd, so a running gesture must be ended first, as
     * onTouchEvent does. Position arrays keep stale values until the next capture overwrites them.
     */
    public void reset() {
        this.tracking = false;
        this.pointerCount = 0;
        for (int i = 0; i < 2; ++i) {
            this.pointerIds[i] = -1;
        }
    }

    /**
     * Both notifiers return early when the flag already has the target value, which is what keeps
     * start and end paired.
     */
    private void notifyStart() {
        if (this.tracking) {
            return;
        }
        this.tracking = true;
        if (this.listener != null) {
            this.listener.onStart(this);
        }
    }

    private void notifyEnd() {
        if (!this.tracking) {
            return;
        }
        this.tracking = false;
        if (this.listener != null) {
            this.listener.onEnd(this);
        }
    }

    /**
     * Maps the n-th tracked pointer to its index in the event, skipping the pointer that is going up.
     */
    private int findActivePointer(MotionEvent motionEvent, int index) {
        int eventPointerCount = motionEvent.getPointerCount();
        int actionMasked = motionEvent.getActionMasked();
        int actionIndex = motionEvent.getActionIndex();
        // UP and POINTER_UP skip the lifting pointer. With pointers at indices 0, 1 and 2 and
        // index 1 lifting, slots 0 and 1 map to indices 0 and 2.
        if ((actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_POINTER_UP) && index >= actionIndex) {
            ++index;
        }
        // Returns -1 when the slot has no pointer; a one-finger DOWN yields -1 for slot 1, which
        // stops the capture loop.
        if (index >= eventPointerCount) {
            return -1;
        }
        return index;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every branch returns false, so events are never consumed here.
        switch (motionEvent.getActionMasked()) {
            default: {
                return false;
            }
            // Any running gesture is ended, then the slots are refilled. ACTION_DOWN skips no
            // pointer, so slot 0 takes the single finger.
            case MotionEvent.ACTION_DOWN: {
                boolean wasTracking = this.tracking;
                this.notifyEnd();
                this.reset();
                for (int i = 0; i < 2; ++i) {
                    int pointerIndex = this.findActivePointer(motionEvent, i);
                    if (pointerIndex == -1) {
                        break;
                    }
                    this.pointerIds[i] = motionEvent.getPointerId(pointerIndex);
                    this.startX[i] = this.lastX[i] = motionEvent.getX(pointerIndex);
                    this.startY[i] = this.lastY[i] = motionEvent.getY(pointerIndex);
                    ++this.pointerCount;
                }
                // The gesture is restarted only if one was running before this event; otherwise it
                // waits for the first large move.
                if (wasTracking && this.pointerCount > 0) {
                    this.notifyStart();
                }
                return false;
            }
            // With three fingers down, only event indices 0 and 1 are captured, so a third finger
            // is not tracked.
            case MotionEvent.ACTION_POINTER_DOWN: {
                boolean wasTracking = this.tracking;
                this.notifyEnd();
                this.reset();
                for (int i = 0; i < 2; ++i) {
                    int pointerIndex = this.findActivePointer(motionEvent, i);
                    if (pointerIndex == -1) {
                        break;
                    }
                    this.pointerIds[i] = motionEvent.getPointerId(pointerIndex);
                    this.startX[i] = this.lastX[i] = motionEvent.getX(pointerIndex);
                    this.startY[i] = this.lastY[i] = motionEvent.getY(pointerIndex);
                    ++this.pointerCount;
                }
                if (wasTracking && this.pointerCount > 0) {
                    this.notifyStart();
                }
                return false;
            }
            // Slots are left unchanged; the lifted pointer's id is no longer found in later MOVE
            // events, so its last position stays frozen.
            case MotionEvent.ACTION_POINTER_UP: {
                return false;
            }
            // The last finger leaving or a cancel ends the gesture and clears every slot.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                this.notifyEnd();
                this.reset();
                return false;
            }
            // MOVE falls out of the switch into the movement handling below.
            case MotionEvent.ACTION_MOVE:
        }
        // The distance is measured from the last accepted position, not the previous event. If 5dp
        // were 15px, moving from x 100 to 110 changes nothing, while 120 updates the slot.
        boolean moved = false;
        for (int i = 0; i < 2; ++i) {
            int pointerIndex = motionEvent.findPointerIndex(this.pointerIds[i]);
            // only movements beyond 5dp update the last position
            if (pointerIndex == -1 || !(Math.abs(this.lastX[i] - motionEvent.getX(pointerIndex)) > ScreenUtils2.dpToPx(5.0f) ||
                    Math.abs(this.lastY[i] - motionEvent.getY(pointerIndex)) > ScreenUtils2.dpToPx(5.0f))) {
                continue;
            }
            this.lastX[i] = motionEvent.getX(pointerIndex);
            this.lastY[i] = motionEvent.getY(pointerIndex);
            moved = true;
        }
        if (!moved) {
            return false;
        }
        // canStart is the hook that decides whether the first accepted move starts a gesture.
        if (!this.tracking && this.canStart()) {
            this.notifyStart();
        }
        if (!this.tracking) {
            return false;
        }
        if (this.listener == null) {
            return false;
        }
        this.listener.onMove(this);
        return false;
    }

    /**
     * Does nothing when no gesture is running. Otherwise listeners see onEnd, and then onStart
     * with start positions equal to the last positions, so deltas restart from zero.
     */
    public void commitPosition() {
        if (!this.tracking) {
            return;
        }
        this.notifyEnd();
        for (int i = 0; i < 2; ++i) {
            this.startX[i] = this.lastX[i];
            this.startY[i] = this.lastY[i];
        }
        this.notifyStart();
    }

    public boolean isTracking() {
        return this.tracking;
    }

    public int getPointerCount() {
        return this.pointerCount;
    }

    public float[] getStartXs() {
        return this.startX;
    }

    public float[] getStartYs() {
        return this.startY;
    }

    public float[] getLastXs() {
        return this.lastX;
    }

    public float[] getLastYs() {
        return this.lastY;
    }

    /**
     * Subclasses can override this to delay the start; returning true starts on the first accepted
     * move.
     */
    protected boolean canStart() {
        return true;
    }

    public static interface TouchTrackerListener {
        public void onStart(MultiTouchTracker tracker);

        public void onMove(MultiTouchTracker tracker);

        public void onEnd(MultiTouchTracker tracker);
    }

}
