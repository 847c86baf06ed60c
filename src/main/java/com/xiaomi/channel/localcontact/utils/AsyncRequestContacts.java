/*
 * Loads the device's phone contacts off the main thread, de-duplicates them, and enriches them
 * with server match data before passing the list to a listener. request builds an AsyncTask whose
 * background step queries the contacts provider through RequestLocalContacts2 and turns the cursor
 * into PhoneContact objects with parsePhoneNumber. It then looks up each number's MD5 in the map
 * returned by ContactInfoUploader.matchContactPhones. onPostExecute hands the finished list to the
 * listener on the UI thread. parsePhoneNumber closes the cursor it is given.
 */
package com.xiaomi.channel.localcontact.utils;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.localcontact.MD5Cache;
import com.xiaomi.channel.localcontact.data.PhoneContact;
import com.xiaomi.channel.namecard.interfaces.OnLoadedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AsyncRequestContacts {
	private static Set<Integer> sMayKnowsTypes = new HashSet<Integer>();
	
	static {
		sMayKnowsTypes.add(5);
		sMayKnowsTypes.add(1);
	}
	
	/**
	 * The listener may be null, in which case the list is built and dropped; the task is handed to
	 * AsyncTaskUtils.exe instead of being started with execute.
	 */
	public static void request(final OnLoadedListener<ArrayList<PhoneContact>> loadedListener) {
		AsyncTask<Void, Void, ArrayList<PhoneContact>> task = new AsyncTask<Void, Void, ArrayList<PhoneContact>>()  {

			@Override
			protected ArrayList<PhoneContact> doInBackground(Void... params) {
				RequestLocalContacts2 addressBookContacts = new RequestLocalContacts2();
				Cursor addressBookCursor = addressBookContacts.requestContacts();
				// The cursor is closed inside parsePhoneNumber, so it must not be read after this
				// call.
				ArrayList<PhoneContact> contacts = parsePhoneNumber(addressBookCursor);
				if (contacts.size() != 0) {
					// matchContactPhones makes blocking network calls, which is why it runs here;
					// on a null result each contact keeps the fields it was parsed with.
					Map<String, PhoneContact> matchContacts = ContactInfoUploader.matchContactPhones();
					if (matchContacts != null) {
						for (PhoneContact pc : contacts) {
							// The match map is keyed by hashed number, so each contact's MD5 must
							// be computed before the lookup.
							pc.mD5PhoneNumber = MD5Cache.get(pc.phoneNumber, GlobalData.app());
							if (matchContacts.containsKey(pc.mD5PhoneNumber)) {
								PhoneContact mpc = matchContacts.get(pc.mD5PhoneNumber);
								pc.contactType = mpc.contactType;
								pc.miId = mpc.miId;
								// The server's miId string is parsed as a long to find the local
								// buddy record; a buddy of type 7 replaces the server's contact
								// type with 3.
								pc.buddyEntry = UserBuddyBiz.getUserBuddyByUUID(Long.parseLong(mpc.miId));
								if (pc.buddyEntry != null && pc.buddyEntry.getType() == 7) {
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
				if (loadedListener != null) {
					loadedListener.loaded(result);
				}
			}
			
		};
		AsyncTaskUtils.exe(1, task);
	}
	
    /**
     * Skips rows with an empty number and rows already in the list per PhoneContact.equals. A
     * repeated display name hits both the new contact and the last one stored under that name: for
     * three rows named "A", the second hits itself and the first, the third hits itself and the
     * second, giving counts of 1, 2 and 1.
     */
    public static ArrayList<PhoneContact> parsePhoneNumber(Cursor cursor) {
        ArrayList<PhoneContact> contacts = new ArrayList<PhoneContact>();
        HashMap<String, PhoneContact> hashMap = new HashMap<String, PhoneContact>();
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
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
        
        // Runs for empty and null-count cursors too; any exception from close is ignored.
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }

        return contacts;
    }
	
	public interface RequestContacts {
		public Cursor requestContacts();
	}
	
	public static class RequestLocalContacts2 implements RequestContacts {

		@Override
		public Cursor requestContacts() {
	        // Reads phone rows from the Data table, keeps only those with both a number and a
	        // name, and orders them by sort_key.
	        final Uri PHONE_URI = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "phones");
	        final String[] PHONE_PROJECTION = {ContactsContract.Contacts._ID, ContactsContract.Data.DATA1, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.LAST_TIME_CONTACTED};
	        
	        StringBuilder buffer = new StringBuilder();
	        buffer.append(ContactsContract.Data.DATA1).append(" NOT NULL ")
            		.append(" AND ").append(ContactsContract.Data.DISPLAY_NAME).append(" NOT NULL ");
	        Cursor contactCursor = GlobalData.app().getContentResolver().query(PHONE_URI, PHONE_PROJECTION, buffer.toString(), null, "sort_key");
			return contactCursor;
		}
		
	}
	
}
