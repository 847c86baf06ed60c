package com.evteria.live.communication.chat.common.ui.selection;

import com.mi.live.data.profile.FriendsContactItem;

/**
 * One "@name" mention in the chat input: the mentioned contact and the range of its text in the
 * editor. Two mentions of the same contact are equal.
 */
public class ChatMessageUi {
    public FriendsContactItem contact;
    public int start;
    public int end;

    public ChatMessageUi(FriendsContactItem contact) {
        this.contact = contact;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatMessageUi)) {
            return false;
        }
        return contact.getUid() == ((ChatMessageUi) obj).contact.getUid();
    }

    @Override
    public int hashCode() {
        return Long.valueOf(contact.getUid()).hashCode();
    }
}
