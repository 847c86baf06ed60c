/*
 * Closes a BigTextFragment on a single tap unless text was selected, either at touch-down or when
 * the tap is confirmed.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ChatGestureListener extends GestureDetector.SimpleOnGestureListener {
    final BigTextFragment activity;

    ChatGestureListener(BigTextFragment activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // The selection state is recorded at touch-down because the tap itself may clear the
        // selection before it is confirmed.
        this.activity.mPendingFlag = this.activity.hasSelection();
        return super.onDown(event);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (!this.activity.mPendingFlag && !this.activity.hasSelection()) {
            this.activity.onBackPressed();
        }

        return super.onSingleTapConfirmed(event);
    }
}
