/*
 * Handles a button press in the delete confirmation dialog by asking the detail activity's
 * presenter, reached through the outer click listener, to delete the current package.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.content.DialogInterface;

class AnimationDeleteConfirmListener implements DialogInterface.OnClickListener {
    final AnimationDetailClickListener outer;

    AnimationDeleteConfirmListener(AnimationDetailClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.outer.activity.presenter.deletePackage(this.outer.activity.animeModel);
    }
}
