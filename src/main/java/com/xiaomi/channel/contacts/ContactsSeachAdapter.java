/*
 * Contact list that works like ContactsAdapter, with the same action buttons, but highlights the
 * current search key in each display name. getView binds the action button first and then sets the
 * name as a span built from the key stored by updateSearchKey.
 */
package com.xiaomi.channel.contacts;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.ArrayList;

public class ContactsSeachAdapter extends ContactsAdapter {

	/**
	 * Null until updateSearchKey is first called.
	 */
	String mSearchKeys;

	public ContactsSeachAdapter(ArrayList<PhoneContact> contacts, Activity context, ImageWorker imageWorker) {
		super(contacts, context, imageWorker);
	}

	@Override
	public void updateSearchKey(String key) {
		// Only stores the key; visible rows pick it up the next time they are bound.
		mSearchKeys = key;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactsItemViewHolder contactsItemViewHolder = null;
		if (convertView == null) {
			convertView = newView();
			contactsItemViewHolder = getItemViewObj(convertView);

			convertView.setTag(contactsItemViewHolder);
			contactsItemViewHolder.snsNickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(GlobalData.app()));
		} else {
			contactsItemViewHolder = (ContactsItemViewHolder) convertView.getTag();
		}

		// Reads the list directly, which gives the same contact as getItem.
		PhoneContact contact = mPhoneContacts.get(position);
		bindActionButton(contactsItemViewHolder, contact);

		// Set after bindActionButton so the highlighted span is the name the row finally shows.
		contactsItemViewHolder.snsNickname.setText(
				CommonUtils.addClickableSpan(contact.displayName, mSearchKeys, null, false, R.color.color_orange));
		convertView.setTag(sTagIndexKey, contact);
		return convertView;
	}
}
