/*
 * Sends the negative choice for one group notice. A click calls GroupNotifyItemView.handleOperate
 * with the notice, its id and the holder's negativeOp.
 */
package com.evteria.live.communication.chatthread.common.ui.holder;

import android.view.View;

import com.evteria.live.communication.chat.common.message.GroupNotifyMessageItem;

class RejectClickListener implements View.OnClickListener {
    final GroupNotifyItemView groupNotifyItemView;
    final GroupNotifyMessageItem notifyItem;

    RejectClickListener(GroupNotifyItemView groupNotifyItemView, GroupNotifyMessageItem notifyItem) {
        this.groupNotifyItemView = groupNotifyItemView;
        this.notifyItem = notifyItem;
    }

    @Override
    public void onClick(View v) {
        // OperateCallback later matches this op against negativeOp to store the deal_negative
        // text.
        groupNotifyItemView.handleOperate(notifyItem, notifyItem.getNotifyId(), groupNotifyItemView.negativeOp);
    }
}
