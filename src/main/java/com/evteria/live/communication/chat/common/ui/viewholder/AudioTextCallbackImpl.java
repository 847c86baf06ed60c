/*
 * Shows a transcription that arrives later for a received voice message. selectContact writes
 * non-blank text into the holder's text panel and records it on the bound AudioChatMessageItem,
 * marking the message played. getContactId reports the bound message's sequence number.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.evteria.live.communication.chat.common.message.AudioChatMessageItem;
import com.evteria.live.communication.chat.common.ui.adapter.ContactSelector;

class AudioTextCallbackImpl implements ContactSelector {
    private final ReceiveAudioViewHolder holder;

    AudioTextCallbackImpl(ReceiveAudioViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void selectContact(long msgSeq, String audioText) {
        // Whitespace-only text changes nothing, and neither does a holder whose text panel has not
        // been inflated yet.
        if (null != holder.audioTextLayout && !TextUtils.isEmpty(audioText.trim())) {
            holder.audioTextView.setText(audioText);
            holder.audioTextLayout.setVisibility(View.VISIBLE);

            if (holder.message instanceof AudioChatMessageItem) {
                AudioChatMessageItem chatMessageItem = (AudioChatMessageItem) holder.message;
                chatMessageItem.setAudioText(audioText);
                chatMessageItem.setPlayed(true);
            }
        }
    }

    @Override
    public long getContactId() {
        // Returns 0 while no message is bound.
        return holder.message != null ? holder.message.getMsgSeq() : 0;
    }
}
