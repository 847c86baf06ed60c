package com.evteria.live.communication.chatthread.common.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.log.MyLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.util.TimeFormatter;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.GroupNotifyMessageItem;
import com.evteria.live.communication.chatthread.common.ui.adapter.GroupNotifyAdapter;

/**
 * Row of a group notice that needs no decision: title, content, time and the sender's avatar;
 * tapping the avatar opens the sender's page.
 */
public class NotificationViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private SimpleDraweeView avatarView;
    private GroupNotifyAdapter.OnItemActionListener listener;

    public NotificationViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
    }

    public void setListener(GroupNotifyAdapter.OnItemActionListener listener) {
        this.listener = listener;
    }

    public void bind(AbsChatMessageItem data) {
        if (!(data instanceof GroupNotifyMessageItem)) {
            MyLog.d("group notify bind item is not a group notice");
            return;
        }
        GroupNotifyMessageItem notifyItem = (GroupNotifyMessageItem) data;
        titleView.setText(notifyItem.getTitle());
        contentView.setText(notifyItem.getContent());
        timeView.setText(TimeFormatter.format(notifyItem.getTimeStamp(), System.currentTimeMillis()));
        long senderId = notifyItem.getFromSource().getUserId2();
        BuddyCache.BuddyCacheEntry entry = BuddyCache.getInstance().getOrFetch(senderId);
        AvatarLoader.loadAvatar(avatarView, senderId, entry == null ? 0 : entry.getAvatarTimestamp(), true);
        avatarView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemAction(notifyItem);
            }
        });
    }
}
