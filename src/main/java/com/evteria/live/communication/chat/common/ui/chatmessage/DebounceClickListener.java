package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

import com.base.utils.ClickUtils;

/**
 * The title bar's right button opens the chat's detail page; a quick second tap is ignored.
 */
class DebounceClickListener implements View.OnClickListener {
    private final ChatMessageFragment fragment;

    DebounceClickListener(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        this.fragment.initView();
    }
}
