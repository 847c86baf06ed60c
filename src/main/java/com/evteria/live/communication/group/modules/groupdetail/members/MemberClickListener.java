/*
 * Passes the tapped member's id, read from the adapter's list at the bound position, to the
 * adapter's listener, which must be set.
 */
package com.evteria.live.communication.group.modules.groupdetail.members;

import android.view.View;

class MemberClickListener implements View.OnClickListener {

    final MemberAdapter adapter;

    final int position;

    MemberClickListener(MemberAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onMemberClick(adapter.members.get(position).getMemberId());
    }
}
