/*
 * Click action for a follower row. It opens that follower's profile through a VIEW intent, then
 * reloads the row's relation state. Nothing happens while the holder has no bound follower data.
 */
package com.evteria.live.communication.notification.activity;

import android.content.Intent;
import android.net.Uri;

import rx.functions.Action1;

class FollowerProfileAction implements Action1 {

    final NewFollowersActivity.FollowerViewHolder holder;
    final NewFollowersActivity activity;

    FollowerProfileAction(NewFollowersActivity.FollowerViewHolder h, NewFollowersActivity act) {
        this.holder = h;
        this.activity = act;
    }

    @Override
    public void call(Object nil) {
        // The Void emitted by the click stream is never used. It is only cast to match the
        // helper's signature.
        this.openUserProfile((Void) nil);
    }

    public void openUserProfile(Void nil) {
        if (this.holder.followerData != null) {
            // The follower id goes into a custom-scheme URI, and the cert parameter is always 0.
            Uri uri = Uri.parse("mitalk://user/info?uuid=" + this.holder.followerData.getFollowerId() + "&cert=0");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            this.activity.startActivity(intent);
            // The relation is reloaded after the profile is started, so a follow change made on
            // the profile can be picked up for this row.
            this.holder.loadRelation(this.holder.followerData);
        }
    }
}
