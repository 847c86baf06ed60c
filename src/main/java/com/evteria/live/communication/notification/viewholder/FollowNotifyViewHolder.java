package com.evteria.live.communication.notification.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.util.TimeFormatter;
import com.evteria.live.communication.R;
import com.evteria.live.dao.DiscussNotification2;

/**
 * Row of a discussion notice: who started it, its title and time; tapping it opens the
 * discussion.
 */
public class FollowNotifyViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView titleView;
    private TextView timeView;

    public FollowNotifyViewHolder(View itemView) {
        super(itemView);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
    }

    public void bindData(DiscussNotification2 notify) {
        if (notify == null) {
            return;
        }
        long initiator = notify.getInitiatorId() == null ? 0 : notify.getInitiatorId();
        AvatarLoader.load(avatarView, initiator, notify.getInitiatorAvatar() == null ? 0 : notify.getInitiatorAvatar(), true);
        nameView.setText(notify.getInitiatorNick());
        titleView.setText(notify.getTitle());
        timeView.setText(TimeFormatter.format(notify.getTimestamp() == null ? 0 : notify.getTimestamp(), System.currentTimeMillis()));
        itemView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(notify.getOrgUrl())) {
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notify.getOrgUrl())));
            }
        });
    }
}
