/*
 * Result callback with empty success and failure handlers, used by GroupDataManager for server
 * group-detail requests.
 */
package com.evteria.live.communication.group.data;

import com.base.callback.ResultCallback;
import com.xiaomi.channel.proto.MiliaoGroup.GetGroupInfoResp;

final class GroupInfoCallback implements ResultCallback<GetGroupInfoResp> {
	@Override
	public void onObtain(GetGroupInfoResp groupInfoResp) {
		onGroupInfo(groupInfoResp);
	}

	@Override
	public void onFailed(String errorMsg) {
		// no-op
	}

	public void onGroupInfo(GetGroupInfoResp response) {
		// no-op: callback hook
	}
}
