/*
 * Reveals a hidden burn-after-reading message on tap. It reports the message id, swaps the
 * placeholder for the prepared spanned text, and starts the holder's shared burnCountdown
 * runnable.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

class BurnMessageClickListener implements View.OnClickListener {
    final ReceiveTextChatMessageViewHolder owner;
    final AbsChatMessageItem message;
    final SpannableStringBuilder text;

    BurnMessageClickListener(ReceiveTextChatMessageViewHolder holder, AbsChatMessageItem item, SpannableStringBuilder builder) {
        owner = holder;
        message = item;
        text = builder;
    }

    @Override
    public void onClick(View v) {
        // A non-empty burn icon means a countdown is already showing, so a repeat tap neither
        // reports again nor posts a second countdown.
        if (!TextUtils.isEmpty(owner.burnAfterReadingIcon.getText())) {
            return;
        }
        if (owner.idListener != null) {
            owner.idListener.onMessageIdClick(message.getMsgId());
        }
        owner.contentText.setText(text);
        owner.handler.post(owner.burnCountdown);
    }
}
