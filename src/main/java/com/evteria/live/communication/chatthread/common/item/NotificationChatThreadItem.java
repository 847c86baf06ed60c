/*
 * Fixed thread item whose target and target type are both 101, owned by the current account's uid.
 */
package com.evteria.live.communication.chatthread.common.item;

import com.mi.live.data.account.UserAccountManager;

/**
 * 通知类型
 * */

public class NotificationChatThreadItem extends ChatThreadItem {

    public NotificationChatThreadItem() {
        setTarget(101L);
        setTargetType(101);
        setBelongUuid(UserAccountManager.getInstance().getUid());
    }
}
