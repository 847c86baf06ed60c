/*
 * Handles clicks on the receive header's deposited label by reporting code 100 through the
 * holder's actionListener, which is read at click time; the click is ignored when no listener is
 * set.
 */
package com.evteria.live.communication.chat.redbag.holder;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final RedBagReceiveHeaderHolder holder;
    SendClickListener(RedBagReceiveHeaderHolder headerHolder) {
        this.holder = headerHolder;
    }

    @Override
    public void onClick(View v) {
        if(holder.actionListener != null) {
            holder.actionListener.onAmountChanged(100);
        }
    }
}
