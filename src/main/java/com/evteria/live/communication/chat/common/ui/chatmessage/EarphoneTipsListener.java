package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

import com.base.app.GlobalData;
import com.base.preference.PreferenceUtils;

/**
 * A tap on the earphone tip switches audio between earphone and speaker, as the message menu
 * does, and keeps the choice for later sessions.
 */
class EarphoneTipsListener implements View.OnClickListener {
    private final ChatMessageFragment fragment;

    EarphoneTipsListener(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.earphoneMode = !this.fragment.earphoneMode;
        PreferenceUtils.putBoolean2(GlobalData.app(), "preference_earphone_mode", this.fragment.earphoneMode);
        this.fragment.setEarphoneMode(this.fragment.earphoneMode);
    }
}
