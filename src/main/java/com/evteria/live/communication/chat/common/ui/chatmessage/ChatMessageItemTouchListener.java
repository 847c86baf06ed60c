package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.evteria.live.communication.chat.common.ui.viewholder.ReceiveTextChatMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SendTextMessageViewHolder;

/**
 * Observes list touches without intercepting them. It records the down point and refreshes text
 * holders on release.
 */
class ChatMessageItemTouchListener implements RecyclerView.OnItemTouchListener {
    final ChatMessageFragment fragment;

    ChatMessageItemTouchListener(ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // record the touch-down position
            fragment.popupX = e.getRawX();
            fragment.popupY = e.getRawY();
        }

        if (e.getAction() == MotionEvent.ACTION_UP) {
            // Only attached children are visited, so offscreen holders are not refreshed.
            for (int i = 0; i < fragment.recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = fragment.recyclerView.getChildViewHolder(fragment.recyclerView.getChildAt(i));
                if (holder instanceof SendTextMessageViewHolder) {
                    ((SendTextMessageViewHolder) holder).showMediaEvent();
                }
                if (holder instanceof ReceiveTextChatMessageViewHolder) {
                    ((ReceiveTextChatMessageViewHolder) holder).postShowEvent();
                }
            }
        }
        // Never intercepts, so children keep every touch and onTouchEvent is never reached.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
