/*
 * Message-click callback for RedBagItemHolder that opens the menu dialog of the
 * RedbagReceiveActivity it was created with.
 */
package com.evteria.live.communication.chat.redbag;

import com.evteria.live.communication.chat.redbag.holder.RedBagItemHolder;

class RetryListener implements RedBagItemHolder.OnMessageClickListener {
    final RedbagReceiveActivity activity;

    RetryListener(RedbagReceiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageClick() {
        this.activity.showMenuDialog();
    }
}
