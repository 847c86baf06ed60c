/*
 * Receives loaded friends, stores them in the chat selection state and then opens the friend
 * selection screen on the UI thread.
 */
package com.evteria.live.communication.share;

import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;

import java.util.List;

import rx.functions.Action1;

class SelectFriendCallback implements Action1 {
	final MiLiaoShareActivity activity;
	final ChatSelectionState adapter;
	SelectFriendCallback(MiLiaoShareActivity activity, ChatSelectionState adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	public void onFriendsLoaded(List<FriendsContactItem> data) {
		// The flag is set before the contacts are stored and before the screen is launched.
		activity.mIsKeepWSItemType = true;
		adapter.setContacts(data); // 将获取的数据传递给 adapater
		// runOnUiThread runs at once when called on the UI thread and posts otherwise, so this
		// callback can be called from any thread.
		activity.runOnUiThread(new SelectFriendRunnable(this));
	}

	@Override
	public void call(Object uncheckedData) {
		List<FriendsContactItem> friendsContactItems = (List<FriendsContactItem>) uncheckedData;
		onFriendsLoaded(friendsContactItems);
	}
}
