/*
 * A yes/no preference dialog asking whether to run a diagnosis. The positive button starts it
 * through DiagnoseController, and the superclass then handles the click as usual.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.xiaomi.channel.R;
import com.xiaomi.channel.control.DiagnoseController;

public class RunDiagnoseDialog extends DialogPreference {

    public RunDiagnoseDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPositiveButtonText(R.string.yes);
        setNegativeButtonText(R.string.no);
        setDialogMessage(R.string.dialog_msg_to_run_diagnose);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON1) {
            // getContext() is cast to Activity, so this preference must live in an Activity's
            // context or the cast fails.
            DiagnoseController.getInstance((Activity) getContext()).startDiagnose();
        }
        super.onClick(dialog, which);
    }

}
