/*
 * Tracks checked rows in the phone-contact dialog of ShareCardActivity and turns the Send button
 * on or off. The checked array is shared with the Send button's listener, which is built from the
 * same array. Each toggle updates one slot, counts the checked slots and restyles the positive
 * button.
 */
package com.evteria.live.communication.share;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;

import com.base.dialog.MyAlertDialog;
import com.evteria.live.communication.R;

import java.util.List;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    /**
     * The same array object that showPhoneContactDialog passes to ShareResultClickListener. Writes
     * here are therefore what Send later reads.
     */
    final boolean[] checked;
    final List list;
    final ShareCardActivity activity;

    MultiChoiceListener(ShareCardActivity activity, boolean[] checked, List list) {
        this.activity = activity;
        this.checked = checked;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Bounds check, so a row index past the array is ignored rather than throwing.
        if (which < checked.length) {
            checked[which] = isChecked;
        }
        // The caller sizes checked to list.size(), so this loop stays in range. With two rows,
        // unchecking both gives count 0.
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (checked[i]) {
                count++;
            }
        }

        if (dialog instanceof MyAlertDialog) {
            // When no address is checked, the button text turns grey and the positive button stops
            // taking clicks. Checking any row brings both back.
            if (count == 0) {
                ((MyAlertDialog) dialog).setButtonTextColor(ContextCompat.getColor(activity, R.color.color_black_tran_30));
                ((MyAlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setClickable(false);
            } else {
                ((MyAlertDialog) dialog).setButtonTextColor(ContextCompat.getColor(activity, R.color.black_70_transparent));
                ((MyAlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            }
        }
    }
}
