/*
 * Lets a DialogHelper.DialogClickListener serve as a platform dialog click listener; each click
 * forwards dialog and button index to process, and a null listener makes clicks no-ops.
 */
package com.base.utils;

import android.content.DialogInterface;

final class DialogClickWrapper implements DialogInterface.OnClickListener {
    final DialogHelper.DialogClickListener listener;
    DialogClickWrapper(DialogHelper.DialogClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(listener != null){
            listener.process(dialog, which);
        }
    }
}
