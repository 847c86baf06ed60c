/*
 * Builds a RedPacketMessageItem from a group system notice's red-packet id and owner, with the
 * redbag_wishes text as description, and hands it to the holder's actionListener.onItemCopy when
 * one is set.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

import com.base.app.GlobalData;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.GroupSysMessageItem;
import com.evteria.live.communication.chat.common.message.RedPacketMessageItem;

class GroupSysTextRedBagClickListener implements android.view.View.OnClickListener {
    final AbsChatMessageItem message;
    final GroupSysMessageViewHolder2 holder;

    GroupSysTextRedBagClickListener(GroupSysMessageViewHolder2 holder, AbsChatMessageItem absChatMessageItem) {
        this.holder = holder;
        this.message = absChatMessageItem;
    }

    @Override
    public void onClick(View v) {
        RedPacketMessageItem item = new RedPacketMessageItem();
        // The cast holds because the holder attaches this listener only inside its
        // GroupSysMessageItem branch; any other item type would throw ClassCastException here.
        item.setPacketId(((GroupSysMessageItem) this.message).getRedPacketId());
        item.setPacketDesc(GlobalData.app().getString(R.string.redbag_wishes));
        item.setFromUserId(((GroupSysMessageItem) this.message).getRedPacketOwnerId());
        if (this.holder.actionListener != null) {
            this.holder.actionListener.onItemCopy(item);
        }
    }
}
