/*
 * Link click listener tied to a BigTextFragment; its onClick body is empty, so tapping a linkified
 * URL does nothing here.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

import com.base.utils.text.LinkifyHelper;

class ChatTextClickListener extends LinkifyHelper.OnLinkClickListener {
    final BigTextFragment owner;

    ChatTextClickListener(BigTextFragment bigTextFragment) {
        this.owner = bigTextFragment;
    }

    @Override
    public void onClick(String url, View widget) {

    }
}
