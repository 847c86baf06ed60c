/*
 * Binds a received call message to a text bubble. It builds a line from a call icon, a status
 * label and, for state 2, the duration, then shows it directly or, when the burn switch is on,
 * either behind a countdown or behind a tap-to-see prompt handled by BurnReadClickListener. Each
 * holder has one handler and one update runnable; both setMessage and that listener post to them,
 * and release clears them. Taps go to the action listener's onClickVoip and long presses to
 * onMessageLongClick.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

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
import com.evteria.live.communication.chat.common.ui.chatmessage.ChatMessageFragment;

public class ReceiveVoipMessageViewHolder extends ReceiveChatMessageViewHolder {

    protected MLTextView contentText;

    /**
     * Bound to the Looper of the thread that constructs the holder; release removes every callback
     * on it.
     */
    Handler handler = new Handler();
    final Runnable updateRunnable = new CountdownTicker(this);

    public ReceiveVoipMessageViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(final AbsChatMessageItem item) {
        super.setMessage(item);
        if (item == null) {
            MyLog.warn("ReceiveVoipMessageViewHolder" + " bind item == null");
            return;
        }
        if (messageContentContainer != null) {
            // The content view is inflated only into an empty container, so a recycled holder
            // keeps the contentText and long-click listener from its first bind.
            if (messageContentContainer.getChildAt(0) == null) {
                View contentView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_text_reveive, messageContentContainer, false);
                messageContentContainer.addView(contentView);
                contentText = (MLTextView) contentView.findViewById(R.id.content_text);
                contentText.setOnLongClickListener(v -> onGestureAreaClick(v));
            }
            contentText.setOnClickListener(v -> onContentClick(v));
            if (!TextUtils.isEmpty(item.getBody())) {
                item.getBody();
                boolean isVideo = item instanceof VoipVideoChatMessageItem;

                // The cast requires every item bound with a non-empty body to be a
                // VoipAudioChatMessageItem.
                VoipAudioChatMessageItem callItem = (VoipAudioChatMessageItem) item;

                Boolean isCallOut = (UserInfoManager2.getInstance().getUid() == callItem.getCallerId());
                // Dividing by 1000 truncates toward zero: 125400 gives 125, and -500 gives 0,
                // which is formatted normally. Only values of -1000 or below, such as -1500 giving
                // -1, show the voip_call_time text instead.
                long callDuration = callItem.getCallDuration() / 1000;
                int answerState = callItem.getStatus();

                // The label always comes from the incoming branch of getCallStateText, because
                // false is passed for isCallOut.
                String statusText = getCallStateText(false, answerState);
                if (answerState == 2) {
                    String timeText;
                    if (callDuration < 0) {
                        timeText = ClickUtils.getContext().getString(R.string.voip_call_time);
                    } else {
                        timeText = TimeFormatter.format(callDuration);
                    }

                    statusText = statusText + "  " + timeText;
                }

                // The leading "a" is a placeholder character that the span below covers with the
                // video or phone icon bitmap. Two spaces separate it from the status text.
                SpannableStringBuilder builder = new SpannableStringBuilder("a" + "  " + statusText);
                Bitmap bitmap;
                if (isVideo) {
                    bitmap = SmileyParser.loadBitmap(R.drawable.call_chat_icon_b_video, GlobalData.app(), true);
                    builder.setSpan(new SmileyImageSpan(GlobalData.app(), bitmap, 0), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    bitmap = SmileyParser.loadBitmap(R.drawable.call_chat_icon_b_phone, GlobalData.app(), true);
                    builder.setSpan(new SmileyImageSpan(GlobalData.app(), bitmap, 0), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                contentText.setMovementMethod(LinkTouchMethod.getInstance());

                // A static flag on ChatMessageFragment, read at each bind, decides whether the
                // burn icon is shown.
                if (ChatMessageFragment.burnSwitchOn) {
                    burnAfterReadingIcon.setVisibility(View.VISIBLE);
                    // A nonzero messageId is used as a deadline in milliseconds. For example, a
                    // messageId 30500 ms after now shows 30 on the icon, since the difference is
                    // divided by 1000 and truncated.
                    if (messageId != 0) {
                        MyLog.infoWithTag("chatmsg", "bind msgId: " + item.getMsgId() + " burnTime: " + messageId);
                        MyLog.infoWithTag("chatmsg", "burtimestamp == 0" + (messageId == 0));
                        burnAfterReadingIcon.setText(Long.toString((messageId - System.currentTimeMillis()) / 1000L));
                        contentText.setText(builder);
                        handler.post(updateRunnable);
                    } else {
                        burnAfterReadingIcon.setText("");
                        // With no deadline, the content stays hidden until tapped. This listener
                        // replaces the call click set above on each bind.
                        contentText.setText(R.string.click_to_see);
                        contentText.setOnClickListener(new BurnReadClickListener(this, item, builder));
                    }
                } else {
                    burnAfterReadingIcon.setVisibility(View.GONE);
                    contentText.setText(builder);
                }
            } else {
                // An empty or null body shows the literal text Null.
                contentText.setText("Null");
            }
        } else {
            MyLog.warn("ReceiveVoipMessageViewHolder" + " bind mMessageContentViewGroup == null");
        }
    }

    /**
     * Forwards a tap to the action listener's onClickVoip; without a listener the tap is ignored.
     */
    private void onContentClick(View v) {
        if (actionListener != null) {
            actionListener.onClickVoip(message);
        }
    }

    /**
     * Returns true so the long press is consumed, whether or not a listener is set.
     */
    private boolean onGestureAreaClick(View v) {
        if (actionListener != null) {
            actionListener.onMessageLongClick(v, message);
        }
        return true;
    }

    /**
     * Maps a numeric state to a string resource. Outgoing: 4 gives out_no_response, 3 gives
     * out_refused, 2 gives link_time, and 0, 1 or any other value gives out_cancel. Incoming: 1, 3
     * and 4 give in_cancel, 2 gives link_time, and 0 or any other value gives in_refuse. For
     * example, (false, 3) returns in_cancel.
     */
    public static String getCallStateText(boolean isCallOut, int answeredState) {
        String state = "";
        MyLog.infoWithTag("ReceiveVoipMessageViewHolder", "isCallOut is " + isCallOut + " answeredState is " + answeredState);
        if (isCallOut) {
            if (answeredState == 0) {
                state = GlobalData.app().getString(R.string.out_cancel);
            } else if (answeredState == 4) {
                state = GlobalData.app().getString(R.string.out_no_response);
            } else if (answeredState == 3) {
                state = GlobalData.app().getString(R.string.out_refused);
            } else if (answeredState == 2) {
                state = GlobalData.app().getString(R.string.link_time);
            } else {
                state = GlobalData.app().getString(R.string.out_cancel);
            }

        } else {
            if (answeredState == 0) {
                state = GlobalData.app().getString(R.string.in_refuse);
            } else if (answeredState == 4) {
                state = GlobalData.app().getString(R.string.in_cancel);
            } else if (answeredState == 1) {
                state = GlobalData.app().getString(R.string.in_cancel);
            } else if (answeredState == 3) {
                state = GlobalData.app().getString(R.string.in_cancel);
            } else if (answeredState == 2) {
                state = GlobalData.app().getString(R.string.link_time);
            } else {
                state = GlobalData.app().getString(R.string.in_refuse);
            }
        }

        return state;
    }

    @Override
    public void release() {
        super.release();
        // Removing all callbacks stops the posted update runnable once the holder is released.
        handler.removeCallbacksAndMessages(null);
        MyLog.infoWithTag("chatmsg", "unbind msgId: " + message.getMsgId() + " burnTime: " + messageId);
    }
}
