package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.mi.live.data.account.AccountManager;
import com.evteria.live.communication.chat.common.message.GroupCardMessageItem;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.model.GroupMember;

import rx.Observable;
import rx.Subscriber;

/**
 * Queries GroupDataManager to determine if the current user is a member of the group
 * specified in the card message.
 */
class GroupMembershipSubscribe implements Observable.OnSubscribe {
    private final ChatMessageFragment fragment;
    private final GroupCardMessageItem message;

    GroupMembershipSubscribe(final ChatMessageFragment fragment, final GroupCardMessageItem message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void call(Object call) {
        // Checks the cache first, then the database; quit members count as non-members.
        Subscriber subscriber = (Subscriber) call;
        GroupMember member = GroupDataManager.getMemberFromCache(this.message.getGroupId(),
                AccountManager.getInstance().getUuid());
        boolean isMember = true;
        if (member != null) {
            subscriber.onNext(!member.isQuit());
        } else {
            GroupMember storedMember = GroupDataManager.getMemberFromDb(this.message.getGroupId(),
                    AccountManager.getInstance().getUuid());
            // A member missing from both stores, or one who quit, yields false.
            subscriber.onNext(storedMember == null || storedMember.isQuit() ? false : isMember);
        }
        // Always completes after exactly one value.
        subscriber.onCompleted();
    }
}
