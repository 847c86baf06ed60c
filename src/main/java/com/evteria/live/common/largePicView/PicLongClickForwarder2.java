/*
 * Relays long presses to the owner's current longClickListener if set; it returns false every
 * time, so the press is never consumed.
 */
package com.evteria.live.common.largePicView;

import android.view.View;

class PicLongClickForwarder2 implements View.OnLongClickListener {

    final LargePicItemHolder owner;

    PicLongClickForwarder2(LargePicItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.longClickListener != null) {
            owner.longClickListener.onLongClick(v);
        }
        return false;
    }
}
