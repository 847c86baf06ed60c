package com.evteria.live.communication.notification.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.notification.activity.FriendRecommendActivity;

/**
 * Row of the friend recommendation thread (108) in the chat list; tapping it opens the
 * recommendations.
 */
public class FriendRecommendViewHolder extends RecyclerView.ViewHolder {

    private View scrollPart;
    private TextView fromView;
    private TextView contentView;
    private View dateView;
    private View newMsgNumView;
    private ChatThreadItem chatItem;

    public FriendRecommendViewHolder(View itemView) {
        super(itemView);
        scrollPart = itemView.findViewById(R.id.scroll_part);
        fromView = (TextView) itemView.findViewById(R.id.from);
        contentView = (TextView) itemView.findViewById(R.id.content);
        dateView = itemView.findViewById(R.id.date);
        newMsgNumView = itemView.findViewById(R.id.new_msg_num);
        itemView.setOnClickListener(v -> FriendRecommendActivity.start(v.getContext()));
    }

    public ChatThreadItem getChatItem() {
        return chatItem;
    }

    public void bindData(ChatThreadItem item) {
        chatItem = item;
        if (item == null) {
            return;
        }
        if (scrollPart != null) {
            scrollPart.setBackgroundColor(GlobalData.getApplication().getResources().getColor(
                    item.isThreadFlagSet() ? R.color.color_fafafa : R.color.white));
        }
        fromView.setText(R.string.friend_recommend);
        String text = item.displayInfo.getDisplayText();
        contentView.setText(TextUtils.isEmpty(text) ? "" : text);
        dateView.setVisibility(View.GONE);
        newMsgNumView.setVisibility(View.GONE);
    }
}
