/*
 * A RecyclerView that passes each touch it handles to the owning layout's shared gesture detector
 * before its normal scrolling, and logs the dispatch and touch results.
 */
package com.evteria.live.common.image.reader;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.base.log.MyLog;

class  InnerRecyclerView extends RecyclerView{
    InnerRecyclerView(ZoomableRecyclerLayout recyclerView, Context context) {
        super(context);
        this.rv = recyclerView;
    }

    private ZoomableRecyclerLayout rv;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        MyLog.infoWithTag(ZoomableRecyclerLayout.LOG_TAG, " mRecyclerView dispatchTouchEvent result=" + result);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees the event first so taps and drags reach the outside listener. Its
        // return value is ignored, so the list's own result alone decides whether the event is
        // consumed.
        rv.gestureDetector.onTouchEvent(ev);
        boolean result = super.onTouchEvent(ev);
        MyLog.infoWithTag(ZoomableRecyclerLayout.LOG_TAG, " mRecyclerView onTouchEvent result=" + result);
        return result;
    }
}
