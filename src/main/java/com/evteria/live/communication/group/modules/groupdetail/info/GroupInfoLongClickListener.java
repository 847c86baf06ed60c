/*
 * Shows a two-item dialog when the group info header is long-pressed. The dialog offers copy and
 * cancel. Each tap goes to CopyDialogClickListener, which reads this listener's groupInfo to copy
 * the group id.
 */
package com.evteria.live.communication.group.modules.groupdetail.info;

import android.view.View;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

import java.util.ArrayList;
import java.util.List;

class GroupInfoLongClickListener implements View.OnLongClickListener {
    final GroupInfoHeaderView view;
    final GroupInfoModel groupInfo;

    GroupInfoLongClickListener(GroupInfoHeaderView view, GroupInfoModel groupInfo) {
        this.view = view;
        this.groupInfo = groupInfo;
    }

    @Override
    public boolean onLongClick(View v) {
        List<Integer> actions = new ArrayList<>();
        String[] items = {GlobalData.getApplication().getResources().getString(R.string.chat_message_item_copy),
                GlobalData.getApplication().getResources().getString(R.string.cancel)};
        // The action codes line up by index with items: position 0 copies (1) and position 1
        // cancels (2). Both lists must keep the same order and length.
        actions.add(1);
        actions.add(2);
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(view.getContext());
        builder.setItems(items, new CopyDialogClickListener(this, actions));
        builder.create().show();
        // Returning false tells the Android view system the long press was not consumed.
        return false;
    }
}
