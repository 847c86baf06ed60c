/*
 * Turns taps and vertical drags on the zoomable list into calls on the owning layout's outside
 * listener. It returns false every time so the detector never claims the event.
 */
package com.evteria.live.common.image.reader;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    GestureListener(ZoomableRecyclerLayout recyclerView) {
        this.rv = recyclerView;
    }

    private ZoomableRecyclerLayout rv;
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (rv.outsideListener != null) {
            rv.outsideListener.onSingleTap(e);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is the movement since the previous scroll callback, so only steps of more than
        // 10 pixels vertically are reported.
        if(Math.abs(distanceY) > 10) {
            if (rv.outsideListener != null) {
                rv.outsideListener.onScrollMove(e1, e2);
            }
        }
        return false;
    }
}
