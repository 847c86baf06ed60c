/*
 * Action that forwards the in-group flag of a delivered MemberInfoInGroup to the ResultCallback's
 * onObtain; with no callback the result is dropped.
 */
package com.evteria.live.communication.group.data;

import com.base.callback.ResultCallback;
import com.xiaomi.channel.proto.MiliaoGroup.MemberInfoInGroup;

import rx.functions.Action1;

final class MemberInGroupCallback implements Action1<MemberInfoInGroup> {
	final ResultCallback callback;

	MemberInGroupCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void call(MemberInfoInGroup result) {
		notifyMembership(result);
	}

	public void notifyMembership(MemberInfoInGroup result) {
		if (callback != null) {
			callback.onObtain(result.getIsInGroup());
		}
	}
}
