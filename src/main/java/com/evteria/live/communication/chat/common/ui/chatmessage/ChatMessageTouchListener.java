package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.MotionEvent;
import android.view.View;

class ChatMessageTouchListener implements View.OnTouchListener {
    final ChatMessageFragment fragment;

    ChatMessageTouchListener(ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch-down anywhere closes the input panels before the detector sees the event. The
        // detector's result decides consumption.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (fragment.inputBar != null) {
                fragment.inputBar.hidePanelIfNotRecording();
            }
            if (fragment.inputBarListener != null) {
                fragment.inputBarListener.onPanelHidden();
            }
        }
        return fragment.gestureDetector.onTouchEvent(event);
    }
}
