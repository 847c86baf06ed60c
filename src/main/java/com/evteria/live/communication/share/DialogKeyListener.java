/*
 * Key listener for the phone-contact dialog. When Back is pressed it clears the activity's
 * dialogShowing flag, so a later selection can open a new dialog.
 */
package com.evteria.live.communication.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final ShareCardActivity activity;

    DialogKeyListener(ShareCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // onKey fires for both the down and the up event of the key, so this can run twice.
        // Clearing the flag a second time changes nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK && activity.dialogShowing) {
            activity.dialogShowing = false;
        }
        // Returning false leaves the key to the dialog's own default handling.
        return false;
    }
}
