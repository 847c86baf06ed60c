package com.xiaomi.channel.common.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The builder of the common layer's plain alert dialogs (title, message, buttons, item lists).
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
