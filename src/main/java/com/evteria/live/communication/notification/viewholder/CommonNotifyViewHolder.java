package com.evteria.live.communication.notification.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.util.TimeFormatter;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.notification.model.BaseNotifyItem;

/**
 * Row of an interaction notice (praise, comment, mention, gift): who, what they did, when, and
 * the picture of the post; tapping it opens the post.
 */
public class CommonNotifyViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView actionView;
    private TextView timeView;
    private SimpleDraweeView thumbnailView;

    public CommonNotifyViewHolder(View itemView) {
        super(itemView);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        actionView = (TextView) itemView.findViewById(R.id.tv_content);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        thumbnailView = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
    }

    public void bindData(BaseNotifyItem item) {
        if (item == null) {
            return;
        }
        AvatarLoader.load(avatarView, item.getImageUrl(), true);
        nameView.setText(item.getNickname());
        SmileyParser.setSmileyText(actionView, item.getDisplayText() == null ? "" : item.getDisplayText());
        timeView.setText(TimeFormatter.format(item.getTimestamp(), System.currentTimeMillis()));
        if (TextUtils.isEmpty(item.getThumbnailUrl())) {
            thumbnailView.setVisibility(View.GONE);
        } else {
            thumbnailView.setVisibility(View.VISIBLE);
            AvatarLoader.load(thumbnailView, item.getThumbnailUrl(), false);
        }
        itemView.setOnClickListener(v -> item.jumpToDetail(v.getContext()));
    }
}
