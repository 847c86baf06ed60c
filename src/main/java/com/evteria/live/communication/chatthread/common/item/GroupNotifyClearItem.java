package com.evteria.live.communication.chatthread.common.item;

import com.mi.live.data.account.UserAccountManager;

/**
 * The group notification thread (target and target type 104), posted as a thread update when the
 * user clears all group notifications.
 */
public class GroupNotifyClearItem extends ChatThreadItem {

    public GroupNotifyClearItem() {
        setTarget(104L);
        setTargetType(104);
        setBelongUuid(UserAccountManager.getInstance().getUid());
    }
}
