/*
 * Gives a reply bubble its pressed feedback. A press paints the holder's pressed background, and
 * lifting the finger or dragging restores the normal one through postShowEvent.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.MotionEvent;
import android.view.View;

class HighlightTouchListener implements View.OnTouchListener {
    private int downX;
    private int downY;
    final ReceiveTextChatMessageViewHolder owner;

    HighlightTouchListener(ReceiveTextChatMessageViewHolder holder) {
        owner = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
            owner.highlightBackground();
        }
        if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
            owner.postShowEvent();
        }
        if (event.getAction() == android.view.MotionEvent.ACTION_MOVE) {
            int moveX = (int) event.getX();
            int moveY = (int) event.getY();
            // Small jitter is ignored: a move of 3 px horizontally or 2 px vertically from the
            // press point counts as a drag.
            if (Math.abs(moveX - downX) > 2 || Math.abs(moveY - downY) >= 2) {
                owner.postShowEvent();
            }
        }
        // Returning false leaves the event to the view's own click and long-click handling.
        return false;
    }
}
