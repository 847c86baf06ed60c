/*
 * Receives the built thumbnail on the main thread and passes it to the holder's showBitmap, which
 * ignores default and add tiles.
 */
package com.evteria.live.communication.background.adapter;

import android.graphics.Bitmap;

import rx.functions.Action1;

class BitmapAction implements Action1 {

    final BackgroundSelectAdapter.ItemViewHolder holder;

    BitmapAction(BackgroundSelectAdapter.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void call(Object intent) {
        accept((Bitmap) intent);
    }

    public void accept(Bitmap intent) {
        holder.showBitmap(intent);
    }

}
