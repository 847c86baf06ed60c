/*
 * Long-press handler on the read-only announcement mask: shows a dialog with copy and cancel
 * items, and passes codes 1 and 2 alongside to CopyMenuClickListener.
 */
package com.evteria.live.communication.group.modules.edit;

import android.view.View;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.evteria.live.communication.R;

import java.util.ArrayList;
import java.util.List;

class CopyMenuLongClickListener implements View.OnLongClickListener {
    final GroupEditActivity activity;

    CopyMenuLongClickListener(GroupEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        List<Integer> actionCodes = new ArrayList();
        String[] items = new String[]{
                GlobalData.getApplication().getResources().getString(R.string.chat_message_item_copy),
                GlobalData.getApplication().getResources().getString(R.string.cancel)};
        // Codes are added in the same order as the items, so item position equals list index: 0
        // maps to copy (1) and 1 to cancel (2).
        actionCodes.add(Integer.valueOf(1));
        actionCodes.add(Integer.valueOf(2));
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this.activity);
        builder.setItems(items, new CopyMenuClickListener(this, actionCodes));
        builder.create().show();
        // Returns false, so the long click is not reported as consumed.
        return false;
    }
}
