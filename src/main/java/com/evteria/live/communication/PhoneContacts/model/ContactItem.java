package com.evteria.live.communication.PhoneContacts.model;

/**
 * One row of the phone-contacts list. The type is the row's view type in PhoneContactsAdapter:
 * 1 a phone-book entry that belongs to a user, 2 a phone-book entry to invite, 3 a sub-title.
 */
public abstract class ContactItem {

    public static final int TYPE_MATCHED = 1;
    public static final int TYPE_LOCAL = 2;
    public static final int TYPE_SUB_TITLE = 3;

    public abstract int getType();
}
