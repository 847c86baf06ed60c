/*
 * Forwards a row click to the adapter's item listener with the group last bound to the row's
 * holder. The listener is read at click time, so it may be set after rows exist.
 */
package com.evteria.live.communication.group.modules.grouplist;

import android.view.View;

class GroupListItemClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    final GroupListViewHolder holder;

    GroupListItemClickListener(GroupListAdapter adapter, GroupListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(holder.group);
        }
    }
}
