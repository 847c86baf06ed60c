/*
 * Fixed thread item with target and type 106, owned by the uid from UserInfoManager2.
 */
package com.evteria.live.communication.chatthread.common.item;

import com.mi.live.data.account.UserInfoManager2;

public class MiLiaoChatThreadItem extends ChatThreadItem {

    public MiLiaoChatThreadItem() {
        setTarget(106L);
        setTargetType(106);
        setBelongUuid(UserInfoManager2.getInstance().getUid());
    }
}
