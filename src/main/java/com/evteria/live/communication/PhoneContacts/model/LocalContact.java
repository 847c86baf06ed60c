package com.evteria.live.communication.PhoneContacts.model;

/**
 * A phone-book entry that belongs to no user; it can be invited by SMS.
 */
public class LocalContact extends ContactItem {

    private String displayName;
    private String phoneNumber;

    public LocalContact(String displayName, String phoneNumber) {
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public int getType() {
        return TYPE_LOCAL;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
