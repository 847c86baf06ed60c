package com.evteria.live.communication.PhoneContacts.model;

/**
 * A sub-title row of the contacts list; only its text is shown.
 */
public class SimpleContact extends ContactItem {

    private String name;

    public SimpleContact(String name) {
        this.name = name;
    }

    @Override
    public int getType() {
        return TYPE_SUB_TITLE;
    }

    public String getName() {
        return name;
    }
}
