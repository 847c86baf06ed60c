/*
 * Handles a contact row selection on the phone contacts screen. Choosing a phone number does
 * nothing. Choosing a user id starts an add-friend intent from the activity that carries that uid.
 */
package com.evteria.live.communication.PhoneContacts;

import android.content.Intent;

import com.evteria.live.communication.PhoneContacts.adapter.PhoneContactsAdapter;

class AddFriendListener implements PhoneContactsAdapter.ContactSelectListener {

    final PhoneContactsActivity activity;

    AddFriendListener(PhoneContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhoneSelected(String phone) {
    }

    @Override
    public void onUidSelected(long uid) {
        // The intent is implicit and set only by its action, so if no activity resolves it,
        // startActivity throws ActivityNotFoundException.
        Intent intent=new Intent();
        intent.setAction("com.xiaomi.addfriend");
        intent.putExtra("key_add_resource",5);
        intent.putExtra("key_target_uid",uid);
        activity.startActivity(intent);
    }
}
