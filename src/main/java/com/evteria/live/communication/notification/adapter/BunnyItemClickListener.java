/*
 * Handles a click on one notification row: when the adapter has a listener, it tags the clicked
 * view with that row's schema and passes the click on to the listener.
 */
package com.evteria.live.communication.notification.adapter;

import android.view.View;

class BunnyItemClickListener implements View.OnClickListener {
    final BunnyNotificationAdapter adapter;
    final int position;

    BunnyItemClickListener(BunnyNotificationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            v.setTag(adapter.items.get(position).getSchema());
            adapter.itemClickListener.onClick(v);
        }
    }
}
