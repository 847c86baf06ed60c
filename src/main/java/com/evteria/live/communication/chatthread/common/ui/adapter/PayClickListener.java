/*
 * On click, sets the bound thread item's content to the miliao_pay string, then passes that item
 * to the adapter's payCallback as a primary action.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.view.View;

import com.base.app.GlobalData;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.ui.holder.MiliaoPayViewHolder;

class PayClickListener implements View.OnClickListener {
    final AllTypeChatThreadAdapter holder;// 引用回来
    final MiliaoPayViewHolder payItem;

    PayClickListener(AllTypeChatThreadAdapter parent, MiliaoPayViewHolder miliaoPayViewHolder) {
        holder = parent;
        payItem = miliaoPayViewHolder;
    }

    @Override
    public void onClick(View view) {
        ChatThreadItem item = payItem.getChatThreadItem();
        // A holder with no bound thread item ignores the click; the content is set before the
        // callback, so the receiver sees the updated text.
        if (item != null) {
            item.setContent(GlobalData.getApplication().getString(R.string.miliao_pay));
            holder.payCallback.onPrimaryAction(payItem.getChatThreadItem());
        }
    }
}
