/*
 * Binds a received rich-card message (title, summary, picture) into the content container of a
 * received-message row. The card layout is inflated once per holder and its views are reused on
 * later binds. A long press forwards the bound message to the action listener. A tap wraps the
 * card's share URL in a fresh share item and passes that to the listener instead.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.log.MyLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.ChatMessageItemFactory;
import com.evteria.live.communication.chat.common.message.RichCardMessageItem;
import com.evteria.live.communication.chat.common.message.ShareChatMessageItem;

public class RichCardReceiveViewHolder extends ReceiveChatMessageViewHolder {

    private TextView titleView;
    private TextView summaryView;
    private SimpleDraweeView pictureView;

    public RichCardReceiveViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);
        if (item == null) {
            MyLog.warn("RichCardReceiveViewHolder bind item == null");
            return;
        }

        // There is no type check before this cast, so any other item type throws
        // ClassCastException here.
        RichCardMessageItem richCardMessageItem = (RichCardMessageItem) item;
        if (messageContentContainer != null) {
            // An empty container means this holder has not built its card yet. Once a child
            // exists, the three cached view fields are reused, so they must stay tied to that
            // child across rebinds.
            if (messageContentContainer.getChildAt(0) == null) {
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_receive_rich_card, messageContentContainer, false);
                messageContentContainer.addView(view);
                titleView = (TextView) view.findViewById(R.id.title);
                summaryView = (TextView) view.findViewById(R.id.summary);
                pictureView = (SimpleDraweeView) view.findViewById(R.id.picture_sdv);
                view.setOnLongClickListener(v -> onCardLongClick(v));
                view.setOnClickListener(v -> onGestureAreaClick(v));
            }
            titleView.setText(richCardMessageItem.getTitle());
            summaryView.setText(richCardMessageItem.getSummary());
            pictureView.setImageURI(richCardMessageItem.getIcon());
        } else {
            MyLog.warn("RichCardReceiveViewHolder bind mMessageContentViewGroup == null");
        }
    }

    private boolean onCardLongClick(View view) {
        if (actionListener != null) {
            actionListener.onMessageLongClick(view, message);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    private void onGestureAreaClick(View view) {
        // Builds a type 14 item from the factory and casts it to ShareChatMessageItem, so that
        // factory type must produce a share item. actionListener is not null-checked here.
        ShareChatMessageItem shareMsg = (ShareChatMessageItem) ChatMessageItemFactory.create(14);
        // message is the item stored by the latest bind; the cast assumes it is still a
        // RichCardMessageItem.
        shareMsg.setShareUrl(((RichCardMessageItem) message).getShareUrl());
        actionListener.onShareMessageClick(shareMsg);
    }
}
