/*
 * Receives keyword search results from MemberSearchFetcher on the main thread and passes non-null
 * lists to showSearchResult, which drops them if search mode has ended; completion and errors are
 * ignored.
 */
package com.evteria.live.communication.group.modules.memberlist;

import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.List;

import rx.Subscriber;

class MemberListSubscriber extends Subscriber<List<GroupMemberModel>> {

    final GroupMemberListExActivity activity;

    MemberListSubscriber(GroupMemberListExActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(List<GroupMemberModel> list) {
        deliverMembers(list);
    }

    public void deliverMembers(List<GroupMemberModel> members) {
        if (members != null) {
            activity.showSearchResult(members);
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

}
