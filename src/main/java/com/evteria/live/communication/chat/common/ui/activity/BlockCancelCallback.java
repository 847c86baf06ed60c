/*
 * Cancel button of the block confirmation dialog: it turns the blacklist switch back off and
 * dismisses the dialog.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.content.DialogInterface;

import com.base.dialog.DialogHelper;

class BlockCancelCallback implements DialogHelper.ButtonCallback {
    final BlockSwitchListener outer;

    BlockCancelCallback(BlockSwitchListener outer) {
        this.outer = outer;
    }

    @Override
    public void process(DialogInterface dialogInterface, int i) {
        if (this.outer.activity.blackListSwitch != null) {
            // Resetting the switch undoes the check that opened the dialog; a null switch is
            // skipped.
            this.outer.activity.blackListSwitch.setChecked(false);
        }
        dialogInterface.dismiss();
    }
}
