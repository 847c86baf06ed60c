/*
 * Multi-select contact list that works like ContactsBatchAdapter but highlights the current search
 * key inside each display name. getView runs the shared checkbox and avatar binding first, then
 * replaces the plain name with a span built from the key set by updateSearchKey.
 */
package com.xiaomi.channel.contacts;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.utils.CommonUtils;

import java.util.ArrayList;

public class ContactsBatchSearchAdapter extends ContactsBatchAdapter {

	/**
	 * Null until updateSearchKey is first called.
	 */
	String mSearchKeys;

	public ContactsBatchSearchAdapter(ArrayList<PhoneContact> contacts, ArrayList<PhoneContact> batchContacts, Activity context, ContactsBatchAdapter.Refresh refresh, ImageWorker imageWorker) {
		super(contacts, batchContacts, context, refresh, imageWorker);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactsItemViewHolder batchItemViewHolder = null;
		if (convertView == null) {
			convertView = newView();
			batchItemViewHolder = getItemViewObj(convertView);

			convertView.setTag(batchItemViewHolder);
		} else {
			batchItemViewHolder = (ContactsItemViewHolder) convertView.getTag();
		}
		PhoneContact contact = getItem(position);
		bindCommonSection(contact, batchItemViewHolder);
		// The name is set after bindCommonSection, using a span from CommonUtils.addClickableSpan
		// over the name and current key in color_orange.
		batchItemViewHolder.snsNickname.setText(
				CommonUtils.addClickableSpan(contact.displayName, mSearchKeys, null, false, R.color.color_orange));
		convertView.setTag(R.layout.base_fragment_layout, contact);

		return convertView;
	}

	@Override
	public void updateSearchKey(String key) {
		// Only stores the key; rows already on screen show it once they are rebound.
		mSearchKeys = key;
	}
}
