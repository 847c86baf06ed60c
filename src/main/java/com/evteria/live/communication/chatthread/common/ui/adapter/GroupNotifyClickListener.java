/*
 * On click, opens the group notification screen, started from the activity of the fragment that
 * the adapter references.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.view.View;

import com.evteria.live.communication.chatthread.common.ui.activity.GroupNotifyActivity;

class GroupNotifyClickListener implements View.OnClickListener {
    final AllTypeChatThreadAdapter holder;// 引用回来

    GroupNotifyClickListener(AllTypeChatThreadAdapter thisRef) {
        holder = thisRef;
    }

    @Override
    public void onClick(View view) {
        GroupNotifyActivity.startActivity(holder.fragmentRef.get().getActivity());
    }
}
