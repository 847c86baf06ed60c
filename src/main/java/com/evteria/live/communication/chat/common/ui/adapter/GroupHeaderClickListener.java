/*
 * Forwards taps on a group header row to the owning adapter's item click listener. It passes the
 * header's bound type, 0 or another value, instead of a list position, and drops rapid repeat
 * taps.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import android.view.View;

import com.base.utils.ClickUtils;

class GroupHeaderClickListener implements View.OnClickListener {
final ContactsAdapter owner;
final ContactsAdapter.GroupHeaderViewHolder holder;
        GroupHeaderClickListener(ContactsAdapter adapter, ContactsAdapter.GroupHeaderViewHolder viewHolder) {
        super();
        owner = adapter;
        holder = viewHolder;
        return;
        }

@Override
public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
        return;
        }
        // The listener is read from the adapter at tap time, so nothing is sent while none is set.
        if (owner.itemClickListener != null) {
        owner.itemClickListener.onItemClick(v, holder.getType());
        }
        return;
        }
        }
