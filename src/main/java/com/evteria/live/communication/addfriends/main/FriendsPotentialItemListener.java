/*
 * Turns the potential-friend adapter's callbacks into actions for the owning FriendsPotentialView.
 * Delete goes through the view's presenter, while add and profile-open fire implicit intents from
 * the view's context.
 */
package com.evteria.live.communication.addfriends.main;

import android.content.Intent;

import com.mi.live.data.profile.UserProfile;
import com.evteria.live.communication.addfriends.adapter.FriendsAdapter;
import com.evteria.live.statistics.ProtoRequestSender;

class FriendsPotentialItemListener implements FriendsAdapter.FriendActionListener {
    final FriendsPotentialView view;

    FriendsPotentialItemListener(FriendsPotentialView view) {
        this.view = view;
    }

    @Override
    public void onDeleteClick(long uid) {
        // The presenter is read straight from the view's package-private field, and a null
        // presenter turns delete into a no-op.
        if (view.presenter == null)
            return;
        view.presenter.deletePotentialFriend(uid);
    }

    @Override
    public void onAddClick(long uid) {
        ProtoRequestSender.recordEvent("", "add_friend_may_know");
        Intent intent = new Intent();
        intent.setAction("com.xiaomi.addfriend");
        // Uses the same key_add_resource value as onItemClick, so both paths report one source.
        intent.putExtra("key_add_resource", 16);
        intent.putExtra("key_target_uid", uid);
        view.getContext().startActivity(intent);
    }

    @Override
    public void onItemClick(long uid) {
        Intent intent = new Intent();
        intent.setAction("com.evteria.live.main.personal");
        // Only the uid is set, and the target screen gets it both as a long and inside the
        // UserProfile.
        UserProfile userProfile = new UserProfile();
        userProfile.setUid(uid);
        intent.putExtra("key_user_uid", userProfile.getUid());
        intent.putExtra("key_user_info", userProfile);
        intent.putExtra("key_add_resource", 16);
        view.getContext().startActivity(intent);
    }
}
