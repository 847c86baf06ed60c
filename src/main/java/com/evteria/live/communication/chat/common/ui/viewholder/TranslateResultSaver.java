/*
 * Receives a translation result for a sent text holder and shows it in the translation row. For a
 * translatable message it also stores the text, sets the show flag and posts the message as a
 * one-item list to ChatMessageAndThreadProcessor. The reported id is the seq of the currently
 * bound message, or 0 when none is bound.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.CanBeTranslatedChatMessageItem;
import com.evteria.live.communication.chat.common.ui.adapter.ContactSelector;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;

import java.util.ArrayList;
import java.util.List;

class TranslateResultSaver implements ContactSelector {
        final SendTextMessageViewHolder holder;

        TranslateResultSaver(SendTextMessageViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void selectContact(long contactSeq, String translateResult) {
            // Ignores results that arrive before the layout is inflated or that are blank after
            // trimming. translateResult must be non-null, since trim is called on it.
            if (holder.mTranslateLayout == null || TextUtils.isEmpty(translateResult.trim())) {
                return;
            }
            holder.mTranslateTextView.setText(translateResult);
            holder.mTranslateLayout.setVisibility(View.VISIBLE);

            if (holder.message instanceof CanBeTranslatedChatMessageItem) {
                CanBeTranslatedChatMessageItem item = (CanBeTranslatedChatMessageItem) holder.message;
                item.setTranslatedText(translateResult);
                item.setShowTranslate(true);

                List<AbsChatMessageItem> messages = new ArrayList<>();
                messages.add(holder.message);
                ChatMessageAndThreadProcessor.getInstance().postChatMessageList(messages);
            }
        }

        @Override
        public long getContactId() {
            if (holder.message != null) {
                return holder.message.getMsgSeq();
            }

            return 0;
        }
    }
