/*
 * The view tag holds the contact's uid.
 */
package com.evteria.live.communication.share;

import android.view.View;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.Iterator;

/**
 * 点击被选中的tag 的回调
 */
class SelectedTagClickListener implements View.OnClickListener {

	final MiLiaoShareActivity activity;

	SelectedTagClickListener(MiLiaoShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			// A tag that is not numeric throws here, before anything is removed.
			final long uid = Long.parseLong(String.valueOf(v.getTag()));
			Iterator<FriendsContactItem> it = activity.mSelectedContactList.iterator();
			while (it.hasNext()) {
				FriendsContactItem item = it.next();
				if (item.getUid() == uid) {
					it.remove();
					// Only the first matching contact is removed.
					break;
				}
			}
			// Clears the adapter check and the avatar even when no contact matched.
			activity.mShareAdapter.removeCheckedStatus(uid);
			activity.removeAvatar(String.valueOf(v.getTag()));
		}
	}
}
