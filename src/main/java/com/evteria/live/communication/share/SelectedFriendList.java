/*
 * A list of selected friends copied from a collection, holding a reference to the share activity.
 * A null collection makes the ArrayList copy constructor throw.
 */
package com.evteria.live.communication.share;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.ArrayList;
import java.util.Collection;

class SelectedFriendList extends ArrayList<FriendsContactItem> {
	final MiLiaoShareActivity activity;
	SelectedFriendList(MiLiaoShareActivity activity, Collection collection) {
		super(collection);
		this.activity = activity;
	}
}
