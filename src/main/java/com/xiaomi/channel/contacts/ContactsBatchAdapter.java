/*
 * Binds PhoneContact rows with a checkbox for multi-selection, keeping the selection in a list
 * shared with the caller. Each bind sets the checkbox from that list and installs a listener that
 * adds or removes the row's contact. After each change, the optional Refresh callback receives the
 * new selection size. Rows carry their contact under the same tag key that ContactsAdapter uses.
 */
package com.xiaomi.channel.contacts;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageWorker;

import java.util.ArrayList;

public class ContactsBatchAdapter extends UpdateKeysAdapter {
	ArrayList<PhoneContact> mPhoneContacts;
	/**
	 * Owned by the caller and changed in place; contains and remove rely on PhoneContact equality.
	 */
	ArrayList<PhoneContact> mBatchContacts;
	/**
	 * May be null, in which case selection changes are not reported.
	 */
	Refresh mRefresh;

	public ContactsBatchAdapter(ArrayList<PhoneContact> contacts, ArrayList<PhoneContact> batchContacts, Activity context, Refresh refresh, ImageWorker imageWorker) {
		this.mActivity = context;
		this.mPhoneContacts = contacts;
		this.mBatchContacts = batchContacts;
		this.mRefresh = refresh;
		this.mImageWorker = imageWorker;
	}

	@Override
	public int getCount() {
		return (mPhoneContacts != null ? mPhoneContacts.size() : 0);
	}

	@Override
	public PhoneContact getItem(int position) {
		return mPhoneContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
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
		batchItemViewHolder.snsNickname.setText(contact.displayName);
		bindCommonSection(contact, batchItemViewHolder);
		convertView.setTag(R.layout.base_fragment_layout, contact);
		return convertView;
	}

	protected void bindCommonSection(final PhoneContact contact, final ContactsItemViewHolder batchItemViewHolder) {
		if (contact.isHitMutil()) {
			batchItemViewHolder.snsAccount.setVisibility(View.VISIBLE);
		} else {
			batchItemViewHolder.snsAccount.setVisibility(View.GONE);
		}
		batchItemViewHolder.snsCheckBox.setVisibility(View.VISIBLE);
		// Batch rows replace the action button with the checkbox.
		batchItemViewHolder.snsActionBtn.setVisibility(View.GONE);
		batchItemViewHolder.snsNewIcon.setVisibility(View.GONE);
		// The avatar and new-friend badge appear only for contacts matched to a buddy entry.
		if (contact.buddyEntry != null) {
			batchItemViewHolder.snsActionIcon.setVisibility(View.VISIBLE);
			bindAvatar(batchItemViewHolder.snsActionIcon, contact);
			if (contact.buddyEntry.isNewFriend())
				batchItemViewHolder.snsNewIcon.setVisibility(View.VISIBLE);
		} else {
			batchItemViewHolder.snsActionIcon.setVisibility(View.GONE);
		}
		batchItemViewHolder.snsAccount.setText(contact.phoneNumber);
		// The checked state is set on every bind because a recycled checkbox would otherwise show
		// the previous row's selection.
		if (mBatchContacts.contains(contact)) {
			batchItemViewHolder.snsCheckBox.setChecked(true);
		} else {
			batchItemViewHolder.snsCheckBox.setChecked(false);
		}
		// A fresh listener on each bind replaces the recycled row's listener, so clicks always act
		// on the contact shown.
		batchItemViewHolder.snsCheckBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox chk = (CheckBox) v;
				// By the time onClick runs the checkbox has already toggled, so isChecked is the
				// new state.
				if (chk.isChecked()) {
					mBatchContacts.add(contact);
				} else {
					mBatchContacts.remove(contact);
				}
				if (mRefresh != null) {
					mRefresh.refresh(mBatchContacts.size());
				}
			}
		});
	}
	
	/**
	 * Called with the selection size after each checkbox change, e.g. 3 after a third contact is
	 * checked.
	 */
	public interface Refresh {
		public void refresh(int size);
	}

	@Override
	public void updateSearchKey(String searchKey) {
	}
}
