/*
 * An Rx action that writes the captured file message to the database with insertOrUpdate whenever
 * an Integer arrives; the received value is ignored, so any emission triggers the save.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.FileChatMessageItem;

import rx.functions.Action1;

class DeleteMessageAction implements Action1<Integer> {
    private final ChatMessageFragment fragment;
    private final FileChatMessageItem message;

    DeleteMessageAction(final ChatMessageFragment fragment, final FileChatMessageItem message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void call(Integer integer) {
        ChatMessageDBRepository.insertOrUpdate(this.message);
    }
}
