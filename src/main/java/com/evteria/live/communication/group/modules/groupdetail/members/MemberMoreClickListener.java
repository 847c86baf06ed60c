/*
 * Forwards a tap on the add cell (type 1) to the adapter listener's onMoreClick; that listener
 * must be set.
 */
package com.evteria.live.communication.group.modules.groupdetail.members;

import android.view.View;

class MemberMoreClickListener implements View.OnClickListener {
    final MemberAdapter adapter;

    MemberMoreClickListener(MemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onMoreClick();
    }
}
