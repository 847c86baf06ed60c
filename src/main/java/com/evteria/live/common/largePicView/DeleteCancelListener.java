/*
 * Negative-button handler for the delete confirmation dialog; it does nothing, so cancelling
 * leaves the attachment list and adapter untouched.
 */
package com.evteria.live.common.largePicView;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final LargePicViewFragment fragment;

    DeleteCancelListener(LargePicViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
