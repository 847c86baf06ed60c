/*
 * Makes the delete key in an empty search box uncheck the most recently added avatar and remove
 * it. An avatar whose uid belongs to one of the data holder's preset contacts stays selected.
 */
package com.evteria.live.communication.group;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.mi.live.data.profile.FriendsContactItem;

/**
 * 监听删除
 */

class MemSelectKeyListener implements View.OnKeyListener {
    final GroupMemSelectActivity activity;

    MemSelectKeyListener(GroupMemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // del starts true and is cleared when the last avatar key matches a preset contact's uid.
        // The uids are compared as strings.
        boolean del = true;
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (TextUtils.isEmpty(activity.searchEdit.getText().toString()) && activity.avatarKeys.size() > 0) {
                String stringKey = activity.avatarKeys.get(activity.avatarKeys.size() - 1);
                if (activity.dataHolder.getContacts() != null) {
                    for (FriendsContactItem item : activity.dataHolder.getContacts()) {
                        if (String.valueOf(item.getUid()).equals(stringKey)) {
                            del = false;
                            break;
                        }
                    }
                }

                if (del) {
                    activity.adapter.removeCheckedStatus(Long.parseLong(String.valueOf(stringKey)));
                    activity.removeAvatar(stringKey);
                }
            }
        }
        // Returning false leaves the key event unconsumed, so the edit text still handles the
        // delete key.
        return false;
    }
}
