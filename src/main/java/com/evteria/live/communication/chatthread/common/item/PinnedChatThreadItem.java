/*
 * Fixed thread item with target and type 107, owned by the UserInfoManager2 uid, whose thread flag
 * check always reports true.
 */
package com.evteria.live.communication.chatthread.common.item;

import com.mi.live.data.account.UserInfoManager2;

public class PinnedChatThreadItem extends ChatThreadItem {
    public PinnedChatThreadItem() {
        setTarget(107L);
        setTargetType(107);
        setBelongUuid(UserInfoManager2.getInstance().getUid());
    }

    @Override
    public boolean isThreadFlagSet() {
        return true;
    }
}
