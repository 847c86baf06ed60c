/*
 * Callable that GroupChatFetchPresenter runs on the io scheduler; it looks up the OnlineStatus for
 * the stored id through the OnlineStatusManager singleton, and that return value becomes the
 * stream's single item.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.evteria.live.communication.chat.common.api.OnlineStatus;
import com.evteria.live.communication.chat.common.api.OnlineStatusManager;

import java.util.concurrent.Callable;

class GroupChatFetchCallable implements Callable {
    final GroupChatFetchPresenter presenter;
    final long msgId;

    GroupChatFetchCallable(GroupChatFetchPresenter presenter, long msgId) {
        this.presenter = presenter;
        this.msgId = msgId;
    }

    @Override
    public Object call() {
        return queryMessage();
    }

    public OnlineStatus queryMessage() {
        return OnlineStatusManager.getInstance().getOnlineStatus(this.msgId);
    }

}
