/*
 * Send-side counterpart for rich-card messages: it binds title, summary and icon into the
 * sent-message content group, inflating the card once and reusing its views on later binds. A long
 * press hands the bound message to the action listener, while a plain tap reaches an empty handler
 * and does nothing.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.RichCardMessageItem;

public class RichCardSendViewHolder extends SendChatMessageViewHolder {

    private TextView titleView;
    private TextView summaryView;
    private SimpleDraweeView pictureView;

    public RichCardSendViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);
        if (item == null) {
            MyLog.warn("RichCardSendViewHolder bind item == null");
            return;
        }

        RichCardMessageItem richCardMessageItem = (RichCardMessageItem) item;
        if (messageContentViewGroup != null) {
            // Inflation happens only when the group has no first child; later binds skip it and
            // rely on the fields cached here.
            if (messageContentViewGroup.getChildAt(0) == null) {
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_send_rich_card, messageContentViewGroup, false);
                messageContentViewGroup.addView(view);
                titleView = (TextView) view.findViewById(R.id.title);
                summaryView = (TextView) view.findViewById(R.id.summary);
                // The lookup is cast to BaseImageView and stored as SimpleDraweeView, so the
                // layout's picture_sdv must be a BaseImageView or this throws.
                pictureView = (BaseImageView) view.findViewById(R.id.picture_sdv);
                view.setOnLongClickListener(v -> onCardLongClick(v));
                view.setOnClickListener(v -> onGestureClick(v));
            }
            pictureView.setImageURI(richCardMessageItem.getIcon());
            titleView.setText(richCardMessageItem.getTitle());
            summaryView.setText(richCardMessageItem.getSummary());
        } else {
            MyLog.warn("RichCardSendViewHolder bind mMessageContentViewGroup == null");
        }
    }

    private boolean onCardLongClick(View view) {
        if (actionListener != null) {
            actionListener.onMessageLongClick(view, message);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    private static void onGestureClick(View view) {
    }
}
