/*
 * Filters contacts by a query string. Each contact's BuddySearchIndexItem comes from
 * generateSearchKeys and is cached in a map keyed by phone number. The constructor fills the cache
 * up front, and doSearch fills any gaps lazily. doSearch clears and refills one shared result list
 * and returns it, so a list obtained from getResultContacts changes on the next search.
 */
package com.xiaomi.channel.localcontact;

import android.text.TextUtils;

import com.xiaomi.channel.localcontact.data.PhoneContact;
import com.xiaomi.channel.localcontact.data.PhoneContact.BuddySearchIndexItem;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ContactsSearch {
    // 按电话号码缓存的搜索索引
    ConcurrentHashMap<String, BuddySearchIndexItem> mSearchIndexItem = new ConcurrentHashMap<String, BuddySearchIndexItem>();
    /**
     * The same instance is returned by every search and cleared at the start of each doSearch.
     */
    ArrayList<PhoneContact> mResultContacts = new ArrayList<PhoneContact>();
    // 包含没有米聊号的
    ArrayList<PhoneContact> mAllContacts = new ArrayList<PhoneContact>();

    public static ContactsSearch newContactsSearch(ArrayList<PhoneContact> phoneContact) {
        return new ContactsSearch(phoneContact);
    }

    private ContactsSearch(ArrayList<PhoneContact> phoneContact) {
        mAllContacts = phoneContact;
        generateAllKeys();
    }

    public ArrayList<PhoneContact> getResultContacts() {
        return mResultContacts;
    }

    /**
     * Skips contacts with a null or empty phone number. When two contacts share a number, the
     * later one's keys overwrite the earlier entry.
     */
    private void generateAllKeys() {
        if (mAllContacts.size() > 0) {
            for (PhoneContact phoneContact : mAllContacts) {
                if (!TextUtils.isEmpty(phoneContact.phoneNumber)) {
                    mSearchIndexItem.put(phoneContact.phoneNumber, phoneContact.generateSearchKeys());
                }
            }
        }
    }

    /**
     * Drops the cached keys because they were built for the old list, and doSearch rebuilds them
     * on demand. The last result list is left as it was.
     */
    public void replaceAllContacts(ArrayList<PhoneContact> contacts) {
        mAllContacts = contacts;
        mSearchIndexItem.clear();
    }

    public ArrayList<PhoneContact> doSearch(String searchKeys) {
        mResultContacts.clear();

        // Lowercases the query once before matching, and a null query throws NullPointerException
        // here.
        searchKeys = searchKeys.toLowerCase();

        for (PhoneContact phoneContact : mAllContacts) {

            // A contact with a null number gets fresh keys on every search and is never cached.
            BuddySearchIndexItem searchKey = phoneContact.phoneNumber == null ? null
                    : mSearchIndexItem.get(phoneContact.phoneNumber);
            if (searchKey == null) {
                searchKey = phoneContact.generateSearchKeys();
                if (phoneContact.phoneNumber != null) {
                    mSearchIndexItem.put(phoneContact.phoneNumber, searchKey);
                }
            }
            if (searchKey.isMatch(searchKeys)) {
                mResultContacts.add(phoneContact);
            }
        }
        return mResultContacts;
    }

}
