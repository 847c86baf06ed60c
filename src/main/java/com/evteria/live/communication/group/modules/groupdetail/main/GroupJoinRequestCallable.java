/*
 * Callable that deletes the activity's group chat thread for the current user and returns null. It
 * builds a ChatThreadItem with target type 2 and the group id as target, keyed by the account's
 * user id, then passes it to ChatThreadDeletePresenter.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import java.util.concurrent.Callable;

import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chatthread.common.async.ChatThreadDeletePresenter;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

class GroupJoinRequestCallable implements Callable<Object> {
    final GroupDetailActivity activity;

    GroupJoinRequestCallable(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object call() {
        ChatThreadItem chatThreadItem = new ChatThreadItem.ChatThreadItemBuilder().setTargetType(2)
                .setTarget(activity.groupId).build(UserAccountManager.getInstance().getUserId());
        ChatThreadDeletePresenter.deleteChatThread(chatThreadItem);
        return null;
    }
}
