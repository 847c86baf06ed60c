/*
 * Forwards a tap on the type-2 footer cell to the adapter listener's onInviteClick; that listener
 * must be set.
 */
package com.evteria.live.communication.group.modules.groupdetail.members;

import android.view.View;

class MemberInviteClickListener implements View.OnClickListener {
    final MemberAdapter adapter;

    MemberInviteClickListener(MemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onInviteClick();
    }
}
