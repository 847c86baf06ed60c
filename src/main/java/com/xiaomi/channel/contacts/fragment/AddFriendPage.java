package com.xiaomi.channel.contacts.fragment;

/** A page of the add-friend screen that hears when an SNS account is bound or the phone enabled. */
public interface AddFriendPage {
    void onSnsBound();

    void onPhoneEnabled();
}
