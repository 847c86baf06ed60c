package com.evteria.live.communication.chat.common.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.base.log.MyLog;

/**
 * Forwards every touch to the listener when one is set. Returning false lets the view still
 * handle the touch.
 */
class ChatPrimaryTouchListener implements View.OnTouchListener {
    final ChatPrimaryMenu menu;

    ChatPrimaryTouchListener(ChatPrimaryMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MyLog.infoWithTag("ChatPrimaryMenu", "onTouch v=" + v + " event=" + event.getAction());
        if (this.menu.listener != null) {
            this.menu.listener.onAudioTouch(v, event);
        }
        return false;
    }
}
