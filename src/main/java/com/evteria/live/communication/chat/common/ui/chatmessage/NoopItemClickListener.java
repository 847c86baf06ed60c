/*
 * Link click listener for BigTextFragment whose onClick ignores every link and view it receives.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

import com.base.utils.text.LinkifyHelper;

class NoopItemClickListener extends LinkifyHelper.OnLinkClickListener {
    final BigTextFragment owner;

    NoopItemClickListener(BigTextFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(String str, View view) {
    }
}
