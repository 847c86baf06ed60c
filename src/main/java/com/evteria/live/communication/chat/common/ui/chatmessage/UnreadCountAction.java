/*
 * Receives the member count on the main thread; a positive count is written to
 * chatHolder.unreadCount and the title is refreshed, while zero or a negative count changes
 * nothing.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import rx.functions.Action1;

class UnreadCountAction implements Action1<Integer> {
    final GroupChatMessageFragment fragment;

    UnreadCountAction(GroupChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Integer count) {
        this.onCountLoaded(count);
    }

    public void onCountLoaded(Integer memberCount) {
        if (memberCount > 0) {
            this.fragment.chatHolder.unreadCount = memberCount.intValue();
            this.fragment.refreshTitleWithDisturb();
        }
    }
}
