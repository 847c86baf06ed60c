/*
 * Runs after the block dialog closes and turns the blacklist switch off unless the OK button has
 * set the shared flag.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import com.base.dialog.MyAlertDialog;

class BlockDismissCallback implements MyAlertDialog.DismissCallback {
    final BlockSwitchListener outer;
    final boolean[] confirmed;

    BlockDismissCallback(BlockSwitchListener outer, boolean[] confirmed) {
        this.outer = outer;
        this.confirmed = confirmed;
    }

    @Override
    public void beforeDismissCallBack() {
    }

    @Override
    public void afterDismissCallBack() {
        // Covers any dismissal that did not pass through BlockConfirmCallback; with a null switch
        // nothing happens.
        if (!(this.confirmed[0] || this.outer.activity.blackListSwitch == null)) {
            this.outer.activity.blackListSwitch.setChecked(false);
        }
    }
}
