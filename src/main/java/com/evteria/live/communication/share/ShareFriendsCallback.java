/*
 * RxJava action that receives a contact list, turns on the activity's group mode, stores the
 * contacts in the selection state and then launches friend selection.
 */
package com.evteria.live.communication.share;

import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;

import java.util.List;

import rx.functions.Action1;

class ShareFriendsCallback implements Action1 {
    final ShareCardActivity activity;
    final ChatSelectionState callback;

    ShareFriendsCallback(ShareCardActivity activity, ChatSelectionState callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void call(Object value) {
        // The value is cast to a List, so any other type throws ClassCastException.
        this.handleShareList((List<FriendsContactItem>) value);
    }

    public void handleShareList(List<FriendsContactItem> list) {
        this.activity.groupMode = true;
        this.callback.setContacts(list);
        // The launch is posted to the UI thread, so the action itself may be called from a
        // background thread.
        this.activity.runOnUiThread(new LaunchSelectFriendTask(this));
    }
}
