/*
 * Closes the message dialog when its cancel view is tapped, with no other effect.
 */
package com.evteria.live.communication.chat.redbag;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final RedbagMessageDialog dialog;

    CancelClickListener(RedbagMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
