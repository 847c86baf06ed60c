package com.xiaomi.channel.ui;

import android.content.DialogInterface;

/**
 * The shared dismiss listener of {@link DialogListManager}: when one queued dialog closes, the next
 * one is shown.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final DialogListManager manager;

    DialogDismissListener(DialogListManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        manager.showNextDialog();
    }
}
