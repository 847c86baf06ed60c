package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.ViewTreeObserver;

/**
 * Marks the list as laid out after its first global layout, so positions can be scrolled to.
 */
class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ChatMessageFragment fragment;

    LayoutReadyListener(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        this.fragment.layoutReady = true;
    }
}
