/*
 * Error callback for the thumbnail build. It logs the throwable's message under the adapter's tag
 * and leaves the tile's current image unchanged.
 */
package com.evteria.live.communication.background.adapter;

import com.base.log.MyLog;

import rx.functions.Action1;

class ErrorAction implements Action1{

    final BackgroundSelectAdapter.ItemViewHolder holder;

    ErrorAction(BackgroundSelectAdapter.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void call(Object intent) {
        showError((Throwable) intent);
    }

    public void showError(Throwable intent) {
        MyLog.errorWithTag("BackgroundSelectAdapter", intent.getMessage());
    }

}
