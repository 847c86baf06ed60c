package com.xiaomi.channel.contacts;

/**
 * Told by ContactManager when the phone book's matches to users have changed.
 */
public interface ContactsListener {
    void onContactsChanged();
}
