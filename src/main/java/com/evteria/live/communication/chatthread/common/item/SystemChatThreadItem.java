/*
 * Fixed thread item whose target and target type are both 105, owned by the current account's uid.
 */
package com.evteria.live.communication.chatthread.common.item;

import com.mi.live.data.account.UserAccountManager;

/**
 * 系统类型
 * */

public class SystemChatThreadItem extends ChatThreadItem {

    public SystemChatThreadItem() {
        setTarget(105L);
        setTargetType(105);
        setBelongUuid(UserAccountManager.getInstance().getUid());
    }

}
