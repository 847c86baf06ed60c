/*
 * Watches dialog key presses so that a back press clears the activity's dialogShowing flag while
 * the dialog is marked as showing.
 */
package com.evteria.live.communication.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ShareDialogKeyListener implements DialogInterface.OnKeyListener {
    final ShareCardActivity activity;

    ShareDialogKeyListener(ShareCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (activity.dialogShowing)) {
            this.activity.dialogShowing = false;
        }
        // Returns false so the key is not consumed and the dialog still handles it as it normally
        // would.
        return false;
    }
}
