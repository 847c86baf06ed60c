/*
 * Receives a translation for the owning text holder through the ContactSelector interface.
 * getContactId identifies the message by its seq, and the phoneNumber argument of selectContact
 * carries the translated text. Non-blank text is shown in the translation row. For translatable
 * messages it is also stored with the show flag set and posted to ChatMessageAndThreadProcessor.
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

class TranslateCallbackImpl implements ContactSelector {
    final ReceiveTextChatMessageViewHolder owner;

    TranslateCallbackImpl(ReceiveTextChatMessageViewHolder holder) {
        owner = holder;
    }

    @Override
    public void selectContact(long contactId, String phoneNumber) {
        // Nothing changes before the first bind inflates the row, or when the text is empty or
        // only whitespace.
        if (owner.translateLayout != null) {
            if (!TextUtils.isEmpty(phoneNumber.trim())) {
                owner.translateText.setText(phoneNumber);
                owner.translateLayout.setVisibility(View.VISIBLE);
                if (owner.message instanceof CanBeTranslatedChatMessageItem) {
                    CanBeTranslatedChatMessageItem item = (CanBeTranslatedChatMessageItem) owner.message;
                    item.setTranslatedText(phoneNumber);
                    item.setShowTranslate(true);
                    List<AbsChatMessageItem> msgList = new ArrayList<>();
                    msgList.add(owner.message);
                    ChatMessageAndThreadProcessor.getInstance().postChatMessageList(msgList);
                }
            }
        }
    }

    @Override
    public long getContactId() {
        if (owner.message != null) {
            return owner.message.getMsgSeq();
        } else {
            // Zero stands for no bound message.
            return 0L;
        }
    }
}
