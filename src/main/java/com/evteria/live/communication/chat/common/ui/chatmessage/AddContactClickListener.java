/*
 * Turns a tapped contact card message into an insert intent for the device contacts provider and
 * starts it from the chat fragment. The fragment is used only to start the activity, and the card
 * supplies every value that goes into the extras.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evteria.live.communication.chat.common.message.ContactCardMessageItem;

/**
 * Opens Android's contact insertion screen prefilled with the contact card's name, phones and emails.
 */
class AddContactClickListener implements android.view.View.OnClickListener {
    private final ChatMessageFragment fragment;
    private final ContactCardMessageItem message;

    AddContactClickListener(final ChatMessageFragment fragment, final ContactCardMessageItem message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // The data URI is the contacts provider authority with the contacts path appended.
        Intent intent = new Intent("android.intent.action.INSERT", Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
        intent.setType("vnd.android.cursor.dir/person");
        intent.setType("vnd.android.cursor.dir/contact");
        // Each setType call replaces the type set before it, so the intent carries the raw_contact
        // type set here last.
        intent.setType("vnd.android.cursor.dir/raw_contact");
        intent.putExtra("name", message.getName());
        // Each slot is filled only when the list is long enough, so a card with two phones sets
        // phone and secondary_phone only. Phones and emails past the third are dropped, and both
        // lists must be non-null because size() is called on them directly.
        if (message.getPhones().size() >= 1)
            intent.putExtra("phone", message.getPhones().get(0));
        if (message.getPhones().size() >= 2)
            intent.putExtra("secondary_phone", message.getPhones().get(1));
        if (message.getPhones().size() >= 3)
            intent.putExtra("tertiary_phone", message.getPhones().get(2));
        if (message.getEmails().size() >= 1)
            intent.putExtra("email", message.getEmails().get(0));
        if (message.getEmails().size() >= 2)
            intent.putExtra("secondary_email", message.getEmails().get(1));
        if (message.getEmails().size() >= 3)
            intent.putExtra("tertiary_email", message.getEmails().get(2));
        // The activity is started through the fragment, so the fragment has to be attached to an
        // activity at click time.
        this.fragment.startActivity(intent);
    }
}
