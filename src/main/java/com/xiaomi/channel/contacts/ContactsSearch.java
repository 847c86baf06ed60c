/*
 * Keeps a cache of search keys, keyed by phone number, for a list of phone contacts and filters
 * that list by keyword. Construction fills the cache for contacts that have a number. doSearch
 * reuses cached keys, builds and caches any that are missing, and collects matches into one reused
 * result list. replaceAllContacts swaps the list and empties the cache, so keys are rebuilt lazily
 * on the next search.
 */
package com.xiaomi.channel.contacts;

import android.text.TextUtils;

import com.xiaomi.channel.data.BuddyEntry.BuddySearchIndexItem;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ContactsSearch {
    ConcurrentHashMap<String, BuddySearchIndexItem> mSearchIndexItem =
            new ConcurrentHashMap<String, BuddySearchIndexItem>();
    /**
     * The same list object is returned by doSearch and getResultContacts; each search clears and
     * refills it, so a caller holding it sees it change.
     */
    ArrayList<PhoneContact> mResultContacts = new ArrayList<PhoneContact>();
    ArrayList<PhoneContact> mAllContacts =  new ArrayList<PhoneContact>();

    private ContactsSearch(ArrayList<PhoneContact> contacts) {
        mAllContacts = contacts;
        generateAllKeys();
    }

    public static ContactsSearch newContactsSearch(
            ArrayList<PhoneContact> contacts) {
        return new ContactsSearch(contacts);
    }

    public ArrayList<PhoneContact> getResultContacts() {
        return mResultContacts;
    }

    /**
     * Contacts with an empty number are skipped here; doSearch builds their keys on each search
     * without indexing them.
     */
    private void generateAllKeys() {
        if (mAllContacts.size() > 0) {
            for (PhoneContact contact : mAllContacts) {
                if (!TextUtils.isEmpty(contact.phoneNumber)) {
                    // Contacts that share a number share one index entry, and the later contact's
                    // keys overwrite the earlier ones.
                    mSearchIndexItem.put(contact.phoneNumber,
                            contact.generateSearchKeys());
                }
            }
        }
    }

    public void replaceAllContacts(ArrayList<PhoneContact> allContacts) {
        mAllContacts = allContacts;
        mSearchIndexItem.clear();
    }

    public ArrayList<PhoneContact> doSearch(String keyword) {
        mResultContacts.clear();
        // A null keyword throws here; the keyword is lowercased to match keys, which
        // generateSearchKeys also stores lowercased.
        final String lowerCaseKeyword = keyword.toLowerCase();

        for (PhoneContact contact : mAllContacts) {
            final boolean hasNumber = !TextUtils.isEmpty(contact.phoneNumber);
            // Contacts without a number are never cached, so their keys are rebuilt on every
            // search.
            BuddySearchIndexItem buddySearchItem = hasNumber ? mSearchIndexItem
                    .get(contact.phoneNumber) : null;
            if (buddySearchItem == null) {
                buddySearchItem = contact.generateSearchKeys();
                if (hasNumber) {
                    mSearchIndexItem.put(contact.phoneNumber, buddySearchItem);
                }
            }
            if (buddySearchItem.isMatch(lowerCaseKeyword)) {
                mResultContacts.add(contact);
            }
        }
        return mResultContacts;
    }
}
