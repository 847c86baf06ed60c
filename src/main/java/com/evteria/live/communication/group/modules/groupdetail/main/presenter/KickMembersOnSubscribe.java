/*
 * Performs a member removal when subscribed. It makes a blocking server call and, on success, runs
 * local cleanup chosen by type. It then emits a single true or false result and completes. It runs
 * on whichever scheduler subscribes, which GroupManagePresenter sets to io.
 */
package com.evteria.live.communication.group.modules.groupdetail.main.presenter;

import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chatthread.common.async.ChatThreadDeletePresenter;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.GroupManageServerDataStore;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class KickMembersOnSubscribe implements Observable.OnSubscribe<Boolean> {

    final GroupManagePresenter presenter;

    final long groupId;
    final List memberIds;
    final long operatorId;
    final int type;

    /**
     * The memberId argument is stored as operatorId, the user performing the removal. memberids
     * holds the members to remove.
     */
    KickMembersOnSubscribe(GroupManagePresenter presenter, long groupId, List memberids, long memberId, int type) {
        this.presenter = presenter;
        this.groupId = groupId;
        this.memberIds = memberids;
        this.operatorId = memberId;
        this.type = type;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        emit(subscriber);
    }

    public void emit(Subscriber<? super Boolean> subscriber) {
        // The server call runs first; the local cleanup below runs only when it succeeded.
        boolean ret = GroupManageServerDataStore.removeGroupMembers(operatorId, memberIds, groupId, type);
        // type 1 清除本地群数据并删除会话, type 2 只删除本地成员
        if (ret && type == 1) {
            // For type 1, all local data of the group is deleted. The chat thread with target type
            // 2 for this group, built for the current account, is also removed.
            GroupLocalDataStore.deleteAllByGroupId(groupId);
            final ChatThreadItem item = new ChatThreadItem.ChatThreadItemBuilder()
                    .setTargetType(2)
                    .setTarget(groupId)
                    .build(UserAccountManager.getInstance().getUid());
            ChatThreadDeletePresenter.deleteChatThread(item);
        } else if (ret && type == 2) {
            // For type 2, only the listed members are deleted locally. Any other type, or a failed
            // call, leaves local data unchanged.
            GroupLocalDataStore.deleteMember(groupId, memberIds);
        }
        // Exceptions from the calls above are not caught here. Observable.create routes them to
        // onError, so they reach JoinErrorAction.
        subscriber.onNext(ret);
        subscriber.onCompleted();
    }
}
