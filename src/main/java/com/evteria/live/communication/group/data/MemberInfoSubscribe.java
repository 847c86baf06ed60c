/*
 * Observable source that asks the server whether the current account's uid belongs to the captured
 * group, emitting the member info only when the reply carries it and then completing.
 */
package com.evteria.live.communication.group.data;

import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.proto.MiliaoGroup.GetMemberInfoInGroupsResp;
import com.xiaomi.channel.proto.MiliaoGroup.MemberInfoInGroup;

import rx.Observable;
import rx.Subscriber;

final class MemberInfoSubscribe implements Observable.OnSubscribe<MemberInfoInGroup> {
	final long groupId;

	MemberInfoSubscribe(long groupId) {
		this.groupId = groupId;
	}

	@Override
	public void call(Subscriber<? super MemberInfoInGroup> subscriber) {
		fetchMembership(subscriber);
	}

	public void fetchMembership(Subscriber<? super MemberInfoInGroup> subscriber) {
		GetMemberInfoInGroupsResp result = GroupServerDataStore.queryMemberInGroup(
				UserAccountManager.getInstance().getUid(),
				groupId);
		// A null reply or one without infos completes with no item, so downstream sees neither a
		// result nor an error.
		if (result != null && result.hasInfos()) {
			subscriber.onNext(result.getInfos());
		}
		subscriber.onCompleted();
	}
}
