/*
 * Declares two nested static classes, ContactSection and ContactGroup, with no fields or methods.
 */
package com.evteria.live.communication.PhoneContacts.group;

public class ContactGroups {

    public static class ContactSection {

    }

    public static class ContactGroup {

    }
}
