/*
 * Touch listener that consumes ACTION_DOWN by returning true, so the press is not passed on to the
 * view's own handling. Every other action returns false and gets the view's normal handling.
 */
package com.evteria.live.communication.chat.redbag;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {
    final RedbagOpenOrSendActivity activity;

    TouchConsumeListener(RedbagOpenOrSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return false;
    }
}
