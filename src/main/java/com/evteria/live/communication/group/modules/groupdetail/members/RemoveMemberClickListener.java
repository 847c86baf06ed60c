/*
 * Forwards a click on the remove-member item to the same GroupMembersView memberMoreListener that
 * the add item uses. Fast double clicks are dropped first, and with no listener set the click does
 * nothing.
 */
package com.evteria.live.communication.group.modules.groupdetail.members;

import android.view.View;

import com.base.utils.ClickUtils;

/**
 * 准备移除群成员的item的点击响应
 */

class RemoveMemberClickListener implements View.OnClickListener {

    final GroupMembersView view;

    RemoveMemberClickListener(GroupMembersView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (view.memberMoreListener != null) {
            view.memberMoreListener.onClick(v);
        }
    }
}
