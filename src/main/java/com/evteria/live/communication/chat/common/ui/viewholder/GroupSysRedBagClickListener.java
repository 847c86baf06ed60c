/*
 * Turns a tap on a single-chat system notice's red-bag label into a RedPacketMessageItem carrying
 * that notice's packet id and owner, with the redbag_wishes string as its description, and passes
 * it to the holder's actionListener.onItemCopy.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

import com.base.app.GlobalData;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.RedPacketMessageItem;
import com.evteria.live.communication.chat.common.message.SingleSysMessageItem;

class GroupSysRedBagClickListener implements android.view.View.OnClickListener {
    final SingleSysMessageItem redBagMessage;
    final GroupSysMessageViewHolder2 holder;

    GroupSysRedBagClickListener(GroupSysMessageViewHolder2 holder, SingleSysMessageItem singleSysMessageItem) {
        this.holder = holder;
        this.redBagMessage = singleSysMessageItem;
    }

    @Override
    public void onClick(View v) {
        RedPacketMessageItem item = new RedPacketMessageItem();
        item.setPacketId(this.redBagMessage.getPacketId());
        item.setPacketDesc(GlobalData.app().getString(R.string.redbag_wishes));
        item.setFromUserId(this.redBagMessage.getPacketOwnerId());
        // With no actionListener set on the holder, the tap has no effect.
        if (this.holder.actionListener != null) {
            this.holder.actionListener.onItemCopy(item);
        }
    }
}
