/*
 * Observable source for the nearby-group search: it runs a synchronous server query with the
 * captured offset, limit, keyword and coordinates, turns each result into a GroupInfoModel with
 * its distance, and emits the list once. A null reply or one without a group list emits nothing,
 * calls the listener's onFailed directly and still completes, so that case never reaches the
 * stream's error path. Because GroupDataManager subscribes on the io scheduler, that onFailed call
 * happens on an io thread rather than the main thread.
 */
package com.evteria.live.communication.group.data;

import com.base.callback.DataObtainListener;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.xiaomi.channel.proto.MiliaoGroup.GetNearbyGroupsResp;
import com.xiaomi.channel.proto.MiliaoGroup.NearByGroupInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class NearbyGroupsSubscribe implements Observable.OnSubscribe<List<GroupInfoModel>> {
	final int offset;
	final int limit;
	final String keyword;
	final Double latitude;
	final Double longitude;
	final DataObtainListener callback;

	NearbyGroupsSubscribe(int offset, int limit, String keyword, Double latitude, Double longitude,
			DataObtainListener callback) {
		this.offset = offset;
		this.limit = limit;
		this.keyword = keyword;
		this.latitude = latitude;
		this.longitude = longitude;
		this.callback = callback;
	}

	@Override
	public void call(Subscriber<? super List<GroupInfoModel>> subscriber) {
		fetchNearby(subscriber);
	}

	public void fetchNearby(Subscriber<? super List<GroupInfoModel>> subscriber) {
		GetNearbyGroupsResp result = GroupServerDataStore.getNearbyGroupsSync(
				UserAccountManager.getInstance().getUid(),
				offset,
				limit,
				keyword,
				latitude,
				longitude);
		if (result != null && result.hasGroupInfosList()) {
			List<NearByGroupInfo> infos = result.getGroupInfosList();
			List<GroupInfoModel> list = new ArrayList<>();
			for (NearByGroupInfo proto : infos) {
				GroupInfoModel model = new GroupInfoModel();
				model.updateFromGroupBaseInfo(proto.getBaseGroupInfo());
				// The server distance is multiplied by 1000 before storing, so 1.5 becomes 1500; a
				// result of 0 or below is not set, leaving the model's default.
				double distance = proto.getDistance() * 1000;
				if (distance > 0) {
					model.setDistance(proto.getDistance() * 1000);
				}
				list.add(model);
			}
			subscriber.onNext(list);
		} else {
			if (callback != null) {
				callback.onFailed("");
			}
		}
		// Completion is sent on both branches, after either the list or the failure callback.
		subscriber.onCompleted();
	}
}
