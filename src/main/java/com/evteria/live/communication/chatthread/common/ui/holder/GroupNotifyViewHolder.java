package com.evteria.live.communication.chatthread.common.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.log.MyLog;
import com.base.utils.display.FontSizeUtils;
import com.xiaomi.channel.ui.MLTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.clipboard.ChatTimeFormatter;

/**
 * Chat list row for the group notifications entry. It uses a fixed local icon and a height scaled
 * by the bubble font scale.
 */
public class GroupNotifyViewHolder extends RecyclerView.ViewHolder {

    private ChatThreadItem chatThreadItem = null;
    public View scrollPart;
    public SimpleDraweeView avatarView;
    public MLTextView fromView;
    public TextView contentView;
    public MLTextView dateView;
    public ImageView alertView;
    public TextView readedView;
    public TextView newMsgNumView;

    public GroupNotifyViewHolder(final View itemView) {
        super(itemView);
        scrollPart = itemView.findViewById(R.id.scroll_part);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
        fromView = (MLTextView) itemView.findViewById(R.id.from);
        contentView = (TextView) itemView.findViewById(R.id.content);
        dateView = (MLTextView) itemView.findViewById(R.id.date);
        alertView = (ImageView) itemView.findViewById(R.id.new_msg_alert);
        readedView = (TextView) itemView.findViewById(R.id.readed);
        newMsgNumView = (TextView) itemView.findViewById(R.id.new_msg_num);

        ImageRequest request = ImageRequestBuilder.fromResourceId(R.drawable.message_group_notify_icon).setLocalOnly(true)
                .setSampleSize((int) NormalChatThreadViewHolder.cornerRadius).build();
        FrescoImageLoader.display(avatarView, request);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // This scales the height from the inflated layout params; the params must not be null and
        // must hold a fixed height, since MATCH_PARENT or WRAP_CONTENT are negative constants.
        layoutParams.height = (int) (layoutParams.height * FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication()));
        itemView.setLayoutParams(layoutParams);
    }

    public ChatThreadItem getChatThreadItem() {
        return this.chatThreadItem;
    }

    /**
     * A null item is logged and skipped, and the row keeps showing whatever it was bound to
     * before.
     */
    public void bindData(final ChatThreadItem item) {
        if (null == item) {
            MyLog.d("GroupNotifyViewHolder bind chatThreadItem == null");
            return;
        }
        this.readedView.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.white));
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        this.chatThreadItem = item;
        if (this.scrollPart != null) {
            this.scrollPart.setBackgroundColor(GlobalData.getApplication().getResources().getColor(
                    this.chatThreadItem.isThreadFlagSet() ? R.color.color_fafafa : R.color.white));
        }
        // from
        SmileyParser.setSmileyText(fromView, !TextUtils.isEmpty(item.getTargetName2()) ? item.getTargetName2() : String.valueOf(item.getTarget2()));

        // content
        if (contentView != null) {
            if (!TextUtils.isEmpty(item.getContent())) {
                String cl = String.valueOf(item.getContent());
                SmileyParser.setSmileyText(contentView, cl);
            } else {
                contentView.setText("");
            }
        } else {
            MyLog.d("GroupNotifyViewHolder bind content == null");
        }

        // date
        if ((item.getSortTime() == 0)) {
            dateView.setVisibility(View.GONE);
        } else {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(ChatTimeFormatter.format(GlobalData.getApplication(), item.getSortTime()));
        }
        // Do-not-disturb shows the 36-dimen muted icon and skips the unread badge entirely.
        // newMsgNumView is not reset on this path, so a badge from a previous bind stays visible.
        if (this.chatThreadItem.getNoDisturbType() > 0) {
            alertView.setVisibility(View.VISIBLE);
            alertView.setImageDrawable(GlobalData.getApplication().getResources().getDrawable(R.drawable.message_no_disturbing));
            ViewGroup.LayoutParams layoutParams = alertView
                    .getLayoutParams();
            layoutParams.width = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_36);
            layoutParams.height = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_36);
        } else {
            // The 24-dimen size is set on alertView here, yet alertView's visibility is not
            // changed on this path.
            if (this.chatThreadItem.getUnreadCount() > 0) {
                newMsgNumView.setVisibility(View.VISIBLE);
                newMsgNumView.setText("" + this.chatThreadItem.getUnreadCount());
                ViewGroup.LayoutParams layoutParams = alertView
                        .getLayoutParams();
                layoutParams.width = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_24);
                layoutParams.height = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_24);
            } else {
                newMsgNumView.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
            }
        }
    }
}
