/*
 * Takes the raw Object result of a membership check and navigates from the fragment's activity.
 * ChatThreadItemCache supplies the chat title when the group's thread is cached. Errors are only
 * logged and completion does nothing, so a failed check opens no screen.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.common.message.GroupCardMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoDetailActivity;

import rx.Subscriber;

/**
 * Handles the membership check result for a group card: opens the group's chat
 * if the user is a member (unless it is the current group), otherwise opens the GroupInfoDetailActivity.
 */
class GroupChatOpenSubscriber extends Subscriber {
    private final ChatMessageFragment fragment;
    private final GroupCardMessageItem message;

    GroupChatOpenSubscriber(final ChatMessageFragment fragment, final GroupCardMessageItem message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onNext(Object u) {
        // The value is cast from a raw Object, and a null or false value takes the non-member
        // branch.
        Boolean isMember = (Boolean) u;
        if (isMember != null && isMember) {
            // When the card's group is the group already open, nothing happens.
            if (this.message.getGroupId() != CurrentGroupInfoManager.getInstance().getGroupId()) {
                // The same target type 2 is used for the cache lookup and for the opened chat's
                // params, so both address the same thread key.
                ChatThreadItem thread = ChatThreadItemCache.getInstance().getItem(this.message.getGroupId(), 2);
                ChatMessageActivity.DataHolder params = new ChatMessageActivity.DataHolder();
                params.uuid = this.message.getGroupId();
                if (thread != null) {
                    params.toUserName = thread.getTargetName();
                } else {
                    // Without a cached thread, the group id as text becomes the title; for
                    // example, id 123 shows "123".
                    params.toUserName = String.valueOf(this.message.getGroupId());
                }
                params.targetType = 2;
                ChatMessageActivity.open(this.fragment.getActivity(), params);
            }
        } else {
            // Passes the card's group id and the current chat's uuid, and the remaining arguments
            // are fixed values.
            GroupInfoDetailActivity.startWithInvite(this.fragment.getActivity(), this.message.getGroupId(),
                    this.fragment.chatHolder.uuid, "", true, 2);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // The error is only logged, and no screen is opened.
        MyLog.verboseWithThrowable("ChatMessageFragment", throwable);
    }

    @Override
    public void onCompleted() {
    }
}
