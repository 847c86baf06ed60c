/*
 * Adapter that lets an audio-to-text callback reach a SendAudioViewHolder. selectContact writes
 * the received text into the holder's text views and into its bound AudioChatMessageItem, and
 * getContactId reports the bound message's sequence so the caller can match a result to its
 * message.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.evteria.live.communication.chat.common.message.AudioChatMessageItem;
import com.evteria.live.communication.chat.common.ui.adapter.ContactSelector;

class AudioTextListenerImpl implements ContactSelector {
    final SendAudioViewHolder owner;

    AudioTextListenerImpl(SendAudioViewHolder owner) {
        this.owner = owner;
    }
    @Override
    public void selectContact(long seq, String audioText) {
        // Blank or whitespace-only text is ignored; audioText must not be null, since trim is
        // called on it before the check.
        if (owner.mAudioTextLayout != null && !TextUtils.isEmpty(audioText.trim())) {
            owner.mAudioTextView.setText(audioText);
            owner.mAudioTextLayout.setVisibility(View.VISIBLE);
            if (owner.message instanceof AudioChatMessageItem) {
                AudioChatMessageItem audioChatMessageItem = (AudioChatMessageItem) owner.message;
                audioChatMessageItem.setAudioText(audioText);
                audioChatMessageItem.setPlayed(true);
            }
        }
    }

    @Override
    public long getContactId() {
        if (owner.message != null) {
            return owner.message.getMsgSeq();
        }
        // With no message bound the id is 0.
        return 0;
    }
}
