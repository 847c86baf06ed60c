/*
 * Clicking a selected avatar unchecks its uid in the adapter and removes the avatar, unless the
 * tag is a fixed one. Views without a tag are ignored.
 */
package com.evteria.live.communication.group;

import android.view.View;

/**
 * 点击tag
 */

class MemTagClickListener implements View.OnClickListener {
    final GroupMemSelectActivity activity;

    MemTagClickListener(GroupMemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean del = true;
        if (v.getTag() != null) {
            if (activity.dataHolder.getTags() != null) {
                for (String tagKey : activity.dataHolder.getTags()) {
                    // Tags that match dataHolder.getTags() are fixed and are not removed
                    // by clicking.
                    if (tagKey.equals(v.getTag().toString())) {
                        del = false;
                        break;
                    }
                }
            }
            if (del) {
                // The tag must hold a numeric uid string, because it is parsed with
                // Long.parseLong.
                activity.adapter.removeCheckedStatus(Long.parseLong(String.valueOf(v.getTag())));
                activity.removeAvatar(String.valueOf(v.getTag()));
            }
        }
    }
}
