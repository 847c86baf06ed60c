/*
 * Runnable that empties the adapter's items list and itemSet together, then redraws every row, so
 * both collections stay in step.
 */
package com.evteria.live.communication.notification.adapter;

class ClearRunnable implements Runnable {
    final InteractNotifyAdapter adapter;

    ClearRunnable(InteractNotifyAdapter proxied) {
        this.adapter = proxied;
    }

    @Override
    public void run() {
        this.adapter.items.clear();
        this.adapter.itemSet.clear();
        this.adapter.notifyDataSetChanged();
    }
}
