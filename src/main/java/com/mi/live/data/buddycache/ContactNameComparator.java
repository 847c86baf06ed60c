/*
 * Orders ContactsStore.SortedContact objects by their precomputed sortName through
 * PinyinUtils.sortName, and ContactsStore.addToContactCache sorts with it. The raw compare casts
 * both arguments, so any other type throws ClassCastException.
 */
package com.mi.live.data.buddycache;

import com.base.utils.PinyinUtils;

import java.util.Comparator;

class ContactNameComparator implements Comparator {

    final ContactsStore owner;

    ContactNameComparator(ContactsStore contactsStore) {
        owner = contactsStore;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareSortName((ContactsStore.SortedContact) object1, (ContactsStore.SortedContact) object2);
    }

    public int compareSortName(ContactsStore.SortedContact sortedContact, ContactsStore.SortedContact sortedContact1) {
        return PinyinUtils.sortName(sortedContact.sortName, sortedContact1.sortName);
    }
}
