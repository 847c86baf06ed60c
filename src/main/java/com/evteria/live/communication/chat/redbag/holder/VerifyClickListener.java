/*
 * Handles clicks on the receive header's verification tip by reporting code 101 through the
 * holder's actionListener, which is read at click time; the click is ignored when no listener is
 * set.
 */
package com.evteria.live.communication.chat.redbag.holder;

import android.view.View;

class VerifyClickListener implements View.OnClickListener {
    final RedBagReceiveHeaderHolder holder;
    VerifyClickListener(RedBagReceiveHeaderHolder receiveHeaderHolder) {
        this.holder = receiveHeaderHolder;
    }
    @Override
    public void onClick(View v) {
        if(holder.actionListener != null) {
            holder.actionListener.onAmountChanged(101);
        }
    }
}
