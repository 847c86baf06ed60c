/*
 * Handles the two actions raised by rows of GroupNotifyAdapter, and does nothing once the
 * adapter's activity reference is unset or cleared. A checked action runs a group lookup through
 * GroupInfoObservable off the main thread, then passes the result to PairCallbackAction on the
 * main thread, which opens either the group chat or the group detail page. Errors go to
 * ErrorIgnoringAction. A plain action opens the sender's personal page.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.content.Intent;

import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.GroupNotifyMessageItem;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class GroupNotifyActionListener implements GroupNotifyAdapter.OnItemActionListener {
    final GroupNotifyAdapter adapter;

    GroupNotifyActionListener(GroupNotifyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemActionChecked(AbsChatMessageItem item, boolean agree) {
        if (this.adapter.activityRef == null) {
            return;
        }

        if (this.adapter.activityRef.get() == null) {
            return;
        }
        final GroupNotifyMessageItem message = (GroupNotifyMessageItem) item;
        // subscribeOn moves the fetch to the io scheduler and observeOn delivers the result on the
        // main thread, so the callback that starts an activity runs there.
        Observable.create(new GroupInfoObservable(this, message))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PairCallbackAction(this, message), new ErrorIgnoringAction(this));
    }

    @Override
    public void onItemAction(AbsChatMessageItem item) {
        if (this.adapter.activityRef == null || this.adapter.activityRef.get() == null) {
            return;
        }
        GroupNotifyMessageItem message = (GroupNotifyMessageItem) item;
        Intent intent = new Intent();
        intent.setAction("com.evteria.live.main.personal");
        intent.putExtra("key_user_uid", message.getFromSource().getUserId2());
        // The buddy entry supplies the avatar timestamp and display name that go into the
        // UserProfile extra, together with the sender's uid.
        BuddyCache.BuddyCacheEntry buddy = BuddyCache.getInstance().getOrFetch(message.getFromSource().getUserId2());
        intent.putExtra("key_user_info", new UserProfile(message.getFromSource().getUserId2(), buddy.avatarTimestamp, buddy.getDisplayName()));
        intent.putExtra("key_add_resource", 11);
        this.adapter.activityRef.get().startActivity(intent);
    }
}
