/*
 * RecyclerView that reports taps landing on empty space, outside every child view, to a
 * BlankListener. No tap detector exists until setListener is called, so before that every touch
 * goes to normal RecyclerView handling.
 */
package com.xiaomi.channel.microbroadcast.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class BlankRecyclerView extends RecyclerView {
    private BlankListener listener;
    private GestureDetectorCompat gestureDetector;

    public BlankRecyclerView(Context context) {
        super(context);
    }

    public BlankRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(BlankListener listener) {
        this.listener = listener;
        // The detector is built once; later calls only replace the listener.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a completed single tap qualifies, because the detector returns true for
        // onSingleTapUp. The touch point must also miss every child. Any other event falls
        // through, so scrolling and item clicks keep working.
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev) && findChildViewUnder(ev.getX(), ev.getY()) == null) {
            listener.onBlankClick();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface BlankListener {
        void onBlankClick();
    }
}
