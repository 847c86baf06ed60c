/*
 * Adapts a DialogHelper.DialogClickListener to the platform dialog click interface, passing dialog
 * and button index to process and ignoring clicks when no listener was given.
 */
package com.base.utils;

import android.content.DialogInterface;

final class DialogClickForwarder implements DialogInterface.OnClickListener {
    final DialogHelper.DialogClickListener listener;
    DialogClickForwarder(DialogHelper.DialogClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(listener != null){
            listener.process(dialog, which);
        }
    }
}
