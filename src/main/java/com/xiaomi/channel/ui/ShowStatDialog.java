/*
 * A preference dialog showing statistics text from DebugLogUtils. Its negative button opens a
 * second yes/no dialog, and a yes there clears the data and puts fresh figures into this dialog's
 * message.
 */
package com.xiaomi.channel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.xiaomi.channel.R;
import com.xiaomi.channel.util.DebugLogUtils;

public class ShowStatDialog extends DialogPreference {

    public ShowStatDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPositiveButtonText(R.string.yes);
        setNegativeButtonText(R.string.dialog_menu_clear);
        // The message is computed once here, so it changes only when StatClearListener sets it
        // again.
        setDialogMessage(DebugLogUtils.getStatInfo(context));

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The confirmation opens only for the negative button; super.onClick runs for every
        // button.
        if (which == DialogInterface.BUTTON2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.dialog_title_clear_stat);
            builder.setMessage(R.string.dialog_msg_to_clear_stat);
            builder.setPositiveButton(2131231448, new StatClearListener(this));
            builder.setNegativeButton(R.string.no, null);
            builder.show();
        }
        super.onClick(dialog, which);
    }

    /** Confirms the clearing: empties the traffic counters and shows the fresh figures. */
    private static class StatClearListener implements DialogInterface.OnClickListener {
        private final ShowStatDialog mPreference;

        StatClearListener(ShowStatDialog preference) {
            mPreference = preference;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            DebugLogUtils.clearData(mPreference.getContext());
            // Resetting the message means the next time the dialog opens it shows the figures
            // after clearing.
            mPreference.setDialogMessage(DebugLogUtils.getStatInfo(mPreference.getContext()));
        }
    }
}
