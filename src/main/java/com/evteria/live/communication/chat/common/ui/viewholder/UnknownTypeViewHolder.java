/*
 * Shows the fixed unknown-type string for any non-null message it is bound to. The text card is
 * inflated into the content container once, and each bind resets the same text. Long-pressing the
 * container reports the bound message through onMessageLongClick.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.MLTextView;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

/**
 * 显示消息的ViewHolder
 */

public class UnknownTypeViewHolder extends ReceiveChatMessageViewHolder {
    private TextView contentText;

    public UnknownTypeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);

        if (item == null) {
            MyLog.d("ReceiveUnknownTypeMessageViewHolder bind item == null");
            return;
        }

        if (messageContentContainer != null) {
            if (messageContentContainer.getChildAt(0) == null) {
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_text_reveive,
                        messageContentContainer,
                        false);
                messageContentContainer.addView(view);
                contentText = (MLTextView) view.findViewById(R.id.content_text);
                // The long-click listener is attached to the container rather than the text view,
                // and only once, together with the card.
                messageContentContainer.setOnLongClickListener(this::onGestureAreaClick);
            }
            // contentText stays null if the container already had a first child before this holder
            // inflated anything, and the null check skips that case.
            if (contentText != null) {
                contentText.setText(GlobalData.getApplication().getString(R.string.unknown_type_msg));
            }
        } else {
            MyLog.d("ReceiveUnknownTypeMessageViewHolder bind mMessageContentViewGroup == null");
        }
    }

    private boolean onGestureAreaClick(View view) {
        if (actionListener != null) {
            actionListener.onMessageLongClick(view, this.message);
        }
        return false;
    }
}
