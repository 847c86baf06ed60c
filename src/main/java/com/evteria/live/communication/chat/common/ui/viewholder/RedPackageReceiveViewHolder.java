/*
 * Renders a received red packet. On the first bind it inflates the card into the content
 * container, sets a default tip text, and attaches click and long-click listeners. Each bind sets
 * the background from the status code, the packet description and the status line. Clicks go to
 * onRedPacketClick and long clicks to onMessageLongClick, both using the message held when the
 * event fires.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.RedPacketMessageItem;

/**
 * 显示消息的ViewHolder
 */

public class RedPackageReceiveViewHolder extends ReceiveChatMessageViewHolder {
    private RelativeLayout messageBg;
    private TextView titleText;
    private TextView descText;

    public RedPackageReceiveViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);

        if (item == null) {
            MyLog.d("RedPackageReceiveViewHolder bind item == null");
            return;
        }
        // The cast is unchecked, so this holder must only be bound to a RedPacketMessageItem.
        RedPacketMessageItem redPacketMessageItem = (RedPacketMessageItem) item;
        if (messageContentContainer != null) {
            if (messageContentContainer.getChildAt(0) == null) {
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_receive_red_package,
                        messageContentContainer,
                        false);
                messageContentContainer.addView(view);
                messageBg = (RelativeLayout) view.findViewById(R.id.message_bg);
                titleText = (TextView) view.findViewById(R.id.tv_title);
                descText = (TextView) view.findViewById(R.id.tv_desc);
                // This tip is set once at inflation, but the status text below replaces it on
                // every bind.
                descText.setText(GlobalData.getApplication().getText(R.string.red_packet_show_tip));
                view.setOnLongClickListener(this::onLongClick);
                view.setOnClickListener(this::onGestureAreaClick);
            }

            // A status code above 0 selects the in-use background; 0 or a negative code selects
            // the normal one.
            messageBg.setBackground(redPacketMessageItem.getPacketStatusCode() > 0 ? GlobalData.getApplication().getResources().getDrawable(R.drawable.chat_redenvelopes_others_png_using)
                    : GlobalData.getApplication().getResources().getDrawable(R.drawable.chat_redreceive_normal));
            titleText.setText(redPacketMessageItem.getPacketDesc());
            descText.setText(redPacketMessageItem.getStatusText());
            // The status line is hidden whenever the item reports no status, whatever text was
            // just set.
            descText.setVisibility(redPacketMessageItem.hasStatus() ? View.VISIBLE : View.GONE);
        } else {
            MyLog.d("RedPackageReceiveViewHolder bind mMessageContentViewGroup == null");
        }
    }

    private boolean onLongClick(View view) {
        if (actionListener != null) {
            actionListener.onMessageLongClick(view, this.message);
        }
        // Returning false leaves the long press unconsumed, so the view may still deliver a click
        // afterwards.
        return false;
    }

    private void onGestureAreaClick(View view) {
        if (actionListener != null) {
            // In secret chat, a positive snap time that the clock has reached drops the click; for
            // example, snap time 1000 with now at 1000 blocks it, while snap time 0 never does.
            if (message.isSecretChat() && message.getSnapToTime() > 0 && System.currentTimeMillis() >= message.getSnapToTime()) {
                return;
            }
            actionListener.onRedPacketClick(this.message);
        }
    }
}
