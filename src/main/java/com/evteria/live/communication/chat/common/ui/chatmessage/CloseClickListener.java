package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button acts as the system back key.
 */
class CloseClickListener implements View.OnClickListener {
    private final ChatMessageFragment fragment;

    CloseClickListener(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = this.fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.onBackPressed();
        }
    }
}
