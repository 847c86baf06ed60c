/*
 * Click handler for the refund card's detail area. It builds a new RedPacketMessageItem from the
 * refund's packet id, the fixed wishes string and the current user's uid. It then hands that item
 * to the listener's onItemCopy, but only when a listener exists.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

import com.base.app.GlobalData;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.RedPacketMessageItem;
import com.evteria.live.communication.chat.common.message.RedPacketRefundMessageItem;

class PayNotifyClickListener implements View.OnClickListener {
    final PayNotifyViewHolder viewHolder;
    final RedPacketRefundMessageItem message;

    PayNotifyClickListener(PayNotifyViewHolder viewHolder, RedPacketRefundMessageItem message) {
        this.viewHolder = viewHolder;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        RedPacketMessageItem item = new RedPacketMessageItem();
        // The packet id arrives as a string and is parsed to a long; a non-numeric or null id
        // makes Long.parseLong throw before the listener is reached.
        item.setPacketId(Long.parseLong(message.getRedPacket().getPacketId()));
        item.setPacketDesc(GlobalData.getApplication().getString(R.string.redbag_wishes));
        item.setFromUserId(UserAccountManager.getInstance().getUid());
        if (viewHolder.actionListener != null) {
            viewHolder.actionListener.onItemCopy(item);
        }

    }
}
