/*
 * Receives the loaded friend list from an Rx stream and hands it to the share adapter.
 */
package com.evteria.live.communication.share;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.List;

import rx.functions.Action1;

class FriendsLoadCallback implements Action1 {
	final MiLiaoShareActivity activity;
	FriendsLoadCallback(MiLiaoShareActivity activity) {
		this.activity = activity;
	}

	public void addFriends(List<FriendsContactItem> data) {
		// A null or empty list leaves the adapter's current data untouched.
		if (data != null && data.size() > 0) {
			activity.mShareAdapter.updateDataList(data);
		}
	}

	@Override
	public void call(Object uncheckedData) {
		// An unchecked cast: a value that is not a list throws ClassCastException here.
		List<FriendsContactItem> friendsContactItems = (List<FriendsContactItem>) uncheckedData;
		addFriends(friendsContactItems);
	}
}
