/*
 * Shows a red-packet refund notice as a full-width card in a received-message row, with the sender
 * avatar hidden. The card layout is inflated into the content container once and its text views
 * cached. Each bind then fills the title, content, relative dates, refund amount, destination and
 * timeliness from the message's RedBagRefundInfo. A tap anywhere on the card is routed to the
 * detail area's click, which PayNotifyClickListener turns into an onItemCopy call carrying a
 * rebuilt red-packet item.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.data.utils.DateTimeUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.RedPacketRefundMessageItem;
import com.evteria.live.communication.chat.redbag.model.RedBagRefundInfo;

public class PayNotifyViewHolder extends ReceiveChatMessageViewHolder {

    private LinearLayout detailLayout;
    private MLTextView titleText;
    private MLTextView contentText;
    private MLTextView dateText;
    private MLTextView redDateText;
    private MLTextView redBackDateText;
    private MLTextView redBackAmountText;
    private MLTextView redBackGoText;
    private MLTextView redBackReceTimeText;

    public PayNotifyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);
        // Any other item type returns right after the base bind; null counts as a non-match
        // because instanceof is false for null.
        if (!(item instanceof RedPacketRefundMessageItem)) {
            return;
        }
        RedPacketRefundMessageItem message = (RedPacketRefundMessageItem) item;
        senderAvatar.setVisibility(View.GONE);
        if (messageContentContainer != null) {
            // When present, the first child is the card inflated by an earlier bind, and the
            // cached text views still point into it.
            View view = messageContentContainer.getChildAt(0);
            if (view == null) {
                view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_miliao_pay_notify,
                        messageContentContainer,
                        false);
                messageContentContainer.addView(view);
                detailLayout = (LinearLayout) view.findViewById(R.id.detail_ll);
                titleText = (MLTextView) view.findViewById(R.id.notify_title);
                contentText = (MLTextView) view.findViewById(R.id.notify_content);
                dateText = (MLTextView) view.findViewById(R.id.notify_date);
                redDateText = (MLTextView) view.findViewById(R.id.red_date);
                redBackDateText = (MLTextView) view.findViewById(R.id.red_back_date);
                redBackAmountText = (MLTextView) view.findViewById(R.id.red_back_amount);
                redBackGoText = (MLTextView) view.findViewById(R.id.red_back_go);
                redBackReceTimeText = (MLTextView) view.findViewById(R.id.red_back_rece_time);
            }
            // Set on every bind; a tap on the card forwards to detailLayout, so the whole card
            // behaves like the detail area.
            view.setOnClickListener(v -> onGestureAreaClick(v));
            // The container is widened to MATCH_PARENT on every bind; the cast requires its layout
            // params to be RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageContentContainer.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            messageContentContainer.setLayoutParams(params);
            // Without refund data the card is hidden; a later bind with data makes it
            // visible again.
            if (message.getRedPacket() == null) {
                view.setVisibility(View.GONE);
                return;
            }
            view.setVisibility(View.VISIBLE);
            RedBagRefundInfo redPacket = message.getRedPacket();
            titleText.setText(redPacket.getTitle());
            contentText.setText(redPacket.getContent());
            // Each date is formatted relative to the clock at bind time, so the text stays fixed
            // until the row is bound again.
            dateText.setText(DateTimeUtils.formatRelativeTime(redPacket.getTimeStamp(), System.currentTimeMillis()));
            redDateText.setText(GlobalData.getApplication().getString(R.string.red_release_time)+ DateTimeUtils.formatRelativeTime(redPacket.getReceiveTime(), System.currentTimeMillis()) );
            redBackDateText.setText(GlobalData.getApplication().getString(R.string.red_refund_time) + DateTimeUtils.formatRelativeTime(redPacket.getRefundTime(), System.currentTimeMillis()));
            redBackAmountText.setText(GlobalData.getApplication().getString(R.string.red_refund_amount) + redPacket.getRefundAmount());
            redBackGoText.setText(GlobalData.getApplication().getString(R.string.red_refund_go_where) + redPacket.getRefundPlace());
            redBackReceTimeText.setText(GlobalData.getApplication().getString(R.string.red_refund_time_liness) + redPacket.getTimeLiness());

            // A new listener is created on each bind so that it carries this bind's refund message
            // rather than a previous one.
            detailLayout.setOnClickListener(new PayNotifyClickListener(this,message));
        } else {
            MyLog.d("ReceivePayMessageViewHolder bind mMessageContentViewGroup == null");
        }
    }

    /**
     * detailLayout is set only when the card is inflated, so a tap does nothing until that has
     * happened.
     */
    private void onGestureAreaClick(View view) {
        if (detailLayout != null) {
            detailLayout.callOnClick();
        }
    }
}
