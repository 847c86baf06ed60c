/*
 * Presenter and view contract: the presenter fetches unread broadcasts, and the view receives a
 * boolean flag.
 */
package com.xiaomi.channel.microbroadcast.contract;

public interface UnreadBroadcastContract {

    interface IPresenter {
        void pullUnreadBroadcast();
    }

    interface IView {
        void updateUnReadBroadcastCast(boolean hasUnread);
    }
}
