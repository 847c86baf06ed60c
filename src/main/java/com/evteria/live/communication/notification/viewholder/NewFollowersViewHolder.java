package com.evteria.live.communication.notification.viewholder;

import com.evteria.live.communication.notification.activity.NewFollowersActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.clipboard.ChatTimeFormatter;

/**
 * Row of the new-friends thread (103), in the chat list and as the head of the notice inbox:
 * friend requests and new followers, with their unread count.
 */
public class NewFollowersViewHolder extends RecyclerView.ViewHolder {

    private final int unreadLimit = 99;

    private View scrollPart;
    private TextView fromView;
    private TextView contentView;
    private TextView dateView;
    private TextView newMsgNumView;
    private ChatThreadItem chatItem;

    public NewFollowersViewHolder(View itemView) {
        super(itemView);
        scrollPart = itemView.findViewById(R.id.scroll_part);
        fromView = (TextView) itemView.findViewById(R.id.from);
        contentView = (TextView) itemView.findViewById(R.id.content);
        dateView = (TextView) itemView.findViewById(R.id.date);
        newMsgNumView = (TextView) itemView.findViewById(R.id.new_msg_num);
        itemView.setOnClickListener(v -> NewFollowersActivity.start(v.getContext()));
    }

    public void setChatItem3(ChatThreadItem item) {
        chatItem = item;
    }

    /**
     * Without a thread handed in, the cached new-friends thread is shown.
     */
    public void bindData() {
        ChatThreadItem item = chatItem != null ? chatItem : ChatThreadItemCache.getInstance().getItem(103L, 103);
        if (fromView != null) {
            fromView.setText(R.string.new_friend);
        }
        if (scrollPart != null) {
            scrollPart.setBackgroundColor(GlobalData.getApplication().getResources().getColor(
                    item != null && item.isThreadFlagSet() ? R.color.color_fafafa : R.color.white));
        }
        if (contentView != null) {
            contentView.setText(item == null || TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());
        }
        if (dateView != null) {
            if (item != null && item.getSendTime() > 0) {
                dateView.setVisibility(View.VISIBLE);
                dateView.setText(ChatTimeFormatter.format(GlobalData.getApplication(), item.getSendTime()));
            } else {
                dateView.setVisibility(View.GONE);
            }
        }
        if (newMsgNumView != null) {
            int unread = item == null ? 0 : item.getUnreadCount();
            newMsgNumView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            newMsgNumView.setText(unread > unreadLimit
                    ? GlobalData.getApplication().getString(R.string.unread_count_plus, unreadLimit)
                    : String.valueOf(unread));
        }
    }
}
