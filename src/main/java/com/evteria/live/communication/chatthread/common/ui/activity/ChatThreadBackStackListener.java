/*
 * Back-stack listener for ChatThreadActivity. It closes the activity when the last entry is
 * popped; otherwise it stores the fragment whose tag matches the top entry's name in the
 * activity's currentFragment field.
 */
package com.evteria.live.communication.chatthread.common.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.evteria.live.communication.chatthread.common.ui.list.ChatThreadListFragment;

class ChatThreadBackStackListener implements FragmentManager.OnBackStackChangedListener {
    final ChatThreadActivity activity;
    ChatThreadBackStackListener(final ChatThreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager mgr = activity.getSupportFragmentManager();
        int size = mgr.getBackStackEntryCount();
        if (size == 0) {
            activity.finish();
        } else {
            // The top entry is the last index; for example, with 2 entries it reads index 1. An
            // entry without a name leaves currentFragment unchanged.
            FragmentManager.BackStackEntry entry = mgr.getBackStackEntryAt(size - 1);
            String name = entry.getName();
            if (!TextUtils.isEmpty(name)) {
                Fragment frag = mgr.findFragmentByTag(name);
                if (frag != activity.chatFragment) {
                    Fragment previous = activity.currentFragment;
                    ChatThreadListFragment chat = activity.chatFragment;
                }
                // Stores null if no fragment carries that tag.
                activity.currentFragment = frag;
            }
        }
    }
}
