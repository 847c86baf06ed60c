/*
 * Forwards taps on a plain contact row to the owning adapter's item click listener, passing the
 * position the holder recorded when it was last bound, and drops rapid repeat taps.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import android.view.View;

import com.base.utils.ClickUtils;

class ContactClickListener implements View.OnClickListener {
    final ContactsAdapter owner;
    final ContactsAdapter.ContactViewHolder holder;
    ContactClickListener(ContactsAdapter adapter, ContactsAdapter.ContactViewHolder viewHolder) {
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
        // The adapter's listener field is read on every tap, so a listener set after this holder
        // was created still receives clicks.
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(v, holder.getBoundPosition());
        }
        return;
    }
}
