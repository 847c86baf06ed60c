/*
 * Source for the group lookup that GroupNotifyActionListener subscribes to when a notification
 * item is checked. On subscription, call delegates to fetchGroupInfo. That method loads the
 * current user's member record in the message's group and the group's info, then emits both as one
 * Pair followed by completion.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.util.Pair;

import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chat.common.message.GroupNotifyMessageItem;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import rx.Observable;
import rx.Subscriber;

class GroupInfoObservable implements Observable.OnSubscribe<Pair<GroupMemberModel, GroupInfoModel>> {
    final GroupNotifyActionListener parent;
    final GroupNotifyMessageItem message;

    GroupInfoObservable(GroupNotifyActionListener parent, GroupNotifyMessageItem message) {
        this.parent = parent;
        this.message = message;
    }

    public void fetchGroupInfo(Subscriber<? super Pair<GroupMemberModel, GroupInfoModel>> subscriber) {
        // Both loads run synchronously on the subscribing thread, which the listener sets to the
        // io scheduler, so these lookups stay off the main thread.
        GroupMemberModel myInfoModel = GroupDataManager.fetchMemberInfo(this.message.getGroupId3(), UserAccountManager.getInstance().getUid());
        GroupInfoModel groupInfoModel = GroupDataManager.getGroupInfoOrRemote(this.message.getGroupId3());
        // Member info goes first and group info second, the order in which PairCallbackAction
        // reads them.
        subscriber.onNext(new Pair<>(myInfoModel, groupInfoModel));
        subscriber.onCompleted();
    }

    @Override
    public void call(Subscriber<? super Pair<GroupMemberModel, GroupInfoModel>> groupMemberModelGroupInfoModelPair) {
        fetchGroupInfo(groupMemberModelGroupInfoModelPair);
    }
}
