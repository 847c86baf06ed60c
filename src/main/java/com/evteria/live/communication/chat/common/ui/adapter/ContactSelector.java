/*
 * Contract for choosing a contact by id and name, and reading back the chosen id.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

public interface ContactSelector {
    void selectContact(long contactId, String name);
    long getContactId();
}
