/*
 * Renders an outgoing voice or video call record as a text bubble. setMessage inflates the send
 * text layout once and builds a line from the call status label. It adds the call duration when
 * the status is 2, then a trailing phone or video icon drawn as an image span. A tap reports the
 * message through onClickVoip, and a long press through onMessageLongClick.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.text.LinkTouchMethod;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.common.smiley.core.SmileyImageSpan;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.VoipAudioChatMessageItem;
import com.evteria.live.communication.chat.common.message.VoipVideoChatMessageItem;

public class SendVoipMessageViewHolder extends SendChatMessageViewHolder {

    protected MLTextView contentText;

    public SendVoipMessageViewHolder(View view) {
        super(view);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);
        if (item == null) {
            MyLog.warn("SendVoipMessageViewHolder bind item == null");
            return;
        }
        if (messageContentViewGroup != null) {
            // Inflation and listener wiring happen once per holder, since a recycled holder reuses
            // its first child.
            if (messageContentViewGroup.getChildAt(0) == null) {
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_text_send, messageContentViewGroup, false);
                messageContentViewGroup.addView(view);
                contentText = (MLTextView) view.findViewById(R.id.content_text);
                contentText.setOnClickListener(v -> onContentClick(v));
                // onGestureClick returns false, so the long press is left unconsumed, unlike the
                // card holders.
                contentText.setOnLongClickListener(v -> onGestureClick(v));
            }

            // An empty body shows the literal text "Null"; the call fields are read only when the
            // body is non-empty.
            if (!TextUtils.isEmpty(item.getBody())) {
                String content = item.getBody();
                TextView phoneTitleTv = contentText;
                boolean isVideo = item instanceof VoipVideoChatMessageItem;
                // isVideo only chooses the icon; all call data is read through this
                // VoipAudioChatMessageItem cast.
                VoipAudioChatMessageItem msgItem = (VoipAudioChatMessageItem) item;
                Boolean initiator = UserInfoManager2.getInstance().getUid() == msgItem.getCallerId();
                // The duration is stored in milliseconds and shown in whole seconds, so 65500
                // becomes 65 before TimeFormatter. A negative result shows the voip_call_time
                // string instead.
                long callTime = msgItem.getCallDuration() / 1000L;
                int voipState = msgItem.getStatus();
                // The label comes from the static helper on ReceiveVoipMessageViewHolder, called
                // with true as its first argument.
                String stateStr = ReceiveVoipMessageViewHolder.getCallStateText(true, voipState);
                if (voipState == 2) {
                    String timeStr = callTime < 0L ? ClickUtils.getContext().getString(R.string.voip_call_time)
                            : TimeFormatter.format(callTime);
                    stateStr = stateStr + "  " + timeStr;
                }
                // The trailing "a" is a placeholder character. The span below runs from length - 1
                // to length, so the icon replaces exactly that last character.
                SpannableStringBuilder sb = new SpannableStringBuilder(stateStr + "  a");
                if (isVideo) {
                    Bitmap bitmap = SmileyParser.loadBitmap(R.drawable.call_chat_icon_w_video, GlobalData.getApplication(),
                            true);
                    sb.setSpan(new SmileyImageSpan(GlobalData.getApplication(), bitmap, 0), sb.length() - 1, sb.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    Bitmap bitmap = SmileyParser.loadBitmap(R.drawable.call_chat_icon_w_phone, GlobalData.getApplication(),
                            true);
                    sb.setSpan(new SmileyImageSpan(GlobalData.getApplication(), bitmap, 0), sb.length() - 1, sb.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                phoneTitleTv.setText(sb);
                phoneTitleTv.setMovementMethod(LinkTouchMethod.getInstance());
            } else {
                contentText.setText("Null");
            }

        } else {
            MyLog.warn("SendVoipMessageViewHolder bind mMessageContentViewGroup == null");
        }
    }

    private void onContentClick(View v){
        if (actionListener != null) {
            actionListener.onClickVoip(message);
        }
    }

    private boolean onGestureClick(View v){
        if (actionListener != null) {
            actionListener.onMessageLongClick(v,message);
        }
        return false;
    }
}
