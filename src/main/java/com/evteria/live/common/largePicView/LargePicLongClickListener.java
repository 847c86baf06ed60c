/*
 * Forwards long clicks on the drawee to the holder's current long-click listener, read at click
 * time, and always returns false, so the event counts as not consumed.
 */
package com.evteria.live.common.largePicView;

import android.view.View;

class LargePicLongClickListener implements View.OnLongClickListener {

    final LargePicItemHolder holder;

    LargePicLongClickListener(LargePicItemHolder holder) {
        this.holder = holder;
    }
    @Override
    public boolean onLongClick(View view) {
        if (holder.longClickListener != null) {
            holder.longClickListener.onLongClick(view);
        }
        return false;
    }
}
