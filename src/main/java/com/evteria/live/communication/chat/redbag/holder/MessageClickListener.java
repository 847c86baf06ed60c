/*
 * Handles clicks on an item row's reply link by forwarding them to the holder's messageListener,
 * which is read at click time; the click does nothing when no listener is set.
 */
package com.evteria.live.communication.chat.redbag.holder;

import android.view.View;

class MessageClickListener implements View.OnClickListener {

    final RedBagItemHolder holder;
    MessageClickListener(RedBagItemHolder messageHolder) {
        this.holder = messageHolder;
    }

    @Override
    public void onClick(View v) {
        if(holder.messageListener != null) {
            holder.messageListener.onMessageClick();
        }
    }
}
