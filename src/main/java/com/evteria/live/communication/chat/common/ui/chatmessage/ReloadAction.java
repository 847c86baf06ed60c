package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.os.Bundle;

import rx.functions.Action1;

/**
 * Sends the media picked in the gallery; it runs on the io scheduler.
 */
class ReloadAction implements Action1<Integer> {
    private final ChatMessageFragment fragment;
    private final Bundle data;

    ReloadAction(final ChatMessageFragment fragment, final Bundle data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void call(Integer ignored) {
        this.fragment.sendSelectedMedia(this.data);
    }
}
