/*
 * Handles the delete key in the friend picker's search box. When the box is empty, each press
 * removes the most recently selected contact, unless that contact is in the config's recent
 * contacts.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.mi.live.data.profile.FriendsContactItem;

class BackspaceKeyListener implements View.OnKeyListener {
    final FriendsSelectFragment fragment;

    BackspaceKeyListener(FriendsSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so one press removes at most one selection.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 删除键：搜索框为空时移除最后一个已选条目
            if (TextUtils.isEmpty(fragment.searchEdit.getText().toString()) && fragment.selectedIds.size() > 0) {
                // The last entry of selectedIds is taken as the newest; ids are uid strings,
                // matched against String.valueOf(uid) and parsed with Long.parseLong.
                String uuid = fragment.selectedIds.get(fragment.selectedIds.size() - 1);
                boolean isShouSelect = true;
                if (fragment.selectConfig.getRecentContacts() != null) {
                    for (FriendsContactItem item : fragment.selectConfig.getRecentContacts()) {
                        if (String.valueOf(item.getUid()).equals(uuid)) {
                            isShouSelect = false;
                            break;
                        }
                    }
                }
                if (isShouSelect) {
                    fragment.adapter.removeCheckedStatus(Long.parseLong(String.valueOf(uuid)));
                    fragment.removeAvatar(uuid);
                }
            }

        }
        // Returning false lets the event go on to the view's default key handling.
        return false;
    }
}
