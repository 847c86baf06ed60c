/*
 * Fixed thread item whose target and target type are both 104, owned by the logged-in account's
 * uid.
 */
package com.evteria.live.communication.chatthread.common.item;

import com.mi.live.data.account.UserAccountManager;

/**
 * 系统类型
 * */

public class ContactsChatThreadItem extends ChatThreadItem {

    public ContactsChatThreadItem() {
        setTarget(104L);
        setTargetType(104);
        setBelongUuid(UserAccountManager.getInstance().getUid());
    }

}
