/*
 * Shows the pay conversation row in the chat thread list. The constructor sets the fixed icon and
 * scales the row height once. bindData fills the name, preview, time and unread badge from a
 * ChatThreadItem, and keeps that item for getChatThreadItem.
 */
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

public class MiliaoPayViewHolder extends RecyclerView.ViewHolder {

    /**
     * The largest count shown as a plain number; higher counts use unread_count_plus formatted
     * with this value.
     */
    private final int unreadLimit = 99;
    private String logTag = "MiliaoPayThreadViewHolder";
    private ChatThreadItem chatThreadItem = null;
    public View scrollPart;
    public SimpleDraweeView avatarView;
    public MLTextView fromView;
    public TextView contentView;
    public MLTextView dateView;
    public ImageView alertView;
    public TextView newMsgNumView;

    public MiliaoPayViewHolder(final View itemView) {
        super(itemView);
        scrollPart = itemView.findViewById(R.id.scroll_part);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
        fromView = (MLTextView) itemView.findViewById(R.id.from);
        contentView = (TextView) itemView.findViewById(R.id.content);
        dateView = (MLTextView) itemView.findViewById(R.id.date);
        alertView = (ImageView) itemView.findViewById(R.id.new_msg_alert2);
        newMsgNumView = (TextView) itemView.findViewById(R.id.new_msg_num);

        ImageRequest request = ImageRequestBuilder.fromResourceId(R.drawable.talk_miliao_pay_icon).setLocalOnly(true)
                .setSampleSize((int) NormalChatThreadViewHolder.cornerRadius).build();
        FrescoImageLoader.display(avatarView, request);
        // Assumes the inflated view already has layout params. The height is multiplied by the
        // smallest bubble scale and truncated, for example 160 times 1.25 gives 200. This runs
        // once per holder, so rebinding does not compound the scale.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = (int) (layoutParams.height * FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication()));
        itemView.setLayoutParams(layoutParams);
    }

    public ChatThreadItem getChatThreadItem() {
        return this.chatThreadItem;
    }

    /**
     * A null item is logged and leaves both the row and the stored item unchanged.
     */
    public void bindData(final ChatThreadItem item) {
        if (null == item) {
            MyLog.d(logTag + " bind chatThreadItem == null");
            return;
        }
        newMsgNumView.setVisibility(View.GONE);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        this.chatThreadItem = item;
        this.scrollPart.setBackgroundColor(GlobalData.getApplication().getResources().getColor(
                this.chatThreadItem.isThreadFlagSet() ? R.color.color_fafafa : R.color.white));
        // from

        fromView.setText(GlobalData.getApplication().getString(R.string.miliao_pay));
        // content
        if (contentView != null) {
            // The content goes through SmileyParser. Empty content clears the text, so a reused
            // row shows no old preview.
            if (!TextUtils.isEmpty(item.getContent())) {
                String cl = String.valueOf(item.getContent());
                SmileyParser.setSmileyText(contentView, cl);
            } else {
                contentView.setText("");
            }

            // When the no-disturb type is above zero and display text exists, that text replaces
            // the preview set just above.
            if (item.getNoDisturbType() > 0 && !TextUtils.isEmpty(item.displayInfo.getDisplayText())) {
                String cl = String.valueOf(item.displayInfo.getDisplayText());
                SmileyParser.setSmileyText(contentView, cl);
            }
        } else {
            MyLog.d(logTag + " bind content == null");
        }

        // date
        if ((item.getSendTime() == 0)) {
            // A send time of 0 removes the date with GONE rather than leaving a blank space.
            dateView.setVisibility(View.GONE);
        } else {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(ChatTimeFormatter.format(GlobalData.getApplication(), item.getSendTime()));
        }
        // This row never shows the alert icon, only the count badge. For example, 100 unread shows
        // unread_count_plus with 99, and 5 shows "5".
        alertView.setVisibility(View.GONE);
        if (item.getUnreadCount() > 0) {
            newMsgNumView.setVisibility(View.VISIBLE);
            if (item.getUnreadCount() > unreadLimit) {
                newMsgNumView.setText(GlobalData.getApplication().getString(R.string.unread_count_plus, unreadLimit));
            } else {
                newMsgNumView.setText(String.valueOf(item.getUnreadCount()));
            }
        } else {
            newMsgNumView.setVisibility(View.GONE);
        }

    }
}
