/*
 * Click handler for a selected contact's avatar in the friend picker. The view's tag holds the
 * uid, and unless that tag is listed in selectConfig.getTags(), the contact is unchecked in the
 * adapter and its avatar removed. Views without a tag are ignored.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

class MentionClickListener implements View.OnClickListener {
    final FriendsSelectFragment fragment;

    MentionClickListener(FriendsSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            boolean isShouSelect = true;
            if (fragment.selectConfig.getTags() != null) {
                for (String str : fragment.selectConfig.getTags()) {
                    if (str.equals(v.getTag().toString())) {
                        isShouSelect = false;
                        break;
                    }
                }
            }
            if (isShouSelect) {
                fragment.adapter.removeCheckedStatus(Long.parseLong(String.valueOf(v.getTag())));
                fragment.removeAvatar(String.valueOf(v.getTag()));
            }

        }
    }
}
