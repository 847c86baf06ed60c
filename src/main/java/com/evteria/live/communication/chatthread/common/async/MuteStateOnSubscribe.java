/*
 * Finds the current user's member record in the given group through
 * GroupDataManager.fetchMemberInfo, keyed by the account uuid, and emits whether that user may
 * speak. A member who is not forbidden yields true. A forbidden member or a missing record yields
 * false. It emits one value and completes, feeding MuteStateSubscriber from
 * ChatThreadSettingPresenter2.fetchGroupState.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import rx.Observable;
import rx.Subscriber;

class MuteStateOnSubscribe implements Observable.OnSubscribe {

    final ChatThreadSettingPresenter2 presenter;
    final long threadId;

    MuteStateOnSubscribe(ChatThreadSettingPresenter2 pres, long threadId){
        presenter = pres;
        this.threadId = threadId;
    }

    @Override
    public void call(Object o) {
        queryMuteState((Subscriber) o);
    }

    public void queryMuteState(Subscriber<? super Boolean> subscriber){
        GroupMemberModel member = GroupDataManager.fetchMemberInfo(threadId, UserAccountManager.getInstance().getUuid());

        // A missing record is treated like a forbidden member, so MuteStateSubscriber then calls
        // removeMessage.
        if (null != member) {
            subscriber.onNext(!member.isForbidden());
        } else {
            subscriber.onNext(false);
        }
        subscriber.onCompleted();
    }
}
