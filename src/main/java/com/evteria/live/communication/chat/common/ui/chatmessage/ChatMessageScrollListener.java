package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.log.MyLog;

/**
 * Drives auto-scroll to the bottom, hides the unread indicators, and loads older history when a
 * pull starts at the top.
 */
class ChatMessageScrollListener extends RecyclerView.OnScrollListener {
    final ChatMessageFragment fragment;

    ChatMessageScrollListener(ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        MyLog.d("ChatMessageFragment onScrollStateChanged newState ： " + newState);
        // Any movement cancels pending message 14 and turns auto-scroll off.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            fragment.canMoveToLast = false;
            fragment.uiHandler.removeMessages(14);
        } else {
            int lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();
            // Example: with 40 items and the last visible at 30, 10 are hidden, which is more than
            // 5, so auto-scroll stays off. This only applies once 2000 ms have passed since
            // creation.
            if (fragment.messageAdapter.getItemCount() - lastVisiblePosition > 5 && System.currentTimeMillis() - fragment.createTime > 2000) {
                //如果当前页有超过5条未显示，就不能自动滑到底部了, 2秒之后才变更
                fragment.canMoveToLast = false;
            } else {
                fragment.canMoveToLast = true;
            }

            if (fragment.unreadCount > 0 && fragment.newMsgNumContainer != null) {
                // Unread messages are the last unreadCount items, so reaching the first of them
                // clears the counter.
                if (lastVisiblePosition >= fragment.messageAdapter.getItemCount() - fragment.unreadCount) {
                    fragment.newMsgNumContainer.setVisibility(View.GONE);
                    fragment.unreadCount = 0;
                }
            }

            if (fragment.layoutManager.findFirstVisibleItemPosition() == 0) {
                if (fragment.atOrNewMessageLayout != null && fragment.atOrNewMessageLayout.getVisibility() == View.VISIBLE) {
                    fragment.atOrNewMessageLayout.setVisibility(View.GONE);
                }
            }
        }

        int position = fragment.messageAdapter.getCurrentPosition();
        // Requests an older page of 30 when a drag begins with the first message in view.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && position == 0) {
            if (fragment.chatHolder.targetType == 3) {
                long oldestMsgTime = fragment.messageAdapter.getOldestTimestamp();
                // Type 3 pages by timestamp. An oldest time of at most 2000000 counts as absent,
                // so Long.MAX_VALUE is used to start from the newest.
                long startTimestamp = oldestMsgTime <= 2000000L ? Long.MAX_VALUE : oldestMsgTime;
                fragment.messageLoader.loadMessages(fragment.chatHolder.uuid, fragment.chatHolder.targetType, startTimestamp, 30, 2,  fragment.pullCallback);
            } else {
                fragment.messageLoader.loadMessages(fragment.chatHolder.uuid, fragment.chatHolder.targetType, fragment.messageAdapter.getEarliestSeq(), 30, 2,  fragment.pullCallback);
            }
        }
    }
}
