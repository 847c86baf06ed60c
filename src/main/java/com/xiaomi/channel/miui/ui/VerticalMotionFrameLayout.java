/*
 * Lets a vertical drag move the layout's content through a pluggable listener, while taps and
 * horizontal touches still reach the children. Every event first passes through
 * dispatchTouchEvent. It feeds a velocity tracker in screen coordinates, rewrites events for the
 * children when a drag leaves the movable region or ends after such a restart, and reports a fling
 * with the release velocity and the current position. The nested delegate receives the intercept
 * and touch calls. It decides when a move passes the slop vertically, claims the stream from the
 * children and parent, and drives the listener's start, move, cancel and finish hooks. The tracker
 * is obtained on down and recycled on up or cancel.
 */
package com.xiaomi.channel.miui.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class VerticalMotionFrameLayout extends FrameLayout {
    /**
     * Upper bound in pixels per second given to computeCurrentVelocity, so a reported fling never
     * exceeds the platform maximum.
     */
    private final int maxFlingVelocity;
    /**
     * Receives the release velocity; while null, releases are dispatched normally and no fling is
     * reported.
     */
    private FlingListener flingListener;
    private final int touchSlop;
    /**
     * Holds drag state shared by dispatch, intercept and touch handling; listener callbacks
     * receive this layout.
     */
    private final GestureDelegate gestureDelegate = new GestureDelegate(this);
    /**
     * downX, downY and downTime record the synthetic down sent to the children after a drag left
     * the movable region; downTime of zero means no such restart is pending.
     */
    private int downX;
    private int downY;
    private long downTime;
    /**
     * Null outside a gesture; addMovement skips a null tracker.
     */
    private VelocityTracker velocityTracker;

    public VerticalMotionFrameLayout(Context context) {
        this(context, null);
    }

    public VerticalMotionFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalMotionFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Keeps a projected release point inside the layout; clamp(530, 0, 480) returns 480.
     */
    private static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Reuses a tracker left from an unfinished gesture, so each down starts with empty history.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Returns the tracker to the platform pool and nulls the field so no later call touches it.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void setGestureListener(GestureListener listener) {
        gestureDelegate.setGestureListener(listener);
    }

    public void setFlingListener(FlingListener listener) {
        flingListener = listener;
    }

    /**
     * Runs before intercept and touch handling, so it sees every event even after the delegate has
     * claimed the stream; it may change the event's action in place before handing it to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean consumed = false;
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                Log.i("View", "Action Up");
                // A nonzero downTime means the children were given a synthetic down by the move
                // branch below, so the release is checked against that point.
                if (downTime != 0L) {
                    // If the finger stayed within the slop on either axis since the restart, the
                    // release point is projected; otherwise the up passes through unchanged.
                    if (Math.abs(y - downY) < touchSlop || Math.abs(x - downX) < touchSlop) {
                        if (velocityTracker != null) {
                            // Project the release point along the current velocity to decide
                            // whether the children get a final move or a cancel.
                            float dt = (SystemClock.uptimeMillis() - downTime) / 1000f;
                            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                            float vx = velocityTracker.getXVelocity();
                            float vy = velocityTracker.getYVelocity();
                            x = x + (int) (vx * dt);
                            x = clamp(x, 0, getWidth());
                            // Example: 200 ms after the restart, with vy of -1500 px/s and y of
                            // 400, y becomes 400 - 300 = 100 before clamping.
                            y = y + (int) (vy * dt);
                            y = clamp(y, 0, getHeight());
                            // Still within the slop after projection, so the children get a cancel
                            // in place of the up.
                            if (Math.abs(y - downY) < touchSlop || Math.abs(x - downX) < touchSlop) {
                                event.setAction(MotionEvent.ACTION_CANCEL);
                            } else {
                                // The children get one move to the projected point, then the event
                                // becomes an up again, which the final super call delivers at that
                                // location.
                                event.setAction(MotionEvent.ACTION_MOVE);
                                event.setLocation(x, y);
                                super.dispatchTouchEvent(event);
                                event.setAction(MotionEvent.ACTION_UP);
                            }
                        } else {
                            // Without velocity history the children's restarted gesture is
                            // cancelled.
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    }
                    // Clears the restart mark so the next release is treated as a possible fling.
                    downTime = 0L;
                } else if (flingListener != null && gestureDelegate.isTracking() && velocityTracker != null) {
                    consumed = true;
                    super.dispatchTouchEvent(event);
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    // Measured from screen coordinates, so the layout's own movement does not skew
                    // it; negative when the finger moves up.
                    int velocity = (int) velocityTracker.getYVelocity();
                    int from = gestureDelegate.getGestureListener().getPosition();
                    flingListener.onFling(velocity, from);
                }
                // Runs on every up, including one that passes straight through.
                recycleVelocityTracker();
                break;

            case MotionEvent.ACTION_DOWN:
                Log.i("View", "Action Down");
                resetVelocityTracker();
                GestureDelegate.addMovement(velocityTracker, event);
                break;

            case MotionEvent.ACTION_MOVE:
                Log.i("View", "Action Move");
                // Only during a tracked drag: once the listener rejects the point, control goes
                // back to the children.
                if (gestureDelegate.isTracking()) {
                    if (!gestureDelegate.isInside(x, y)) {
                        // Cancel the children's gesture and restart it from the current point.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(event);

                        // The same event then continues as a down at the current point, delivered
                        // by the final super call, so the children's gesture restarts there.
                        event.setAction(MotionEvent.ACTION_DOWN);
                        downX = x;
                        downY = y;
                        downTime = SystemClock.uptimeMillis();
                    }
                }
                // Added after any rewrite of the action, in screen coordinates.
                GestureDelegate.addMovement(velocityTracker, event);
                break;

            case MotionEvent.ACTION_CANCEL:
                downTime = 0L;
                recycleVelocityTracker();
                break;
        }

        // When consumed is true the up was already dispatched above, so super is not called again.
        return consumed || super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return gestureDelegate.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDelegate.onTouchEvent(event);
    }

    /**
     * Told of the speed of a vertical drag when it ends: velocity in pixels per second (upward is
     * negative) and the position the listener reported at the release.
     */
    public interface FlingListener {
        void onFling(int velocity, int from);
    }

    /**
     * Moves the layout's content for a vertical drag. position is where the content stands now;
     * isMovable tells whether the point (x, y) of a drag started at (startX, startY) may still move
     * it, and moveImmediately whether a press at (x, y) starts a drag at once.
     */
    public interface GestureListener {
        int getPosition();

        boolean isMovable(View view, int x, int y, int startX, int startY);

        boolean moveImmediately(View view, int x, int y);

        void onMoveStart(View view, int x, int y);

        boolean onMove(View view, int x, int y, int startX, int startY);

        void onMoveCancel(View view, int x, int y);

        void onMoveFinish(View view, int x, int y);
    }

    /**
     * Detects a vertical drag on the layout: a move of more than the touch slop that is more vertical
     * than horizontal is taken from the children and given to the gesture listener. Without a
     * listener every event is left to the children.
     */
    static class GestureDelegate {
        /**
         * Passed to every listener callback and used to reach the parent.
         */
        private final VerticalMotionFrameLayout view;
        private final int touchSlop;
        private GestureListener listener;
        /**
         * True from start() until finish(); while true, every move is intercepted.
         */
        private boolean tracking;
        /**
         * Pointer whose coordinates drive the drag; -1 between gestures, so findPointerIndex fails
         * and moves are ignored.
         */
        private int activePointerId = -1;
        /**
         * Start of the current drag, passed to onMove and isMovable.
         */
        private int startX;
        private int startY;
        /**
         * Point of the last drag start or move; slop and direction are measured from it.
         */
        private int lastX;
        private int lastY;

        GestureDelegate(VerticalMotionFrameLayout view) {
            this.view = view;
            touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        }

        /** Adds the event to the tracker in screen coordinates, so moving the layout does not skew the velocity. */
        static void addMovement(VelocityTracker tracker, MotionEvent event) {
            if (tracker == null) {
                return;
            }
            // Offset from view-local to screen coordinates; a raw x of 500 at a local x of 120
            // gives 380.
            float dx = event.getRawX() - event.getX();
            float dy = event.getRawY() - event.getY();
            // The offset is undone afterwards, so the caller's event keeps local coordinates.
            event.offsetLocation(dx, dy);
            tracker.addMovement(event);
            event.offsetLocation(-dx, -dy);
        }

        void setGestureListener(GestureListener listener) {
            this.listener = listener;
        }

        GestureListener getGestureListener() {
            return listener;
        }

        boolean isTracking() {
            return tracking;
        }

        /**
         * Without a listener every point counts as inside.
         */
        boolean isInside(int x, int y) {
            return listener == null || listener.isMovable(view, x, y, startX, startY);
        }

        /**
         * A second call while tracking only moves the start point; onMoveStart fires once per
         * drag.
         */
        private void start(int x, int y) {
            startX = x;
            startY = y;
            if (!tracking) {
                tracking = true;
                if (listener != null) {
                    listener.onMoveStart(view, x, y);
                }
            }
            // Stops ancestors from intercepting the rest of the drag.
            ViewParent parent = view.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        private void finish(int x, int y, boolean cancel) {
            if (!tracking) {
                return;
            }
            tracking = false;
            if (listener != null) {
                if (cancel) {
                    listener.onMoveCancel(view, x, y);
                } else {
                    listener.onMoveFinish(view, x, y);
                }
            }
        }

        /**
         * Calls the listener without a null check; both callers return early when it is null.
         */
        private void press(MotionEvent event) {
            lastX = (int) event.getX();
            lastY = (int) event.getY();
            activePointerId = event.getPointerId(0);
            if (listener.moveImmediately(view, lastX, lastY)) {
                start(lastX, lastY);
            } else {
                // A press that does not start a drag at once cancels any drag still marked as
                // tracking.
                finish(lastX, lastY, true);
            }
        }

        private void release(MotionEvent event, boolean cancel) {
            // If the active pointer is missing from the event, index 0 is used.
            int index = Math.max(event.findPointerIndex(activePointerId), 0);
            finish((int) event.getX(index), (int) event.getY(index), cancel);
            activePointerId = -1;
        }

        boolean onInterceptTouchEvent(MotionEvent event) {
            if (listener == null) {
                return false;
            }
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // Once tracking, each move is intercepted, so the children get a cancel and the rest
            // of the stream goes to onTouchEvent.
            if (action == MotionEvent.ACTION_MOVE && tracking) {
                return true;
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    press(event);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    int index = event.findPointerIndex(activePointerId);
                    if (index < 0) {
                        break;
                    }
                    int x = (int) event.getX(index);
                    int y = (int) event.getY(index);
                    // With a slop of 8, a move from (100, 200) to (105, 215) gives dy 15 > 8 and
                    // dx 5 < 15, so the drag starts.
                    if (listener.isMovable(view, x, y, lastX, lastY)
                            && Math.abs(y - lastY) > touchSlop && Math.abs(x - lastX) < Math.abs(y - lastY)) {
                        start(x, y);
                        lastX = x;
                        lastY = y;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    release(event, action == MotionEvent.ACTION_CANCEL);
                    break;
            }
            // True takes the stream from the children.
            return tracking;
        }

        boolean onTouchEvent(MotionEvent event) {
            if (listener == null) {
                return false;
            }
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    press(event);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    int index = event.findPointerIndex(activePointerId);
                    if (index < 0) {
                        break;
                    }
                    int x = (int) event.getX(index);
                    int y = (int) event.getY(index);
                    // Positive when the finger moves up.
                    int deltaY = lastY - y;
                    int adjust = 0;
                    // Unlike intercept, only vertical distance counts here; the isMovable and
                    // direction tests are not applied.
                    if (!tracking && Math.abs(deltaY) > touchSlop) {
                        start(x, y);
                        // start() takes this point as the start, so the slop already passed is not
                        // counted and the content does not jump; adjust is no longer applied.
                        adjust = deltaY > 0 ? -touchSlop : touchSlop;
                    }
                    if (tracking) {
                        listener.onMove(view, x, y, startX, startY);
                        lastX = x;
                        lastY = y;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (tracking) {
                        release(event, action == MotionEvent.ACTION_CANCEL);
                    }
                    break;
            }
            // True for every event, including the down, so the layout keeps receiving the gesture
            // when no child takes it.
            return true;
        }
    }
}
