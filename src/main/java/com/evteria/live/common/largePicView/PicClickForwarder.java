/*
 * Forwards clicks to the owner's clickListener, which is read at click time; a null listener
 * ignores the click.
 */
package com.evteria.live.common.largePicView;

import android.view.View;

class PicClickForwarder implements View.OnClickListener {

    final LargePicItemHolder owner;

    PicClickForwarder(LargePicItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.clickListener != null) {
            owner.clickListener.onClick(v);
        }
    }
}
