/*
 * Handles a tap on a group notice's avatar by passing the bound message to the holder's
 * OnItemActionListener.
 */
package com.evteria.live.communication.chatthread.common.ui.holder;

import android.view.View;

import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.GroupNotifyMessageItem;

class AvatarClickListener implements View.OnClickListener {

    final GroupNotifyItemView groupNotifyItemView;
    final GroupNotifyMessageItem notifyItem;
    final AbsChatMessageItem data;

    AvatarClickListener(GroupNotifyItemView groupNotifyItemView, GroupNotifyMessageItem notifyItem, AbsChatMessageItem data) {
        this.groupNotifyItemView = groupNotifyItemView;
        this.notifyItem = notifyItem;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        if (groupNotifyItemView.operateListener != null) {
            // Notice type 7 goes to onItemActionChecked with false, and every other type goes to
            // onItemAction. When no listener has been set, the tap does nothing.
            if (notifyItem.getNoticeType() == 7) {
                groupNotifyItemView.operateListener.onItemActionChecked(data,false);
            } else {
                groupNotifyItemView.operateListener.onItemAction(data);
            }
        }
    }
}
