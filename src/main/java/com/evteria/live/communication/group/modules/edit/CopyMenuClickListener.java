/*
 * Handles a pick in the long-press menu built by CopyMenuLongClickListener. The clicked position
 * indexes the parallel action-code list. Code 1 copies the current input text to the clipboard and
 * shows a toast, and any other code, such as 2, does nothing. The dialog is dismissed in every
 * case.
 */
package com.evteria.live.communication.group.modules.edit;

import android.content.DialogInterface;

import com.base.app.GlobalData;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;

import java.util.List;

class CopyMenuClickListener implements DialogInterface.OnClickListener {
    final CopyMenuLongClickListener menuListener;
    final List actionCodes;

    CopyMenuClickListener(CopyMenuLongClickListener menuListener, List actionCodes) {
        this.menuListener = menuListener;
        this.actionCodes = actionCodes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A position past the list does nothing, but the dialog is still dismissed.
        if(which < actionCodes.size()) {
            switch (((Integer) actionCodes.get(which)).intValue()) {
                case 1:
                    ClickUtils.copyToClipboard(menuListener.activity.mInputEditText
                            .getText().toString(), GlobalData.getApplication());
                    ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.copy_success);
                    break;
                default:
                    break;
            }
        }

        dialog.dismiss();
    }
}
