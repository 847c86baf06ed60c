/*
 * Handles the confirming click of a delete dialog. It deletes the message through the fragment's
 * message loader, and for file messages it also removes the item from ChatMessageSendManager's
 * shared uploadingMessages collection when present. The pressed button index is not examined.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.content.DialogInterface;

import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.FileChatMessageItem;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final ChatMessageFragment fragment;
    private final AbsChatMessageItem message;

    DeleteConfirmListener(final ChatMessageFragment fragment, final AbsChatMessageItem message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Deletion runs first for every message type, and the upload cleanup below applies only to
        // FileChatMessageItem.
        fragment.messageLoader.deleteMessage(message);
        if (this.message instanceof FileChatMessageItem) {
            FileChatMessageItem item = (FileChatMessageItem) this.message;
            // Only a file still sending is cancelled (its upload slot freed); finished ones are
            // just deleted.
            if (com.evteria.live.communication.chat.common.api.ChatMessageSendManager.uploadingMessages.contains(item)) {
                com.evteria.live.communication.chat.common.api.ChatMessageSendManager.uploadingMessages.remove(item);
            }
        }
    }
}
