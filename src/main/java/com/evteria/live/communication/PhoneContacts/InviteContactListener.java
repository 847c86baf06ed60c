/*
 * Handles row selection on InviteContactsActivity. A selected phone number is passed to
 * ContactUtils.sendSms with the activity as context, and a selected uid is ignored.
 */
package com.evteria.live.communication.PhoneContacts;

import com.evteria.live.communication.PhoneContacts.adapter.PhoneContactsAdapter;
import com.evteria.live.communication.PhoneContacts.sync.ContactUtils;

class InviteContactListener implements PhoneContactsAdapter.ContactSelectListener {

    final InviteContactsActivity activity;

    InviteContactListener(InviteContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhoneSelected(String phone) {
        ContactUtils.sendSms(activity, phone);
    }

    @Override
    public void onUidSelected(long uid) {

    }
}
