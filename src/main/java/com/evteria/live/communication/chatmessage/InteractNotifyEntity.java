/*
 * Carries a batch of chat message items with a numeric type and display flags: pinned, pending and
 * muted default to false, and vibrate and sound default to true.
 */
package com.evteria.live.communication.chatmessage;

import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import java.util.Collections;
import java.util.List;

public class InteractNotifyEntity {

    public List<AbsChatMessageItem> messages;

    public int type;

    public boolean pinned = false;

    public boolean pending = false;

    public boolean muted = false;

    public boolean vibrate = true;

    public boolean sound = true;

    public InteractNotifyEntity(AbsChatMessageItem messages, int type) {
        // Single-item constructors wrap the item in Collections.singletonList, an immutable
        // one-element list, so adding to messages later throws.
        this.messages = Collections.singletonList(messages);
        this.type = type;
    }

    public InteractNotifyEntity(AbsChatMessageItem messages, int type, boolean pinned) {
        this.messages = Collections.singletonList(messages);
        this.type = type;
        this.pinned = pinned;
    }

    public InteractNotifyEntity(List<AbsChatMessageItem> messages, int type) {
        // List constructors keep the caller's own list, so later changes to it show here.
        this.messages = messages;
        this.type = type;
    }

    public InteractNotifyEntity(List<AbsChatMessageItem> messages, int type, boolean pinned) {
        this.messages = messages;
        this.type = type;
        this.pinned = pinned;
    }

}
