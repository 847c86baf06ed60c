/*
 * Fixed thread item with target and type 103, the type fromChatThread gives to peer uuid 103.
 */
package com.evteria.live.communication.chatthread.common.item;

import com.mi.live.data.account.UserAccountManager;

public class SecretaryChatThreadItem extends ChatThreadItem {

    public SecretaryChatThreadItem() {
        setTarget(103L);
        setTargetType(103);
        setBelongUuid(UserAccountManager.getInstance().getUid());
    }
}
