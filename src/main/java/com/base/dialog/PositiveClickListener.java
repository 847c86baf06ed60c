/*
 * Adapts a DialogHelper.ButtonCallback to the positive button's click listener on the
 * bottom-dialog path. A null callback makes taps do nothing.
 */
package com.base.dialog;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {

    final DialogHelper.ButtonCallback callback;

    PositiveClickListener(DialogHelper.ButtonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.process(dialog, which);
        }
    }
}
