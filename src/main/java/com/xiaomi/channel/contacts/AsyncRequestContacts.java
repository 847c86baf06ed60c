/*
 * Loads the device's phone contacts on a background task and hands the finished list to a listener
 * on the UI thread. request builds the cursor through RequestLocalContacts2, then parsePhoneNumber
 * turns it into de-duplicated PhoneContact objects and closes it. It also marks contacts that
 * share a display name. Each contact whose MD5-hashed number appears in the map from
 * ContactInfoUploader.matchContactPhones then takes its contactType, miId and cached buddy entry
 * from that match.
 */
package com.xiaomi.channel.contacts;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.xiaomi.channel.caches.BuddyCache;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.namecard.fragment.OnLoadedListener;
import com.xiaomi.channel.providers.MD5Cache;
import com.xiaomi.channel.localcontact.utils.ContactInfoUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AsyncRequestContacts {

	private static Set<Integer> sMayKnowsTypes = new HashSet<Integer>();
	static {
		sMayKnowsTypes.add(6);
		sMayKnowsTypes.add(1);
	}

	public static void request(final OnLoadedListener<ArrayList<PhoneContact>> loadedListener) {
		AsyncTask<Void, Void, ArrayList<PhoneContact>> task = new AsyncTask<Void, Void, ArrayList<PhoneContact>>() {
			@Override
			protected ArrayList<PhoneContact> doInBackground(Void... params) {
				// requestContacts may return null; parsePhoneNumber treats null as an empty
				// result, so no check is needed here.
				RequestLocalContacts2 addressBookContacts = new RequestLocalContacts2();
				Cursor addressBookCursor = addressBookContacts.requestContacts();
				ArrayList<PhoneContact> contacts = parsePhoneNumber(addressBookCursor);
				// Matching runs only when at least one contact was parsed; an empty list is still
				// delivered to the listener.
				if (contacts.size() != 0) {
					Map<String, com.xiaomi.channel.localcontact.data.PhoneContact> matchContacts = ContactInfoUploader.matchContactPhones();
					// A null map skips matching entirely, so every contact keeps the values set by
					// createPhoneContactFromCursor2.
					if (matchContacts != null) {
						for (PhoneContact pc : contacts) {
							// The hash is the lookup key for the match map, and it is only
							// computed when a map exists.
							pc.mD5PhoneNumber = MD5Cache.get(pc.phoneNumber, GlobalData.app());
							if (matchContacts.containsKey(pc.mD5PhoneNumber)) { // MayKnowContact
								com.xiaomi.channel.localcontact.data.PhoneContact mpc = matchContacts.get(pc.mD5PhoneNumber);
								pc.contactType = mpc.contactType;
								pc.miId = mpc.miId;
								// The cache lookup may return null, in which case the contact
								// keeps the contactType copied from the match.
								pc.buddyEntry = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(mpc.miId));
								// A cached buddy whose type is 16 overrides the matched
								// contactType with 3.
								if (pc.buddyEntry != null && pc.buddyEntry.type == 16) {
									pc.contactType = 3;
								}
							}
						}
					}
				}

				return contacts;
			}

			@Override
			protected void onPostExecute(ArrayList<PhoneContact> result) {
				super.onPostExecute(result);
				// onPostExecute runs on the UI thread; with a null listener the loaded list is
				// simply dropped.
				if (loadedListener != null)
					loadedListener.loaded(result);
			}
		};
		AsyncTaskUtils.exe(2, task);
	}

	/**
	 * Walks every row, skipping rows with an empty number and rows already in the list by
	 * PhoneContact equality. When a display name repeats, both the new contact and the one last
	 * mapped under that name get hit(). Example: three "Ann" rows with different numbers give hit
	 * counts of 1, 2 and 1, because the map keeps only the latest. Closes the cursor before
	 * returning.
	 */
	public static ArrayList<PhoneContact> parsePhoneNumber(final Cursor cursor) {
		ArrayList<PhoneContact> contacts = new ArrayList<PhoneContact>();
		HashMap<String, PhoneContact> hashMap = new HashMap<String, PhoneContact>();
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					PhoneContact contact = PhoneContact.createPhoneContactFromCursor2(cursor);
					if (!TextUtils.isEmpty(contact.phoneNumber) && !contacts.contains(contact)) {
						contacts.add(contact);
						if (hashMap.containsKey(contact.displayName)) {
							contact.hit();
							hashMap.get(contact.displayName).hit();
						}
						hashMap.put(contact.displayName, contact);
					}
				} while (cursor.moveToNext());
			}
		}
		// The cursor is consumed and closed here even when it held no rows, so callers must not
		// read it afterwards; exceptions from close are ignored.
		if (cursor != null && !cursor.isClosed()) {
			try {
				cursor.close();
			} catch (Exception e) {
			}
		}
		return contacts;
	}

	/**
	 * Source of the raw contact cursor consumed by parsePhoneNumber.
	 */
	public interface RequestContacts {
		Cursor requestContacts();
	}

	public static class RequestLocalContacts2 implements RequestContacts {

		public RequestLocalContacts2() {
		}

		@Override
		public Cursor requestContacts() {
			Cursor contactCursor = null;
			final Uri PHONE_URI = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "phones");
			final String[] PHONE_PROJECTION = new String[] {
					ContactsContract.Contacts.Data._ID,
					ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME,
					ContactsContract.Contacts.LAST_TIME_CONTACTED };
			StringBuilder buffer = new StringBuilder();
			// Only rows with both a number and a display name are returned, and no selection
			// arguments are bound. Sorting by the primary sort key keeps the list in address-book
			// order.
			buffer.append(ContactsContract.CommonDataKinds.Phone.NUMBER).append(" NOT NULL ")
					.append(" AND ")
					.append(ContactsContract.Contacts.DISPLAY_NAME).append(" NOT NULL ");
			contactCursor = GlobalData.app().getContentResolver().query(PHONE_URI, PHONE_PROJECTION, buffer.toString(), null, ContactsContract.Contacts.SORT_KEY_PRIMARY);
			return contactCursor;
		}
	}

}
