/*
 * Hides the soft keyboard with a delay once the red packet message dialog reports that it was
 * dismissed.
 */
package com.evteria.live.communication.chat.redbag;

import com.base.keyboard.KeyboardUtils;

class RedbagDialogDismissListener implements RedbagMessageDialog.DismissCallback {
    final RedbagReceiveActivity activity;

    RedbagDialogDismissListener(RedbagReceiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        KeyboardUtils.hideKeyboardDelayed(activity);
    }
}
