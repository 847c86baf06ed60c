/*
 * Lets backspace in the group-creation search box remove the last chosen contact chip when the box
 * is empty. It returns false in every case, so the edit text still receives and handles the key
 * itself.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.Iterator;
import java.util.List;

class BackspaceKeyListener implements View.OnKeyListener {
    final SelectToCreateGroupActivity activity;

    BackspaceKeyListener(SelectToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only the ACTION_DOWN half of a delete key press acts, so one press and its release
        // remove one chip, not two.
        if (i == KeyEvent.KEYCODE_DEL) {
            // Backspace in an empty search box removes the last selected chip.
            // While text remains, it deletes text as usual.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && TextUtils.isEmpty(this.activity.searchEdit.getText().toString()) && this.activity.avatarIds.size() > 0) {
                boolean exist;
                List list = this.activity.avatarIds;
                String id = (String) list.get(list.size() - 1);
                // exist starts true and turns false only when the id matches a recent contact's
                // uid, and such contacts are not removed here; if getRecentContacts() returns
                // null, removal goes ahead.
                exist = true;
                if (!(this.activity.selectionState.getRecentContacts() == null)) {
                    Iterator it = this.activity.selectionState.getRecentContacts().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        // Uids are compared as strings, e.g. uid 1001 matches the id "1001".
                        if (String.valueOf(((FriendsContactItem) it.next()).getUid()).equals(id)) {
                            exist = false;
                            break;
                        }
                    }
                }
                if (exist) {
                    // The id is parsed back to a long for the adapter; the adapter's check state
                    // is cleared before the chip is removed.
                    this.activity.adapter.removeCheckedStatus(Long.parseLong(String.valueOf(id)));
                    this.activity.removeAvatar(id);
                }
            }
        }
        return false;
    }
}
