/*
 * Action that hands a delivered list of group models to a DataObtainListener, passing null as the
 * first argument and the constructor flag as the third; with no listener the list is dropped.
 */
package com.evteria.live.communication.group.data;

import com.base.callback.DataObtainListener;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

import java.util.List;

import rx.functions.Action1;

final class GroupListCallback implements Action1<List<GroupInfoModel>> {
	final DataObtainListener callback;
	final boolean fromServer;

	GroupListCallback(DataObtainListener callback, boolean fromServer) {
		this.callback = callback;
		this.fromServer = fromServer;
	}

	@Override
	public void call(List<GroupInfoModel> groupInfoModels) {
		notifyList(groupInfoModels);
	}

	public void notifyList(List<GroupInfoModel> groupInfoModels) {
		if (callback != null) {
			// fromServer holds whatever value GroupDataManager passed as isMore when starting the
			// search.
			callback.onObtain(null, groupInfoModels, fromServer);
		}
	}
}
