package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the phone number of a contact card.
 */
class PhoneCallClickListener implements View.OnClickListener {
    private final ChatMessageFragment fragment;
    private final String phoneNum;

    PhoneCallClickListener(final ChatMessageFragment fragment, final String phoneNum) {
        this.fragment = fragment;
        this.phoneNum = phoneNum;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.phoneNum));
        this.fragment.startActivity(intent);
    }
}
