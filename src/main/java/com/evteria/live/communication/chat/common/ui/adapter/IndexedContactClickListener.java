/*
 * Forwards taps on an index-lettered contact row's container to the owning adapter's item click
 * listener. It passes the position recorded at bind time, which is the raw adapter position, not
 * the data index, and drops rapid repeat taps.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import android.view.View;

import com.base.utils.ClickUtils;

class IndexedContactClickListener implements View.OnClickListener {
final ContactsAdapter owner;
final ContactsAdapter.IndexedContactViewHolder holder;
        IndexedContactClickListener(ContactsAdapter adapter, ContactsAdapter.IndexedContactViewHolder viewHolder) {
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
        // The listener is read from the adapter on each tap, so it can be set or replaced after
        // the holders exist.
        if (owner.itemClickListener != null) {
        owner.itemClickListener.onItemClick(v, holder.getBoundPosition());
        }
        return;
        }
        }
