package com.evteria.live.communication.chatthread.common.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.display.DisplayUtils;
import com.base.utils.display.FontSizeUtils;
import com.mi.live.data.avatar.AvatarLoader;
import com.xiaomi.channel.ui.MLTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.clipboard.ChatTimeFormatter;

/**
 * Row of a one-to-one, secret or group conversation: avatar, name, newest message (or the draft),
 * time and unread badge. Threads under do-not-disturb show a dot instead of the count.
 */
public class NormalChatThreadViewHolder extends RecyclerView.ViewHolder {

    /**
     * Corner radius of the avatars in the chat list, in pixels.
     */
    public static final float cornerRadius = DisplayUtils.dipToPx(4f);

    private final int unreadLimit = 99;
    private String logTag = "NormalChatThreadViewHolder";

    private View scrollPart;
    private SimpleDraweeView avatarView;
    private MLTextView fromView;
    private TextView contentView;
    private MLTextView dateView;
    private ImageView alertView;
    private TextView newMsgNumView;

    private ChatThreadItem chatThread;

    public NormalChatThreadViewHolder(View itemView) {
        this(itemView, true);
    }

    /**
     * scale: whether the row height follows the bubble font size; false when the view is already
     * laid out by another holder.
     */
    public NormalChatThreadViewHolder(View itemView, boolean scale) {
        super(itemView);
        scrollPart = itemView.findViewById(R.id.scroll_part);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
        fromView = (MLTextView) itemView.findViewById(R.id.from);
        contentView = (TextView) itemView.findViewById(R.id.content);
        dateView = (MLTextView) itemView.findViewById(R.id.date);
        alertView = (ImageView) itemView.findViewById(R.id.new_msg_alert2);
        newMsgNumView = (TextView) itemView.findViewById(R.id.new_msg_num);
        if (scale) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = (int) (layoutParams.height * FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication()));
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

    public ChatThreadItem getChatThread() {
        return chatThread;
    }

    public void setChatThread(ChatThreadItem chatThread) {
        this.chatThread = chatThread;
    }

    public void bind(ChatThreadItem item) {
        if (item == null) {
            MyLog.d(logTag + " bind chatThreadItem == null");
            return;
        }
        this.chatThread = item;
        if (scrollPart != null) {
            scrollPart.setBackgroundColor(GlobalData.getApplication().getResources().getColor(
                    item.isThreadFlagSet() ? R.color.color_fafafa : R.color.white));
        }

        // avatar: groups by their icon, people by uid and avatar time
        if (item.getTargetType() == 2 && !TextUtils.isEmpty(item.getAvatarUrl())) {
            AvatarLoader.loadAvatar(avatarView, item.getAvatarUrl(), true);
        } else {
            AvatarLoader.loadAvatar(avatarView, item.getTarget2(), item.getAvatarTimestamp(), true);
        }

        // from
        String name = item.displayInfo.getName();
        fromView.setText(TextUtils.isEmpty(name) ? String.valueOf(item.getTarget2()) : name);

        // content: a draft is shown before the newest message
        if (!TextUtils.isEmpty(item.getDraftText())) {
            contentView.setText("[" + GlobalData.getApplication().getString(R.string.draft) + "] " + item.getDraftText());
        } else {
            String text = item.displayInfo.getDisplayText();
            SmileyParser.setSmileyText(contentView, TextUtils.isEmpty(text) ? "" : text);
        }

        // date
        if (item.getSortTime() <= 0) {
            dateView.setVisibility(View.GONE);
        } else {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(ChatTimeFormatter.format(GlobalData.getApplication(), item.getSortTime()));
        }

        // unread
        if (item.getUnreadCount() > 0 && item.getNoDisturbType() > 0) {
            newMsgNumView.setVisibility(View.GONE);
            alertView.setVisibility(View.VISIBLE);
        } else if (item.getUnreadCount() > 0) {
            alertView.setVisibility(View.GONE);
            newMsgNumView.setVisibility(View.VISIBLE);
            if (item.getUnreadCount() > unreadLimit) {
                newMsgNumView.setText(GlobalData.getApplication().getString(R.string.unread_count_plus, unreadLimit));
            } else {
                newMsgNumView.setText(String.valueOf(item.getUnreadCount()));
            }
        } else {
            alertView.setVisibility(View.GONE);
            newMsgNumView.setVisibility(View.GONE);
        }
    }
}
