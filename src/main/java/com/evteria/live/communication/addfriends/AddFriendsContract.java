/*
 * Groups the callback interface that PotentialFriendsAdapter implements for the presenter, the
 * list-row model that pairs a user with a button status, and the event posted after a user is
 * removed from the list.
 */
package com.evteria.live.communication.addfriends;

import com.mi.live.addfriend.MaybeKnowUserInfo;

import java.util.List;

public class AddFriendsContract {
    public interface AddFriendsView {
        void onDataLoaded(List<MaybeKnowUserInfo> data, boolean hasMore);

        void onLoadEnd();

        void onFriendRemoved(long uid);

        void onDeleteFailed();
    }

    public static class PotentialFriendItem {
        public PotentialFriendItem(MaybeKnowUserInfo user, int status) {
            this.user = user;
            this.status = status;
        }

        public MaybeKnowUserInfo user;
        /**
         * 0 shows the add button, 1 the already-friend label and 2 the waiting label, as
         * FriendViewHolder.setButtonState maps them.
         */
        public int status;
    }

    public static class FriendRemovedEvent {
        public FriendRemovedEvent(long uid) {
            this.uid = uid;
        }

        public long uid;
    }
}
