/*
 * Dialog button handler that closes the dialog and ends the member-selection screen, returning a
 * one-element list that holds the contact given at construction.
 */
package com.evteria.live.communication.group;

import android.content.DialogInterface;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.ArrayList;
import java.util.List;

class AddMemberClickListener implements DialogInterface.OnClickListener {
	final GroupMemSelectActivity activity;
	final FriendsContactItem member;

	AddMemberClickListener(GroupMemSelectActivity activity, FriendsContactItem member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		List<FriendsContactItem> selected = new ArrayList<>();
		selected.add(member);
		// The list is built fresh on each click, so the result carries only this one contact.
		activity.finishWithResult(selected);
	}
}
