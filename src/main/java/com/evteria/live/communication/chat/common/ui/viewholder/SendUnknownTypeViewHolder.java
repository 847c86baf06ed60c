/*
 * Shows a fixed placeholder text for outgoing messages the app cannot render, bound only when the
 * item is an InvalidChatMessageItem. The text layout is inflated into the content group on the
 * first bind, and a long press on the group is forwarded to the action listener.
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
import com.evteria.live.communication.chat.common.message.InvalidChatMessageItem;

public class SendUnknownTypeViewHolder extends SendChatMessageViewHolder {

    private TextView contentTextView;

    public SendUnknownTypeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem absChatItem) {
        super.setMessage(absChatItem);

        if (absChatItem == null) {
            MyLog.d("SendUnknownTypeMessageViewHolder bind item == null");
            return;
        }

        // Any other item keeps only the common parts drawn by the base class.
        if (!(absChatItem instanceof InvalidChatMessageItem)) {
            MyLog.d("SendUnknownTypeMessageViewHolder bind item not instanceof PhoneContactChatMessageItem");
            return;
        }

        if (messageContentViewGroup != null) {
            // The placeholder text and long-press listener are set once at inflation; rebinding
            // leaves them in place, since the text never depends on the message.
            if (messageContentViewGroup.getChildAt(0) == null) {
                View contentView =
                        LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_text_send,
                                messageContentViewGroup, false);

                messageContentViewGroup.addView(contentView);

                contentTextView = (MLTextView) contentView.findViewById(R.id.content_text);

                messageContentViewGroup.setOnLongClickListener(this::onContentLongClick);

                if (contentTextView != null) {
                    contentTextView.setText(GlobalData.getApplication().getString(R.string.unknown_type_msg));
                }
            }
        } else {
            MyLog.d("SendUnknownTypeMessageViewHolder bind mMessageContentViewGroup == null");
        }


    }

    private boolean onContentLongClick(View view) {
        if (actionListener != null) {
            actionListener.onMessageLongClick(view, message);
        }
        // Returning false leaves the long press unconsumed; message is read at press time, so it
        // is the most recently bound one.
        return false;
    }

}
