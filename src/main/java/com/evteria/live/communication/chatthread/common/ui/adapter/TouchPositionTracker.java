/*
 * Records where each touch on the RecyclerView goes down, writing the raw screen coordinates into
 * the adapter's touchX and touchY fields.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * 按下时记录坐标
 */
class TouchPositionTracker implements RecyclerView.OnItemTouchListener {
    final AllTypeChatThreadAdapter holder;

    TouchPositionTracker(AllTypeChatThreadAdapter thisRef) {
        holder = thisRef;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN){
            holder.touchX = e.getRawX();
            holder.touchY = e.getRawY();
        }
        // Returning false means the tracker never intercepts, so the gesture still reaches the
        // rows and their click and long-press listeners.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }
}
