/*
 * Forwards a tap on an ordinary conversation row to payCallback.onPrimaryAction, using the thread
 * the holder has at tap time, so a recycled holder reports its latest item; setPayCallback must
 * have been called first.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.view.View;

import com.evteria.live.communication.chatthread.common.ui.holder.NormalChatThreadViewHolder;

class NormalChatThreadClickListener implements View.OnClickListener {
    final AllTypeChatThreadAdapter adapter;
    final NormalChatThreadViewHolder holder;

    NormalChatThreadClickListener(AllTypeChatThreadAdapter adapter, NormalChatThreadViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.payCallback.onPrimaryAction(holder.getChatThread());
    }
}
