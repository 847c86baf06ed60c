package com.evteria.live.communication.notification.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.clipboard.ChatTimeFormatter;
import com.xiaomi.channel.ui.MLTextView;

/**
 * Row of the bunny notice thread (105) in the chat list: newest notice, its time and the unread
 * count.
 */
public class ChatItemViewHolder extends RecyclerView.ViewHolder {

    private final int unreadLimit = 99;

    private View scrollPart;
    private MLTextView fromView;
    private TextView contentView;
    private MLTextView dateView;
    private TextView newMsgNumView;
    private ChatThreadItem chatItem;

    public ChatItemViewHolder(View itemView) {
        super(itemView);
        scrollPart = itemView.findViewById(R.id.scroll_part);
        fromView = (MLTextView) itemView.findViewById(R.id.from);
        contentView = (TextView) itemView.findViewById(R.id.content);
        dateView = (MLTextView) itemView.findViewById(R.id.date);
        newMsgNumView = (TextView) itemView.findViewById(R.id.new_msg_num);
    }

    public void setChatItem2(ChatThreadItem item) {
        chatItem = item;
    }

    public ChatThreadItem getChatItem() {
        return chatItem;
    }

    public void bindData() {
        if (chatItem == null) {
            return;
        }
        if (scrollPart != null) {
            scrollPart.setBackgroundColor(GlobalData.getApplication().getResources().getColor(
                    chatItem.isThreadFlagSet() ? R.color.color_fafafa : R.color.white));
        }
        fromView.setText(R.string.new_info_of_encrypt_bunny);
        SmileyParser.setSmileyText(contentView, TextUtils.isEmpty(chatItem.getContent()) ? "" : chatItem.getContent());
        if (chatItem.getSendTime() > 0) {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(ChatTimeFormatter.format(GlobalData.getApplication(), chatItem.getSendTime()));
        } else {
            dateView.setVisibility(View.GONE);
        }
        if (chatItem.getUnreadCount() > 0) {
            newMsgNumView.setVisibility(View.VISIBLE);
            newMsgNumView.setText(chatItem.getUnreadCount() > unreadLimit
                    ? GlobalData.getApplication().getString(R.string.unread_count_plus, unreadLimit)
                    : String.valueOf(chatItem.getUnreadCount()));
        } else {
            newMsgNumView.setVisibility(View.GONE);
        }
    }
}
