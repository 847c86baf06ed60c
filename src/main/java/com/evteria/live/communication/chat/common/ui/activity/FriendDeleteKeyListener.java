/*
 * Lets the delete key on an empty friend search box unselect the last id in selectedIds, unless
 * that id belongs to one of the configured recent contacts, which stay selected.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.mi.live.data.profile.FriendsContactItem;

class FriendDeleteKeyListener implements View.OnKeyListener {

    final SelectFriendActivity activity;

    FriendDeleteKeyListener(SelectFriendActivity friendActivity) {
        this.activity = friendActivity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key-down event counts, so one press removes one friend.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && TextUtils.isEmpty(this.activity.searchEdit.getText().toString()) && this.activity.selectedIds.size() > 0) {
            String id = this.activity.selectedIds.get(this.activity.selectedIds.size() - 1);
            boolean canRemove = true;
            if (this.activity.selectConfig.getRecentContacts() != null) {
                for (FriendsContactItem item : this.activity.selectConfig.getRecentContacts()) {
                    // Ids are held as strings, so each uid is converted with String.valueOf before
                    // matching.
                    if (String.valueOf(item.getUid()).equals(id)) {
                        canRemove = false;
                        break;
                    }
                }
            }
            if (canRemove) {
                // The id must parse as a long.
                this.activity.friendAdapter.removeCheckedStatus(Long.parseLong(String.valueOf(id)));
                this.activity.removeAvatar(id);
            }
        }
        // Returning false leaves the event unconsumed, so the edit text still handles it.
        return false;
    }
}
