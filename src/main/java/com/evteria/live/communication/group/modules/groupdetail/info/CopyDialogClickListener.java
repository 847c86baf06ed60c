/*
 * Handles a choice in the long-press dialog that GroupInfoLongClickListener builds. The index of
 * the tapped item is mapped through the parallel actions list, and only action 1 does any work.
 */
package com.evteria.live.communication.group.modules.groupdetail.info;

import android.content.DialogInterface;

import com.base.app.GlobalData;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;

import java.util.List;

class CopyDialogClickListener implements DialogInterface.OnClickListener {
    final GroupInfoLongClickListener parent;
    final List actions;

    CopyDialogClickListener(GroupInfoLongClickListener l, List actions) {
        this.parent = l;
        this.actions = actions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The size check keeps an index with no matching action from reading past the list; such a
        // tap only dismisses the dialog.
        if (which < actions.size()) {
            // Action 1 copies the group id and shows a toast; action 2, the cancel item, matches
            // no case and only dismisses.
            switch ((int) actions.get(which)) {
                case 1: {
                    ClickUtils.copyToClipboard(String.valueOf(parent.groupInfo.getGroupId()), GlobalData.getApplication());
                    ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.copy_success);
                }
            }
        }
        dialog.dismiss();
    }
}
