package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chat.common.message.GroupCardMessageItem;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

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
        // Checks the local store first, then the server; quit members (status not 0) count as
        // non-members.
        Subscriber subscriber = (Subscriber) call;
        GroupMemberModel member = GroupLocalDataStore.queryGroupMember(this.message.getGroupId(),
                UserAccountManager.getInstance().getUid());
        boolean isMember = true;
        if (member != null) {
            subscriber.onNext(member.getStatus() == 0);
        } else {
            GroupMemberModel storedMember = GroupDataManager.fetchMemberInfo(this.message.getGroupId(),
                    UserAccountManager.getInstance().getUid());
            // A member missing from both stores, or one who quit, yields false.
            subscriber.onNext(storedMember == null || storedMember.getStatus() != 0 ? false : isMember);
        }
        // Always completes after exactly one value.
        subscriber.onCompleted();
    }
}
