/*
 * OK button of the block confirmation dialog: it sets the shared flag and asks the presenter to
 * block the user.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.content.DialogInterface;

import com.base.dialog.DialogHelper;

class BlockConfirmCallback implements DialogHelper.ButtonCallback {
    final BlockSwitchListener outer;
    final boolean[] confirmed;

    BlockConfirmCallback(BlockSwitchListener outer, boolean[] confirmed) {
        this.outer = outer;
        this.confirmed = confirmed;
    }

    @Override
    public void process(DialogInterface dialogInterface, int i) {
        // Set before blocking so that BlockDismissCallback, which shares this one-element array,
        // sees the confirmation and leaves the switch on.
        this.confirmed[0] = true;
        if (this.outer.activity.presenter != null) {
            this.outer.activity.presenter.block(this.outer.activity.userId);
        }
    }
}
