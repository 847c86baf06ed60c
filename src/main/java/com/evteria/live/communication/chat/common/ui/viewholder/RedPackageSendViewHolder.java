/*
 * Renders a sent red packet inside the send-side content group. The card is inflated once with
 * click and long-click listeners. Each bind sets the background from the status code, the packet
 * description and the status line. For secret-chat items, the base class's vague view is also
 * resized to 220 by 82 dp.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.RedPacketMessageItem;

/**
 * 显示消息的ViewHolder
 */

public class RedPackageSendViewHolder extends SendChatMessageViewHolder {
    private RelativeLayout messageBg;
    private TextView titleText;
    private TextView descText;

    public RedPackageSendViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);

        if (item == null) {
            MyLog.d("RedPackageSendViewHolder bind item == null");
            return;
        }
        // The cast is unchecked, so only RedPacketMessageItem instances may be bound here.
        RedPacketMessageItem redPacketMessageItem = (RedPacketMessageItem) item;
        if (messageContentViewGroup != null) {
            // Listeners are attached only at inflation; they read this.message when fired, so a
            // recycled holder acts on its latest message.
            if (messageContentViewGroup.getChildAt(0) == null) {
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_send_red_package,
                        messageContentViewGroup,
                        false);
                messageContentViewGroup.addView(view);
                messageBg = (RelativeLayout) view.findViewById(R.id.message_bg);
                titleText = (TextView) view.findViewById(R.id.tv_title);
                descText = (TextView) view.findViewById(R.id.tv_desc);
                view.setOnLongClickListener(this::onLongClick);
                view.setOnClickListener(this::onGestureClick);
            }

            // A status code above 0 selects the in-use background; 0 or below selects the normal
            // one.
            messageBg.setBackground(redPacketMessageItem.getPacketStatusCode() > 0 ? GlobalData.getApplication().getResources().getDrawable(R.drawable.chat_redenvelopes_png_using)
                    : GlobalData.getApplication().getResources().getDrawable(R.drawable.chat_redenvelopes_png_normal));
            titleText.setText(redPacketMessageItem.getPacketDesc());
            descText.setText(redPacketMessageItem.getStatusText());
            descText.setVisibility(redPacketMessageItem.hasStatus() ? View.VISIBLE : View.GONE);
            // The vague view's size is set only for secret-chat items; other binds leave whatever
            // size it already has.
            if (item.isSecretChat()) {
                RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) vagueView.getLayoutParams();
                vlp.width = ScreenUtils2.dpToPx(220.0f);
                vlp.height = ScreenUtils2.dpToPx(82.0f);
                vagueView.setLayoutParams(vlp);
            }
        } else {
            MyLog.d("RedPackageSendViewHolder bind mMessageContentViewGroup == null");
        }
    }

    private boolean onLongClick(View view) {
        if (actionListener != null) {
            actionListener.onMessageLongClick(view, this.message);
        }
        // Returning false leaves the long press unconsumed, so a click can still follow.
        return false;
    }

    private void onGestureClick(View view) {
        if (actionListener != null) {
            // In secret chat, once the clock reaches a positive snap time the tap is ignored; a
            // snap time of 0 never blocks it.
            if (message.isSecretChat() && message.getSnapToTime() > 0 && System.currentTimeMillis() >= message.getSnapToTime()) {
                return;
            }
            actionListener.onRedPacketClick(this.message);
        }
    }
}
