/*
 * Fixed thread item with target and type 2324, owned by the current account's uid and named from
 * the miliao_pay string resource.
 */
package com.evteria.live.communication.chatthread.common.item;

import com.base.app.GlobalData;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.R;

public class MiliaoPayChatThreadItem extends ChatThreadItem {

    public MiliaoPayChatThreadItem() {
        setTarget(2324L);
        setTargetType(2324);
        setBelongUuid(UserAccountManager.getInstance().getUid());
        setTargetName(GlobalData.getApplication().getString(R.string.miliao_pay));
    }

}
