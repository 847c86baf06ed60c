/*
 * Binds an outgoing text message. The content view is inflated once per holder, and each bind
 * refreshes the translation row, the smiley-parsed and linkified text, the secret-chat look, an
 * optional quoted reply area and the maximum width. Single taps on the text or bubble feed a
 * double-tap check that opens the text full size, and long presses go to the action listener.
 * TextTouchMoveListener switches the pressed background through showPressedBackground and
 * showMediaEvent. Translation results arrive through TranslateResultSaver, which writes into
 * mTranslateLayout and mTranslateTextView.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.display.FontSizeUtils;
import com.base.utils.text.LinkTouchMethod;
import com.base.utils.text.LinkifyHelper;
import com.xiaomi.channel.ui.MLTextView;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.CanBeTranslatedChatMessageItem;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.communication.chat.common.message.StringPayloadChatMessageItem;
import com.evteria.live.communication.chat.common.ui.adapter.ContactSelector;
import com.evteria.live.communication.chat.common.ui.chatmessage.BigTextFragment;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.clipboard.ChatTextFormatter;

import java.util.ArrayList;
import java.util.List;

public class SendTextMessageViewHolder extends SendChatMessageViewHolder {
    private static final String TAG = "SendTextChatMessageViewHolder";

    protected MLTextView contentText;
    protected View splitLine;
    /**
     * Raw body of the bound message. updateContentText and updateCountDownVisibility both render
     * from it, so it must be set before either runs.
     */
    protected String content;
    protected SpannableStringBuilder spannableContent;

    protected LinearLayout refAreaLayout;
    protected MLTextView refNickView;
    protected MLTextView refContentView;

    private LinearLayout sendTextLayout;

    ContactSelector mTranslateCallback;
    RelativeLayout mTranslateLayout;
    TextView mTranslateTextView;

    /**
     * Time of the previous tap in milliseconds; the starting value of -1 keeps the very first tap
     * from counting as a double tap.
     */
    private long mLastClickTime = -1;
    /**
     * One listener instance, shared by the reply area and the text, so both drive the same pressed
     * state.
     */
    private View.OnTouchListener touchListener;

    public SendTextMessageViewHolder(View itemView) {
        super(itemView);
        touchListener = new TextTouchMoveListener(this);
        initTranslateCallback();
    }

    @Override
    public void setMessage(final AbsChatMessageItem item) {
        super.setMessage(item);
        if (item == null) {
            MyLog.warn(TAG + " bind item == null");
            return;
        }
        if (messageContentViewGroup != null) {
            // Views are inflated and listeners wired only while the container is empty, so a
            // recycled holder reuses them and only the steps below run again.
            if (messageContentViewGroup.getChildAt(0) == null) {
                View contentView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_text_send,
                        messageContentViewGroup, false);
                messageContentViewGroup.addView(contentView);
                contentText = (MLTextView) contentView.findViewById(R.id.content_text);
                contentText.setOnClickListener(v -> onContentClick(v));
                contentText.setOnLongClickListener(v -> onContentLongClick(v));
                refAreaLayout = (LinearLayout) contentView.findViewById(R.id.msg_ref_area);
                refAreaLayout.setOnLongClickListener(v -> onRefAreaLongClick(v));
                refAreaLayout.setOnClickListener(v -> onRefAreaClick(v));
                refNickView = (MLTextView) contentView.findViewById(R.id.msg_ref_nick);
                refContentView = (MLTextView) contentView.findViewById(R.id.msg_ref_content);
                splitLine = contentView.findViewById(R.id.split_line_001);
                sendTextLayout = (LinearLayout) contentView.findViewById(R.id.send_text_ll);
                sendTextLayout.setOnLongClickListener(v -> onSendLayoutLongClick(v));
                sendTextLayout.setOnClickListener(v -> onSendLayoutClick(v));
                mTranslateLayout = (RelativeLayout) contentView.findViewById(R.id.translate_text_rl);
                mTranslateLayout.setOnClickListener(v -> onTranslateClick(v));
                mTranslateTextView = (TextView) contentView.findViewById(R.id.translate_text);
                mTranslateLayout.setOnLongClickListener(v -> onGestureClick(v));
            }
            // Runs before the body check, so the translation row follows the message even when the
            // body is empty.
            updateTranslateView(item);
            if (!TextUtils.isEmpty(item.getBody())) {
                content = item.getBody();
                updateContentText();
                contentText.setMovementMethod(LinkTouchMethod.getInstance());
                // For secret chats the vague background is set here, and updateCountDownVisibility
                // may then redraw the text as a blurred shadow.
                if (item.isSecretChat()) {
                    contentText.setBackground(GlobalData.app().getResources().getDrawable(R.drawable.selector_vague));
                    updateCountDownVisibility();
                }
            } else {
                contentText.setText("");
            }
            int refId;
            // The reply area appears only when the referenced message has a non-empty body.
            if (item.getRefMsg() != null && !TextUtils.isEmpty(item.getRefMsg().getMsgBody())) {
                refAreaLayout.setVisibility(View.VISIBLE);
                splitLine.setVisibility(View.VISIBLE);

                refAreaLayout.setOnTouchListener(touchListener);
                contentText.setOnTouchListener(touchListener);
                // With a reply, the background moves to sendTextLayout, which wraps the quote and
                // the text, and the text view itself becomes transparent.
                refId = message.isSecretChat() ? R.drawable.selector_vague : R.drawable.chatmessage_send_bg;
                sendTextLayout.setBackground(GlobalData.app().getResources().getDrawable(refId));
                contentText.setBackground(GlobalData.app().getResources().getDrawable(R.color.transparent));
                // Group chats resolve the quoted sender's nickname against the group id from
                // getToUserId; private chats use getReplyFromNick followed by a colon.
                if (item.isGroupChat()) {
                    NickDisplayUtil.showNameWithSuffix(refNickView, item.getRefMsg().from, 2, new NickDisplayUtil.NickParamsBuilder()
                            .withGroup(item.getToUserId(), null).build(), ":");
                } else {
                    refNickView.setText(item.getReplyFromNick() + ":");
                }
                ChatTextFormatter.setFormattedText(refContentView, item.getRefMsg().getMsgBody());
            } else {
                splitLine.setVisibility(View.GONE);
                refAreaLayout.setVisibility(View.GONE);
                contentText.setOnTouchListener(null);
                // Without a reply, the background sits on the text view and sendTextLayout has
                // none.
                refId = message.isSecretChat() ? R.drawable.selector_vague : R.drawable.chatmessage_send_bg;
                contentText.setBackground(GlobalData.app().getResources().getDrawable(refId));
                sendTextLayout.setBackground(null);
            }

            // The text is capped at 686 scaled dp when both checkBox and sendStatusView are
            // visible, and at 760 otherwise.
            if (checkBox.getVisibility() == View.VISIBLE && sendStatusView.getVisibility() == View.VISIBLE) {
                contentText.setMaxWidth(ScreenUtils2.dpToPxScaled(686.0F));
            } else {
                contentText.setMaxWidth(ScreenUtils2.dpToPxScaled(760.0F));
            }
        } else {
            MyLog.warn(TAG + " bind mMessageContentViewGroup == null");
        }
    }

    private void onContentClick(View v) {
        handleDoubleTap();
    }

    /**
     * Resets the background first, then returns false so the long click is left unconsumed.
     */
    private boolean onContentLongClick(View v) {
        showMediaEvent();
        if (actionListener != null) {
            actionListener.onMessageLongClick(v, message);
        }
        return false;
    }

    private boolean onRefAreaLongClick(View v) {
        showMediaEvent();
        // Like onContentLongClick, this checks actionListener for null.
        if (actionListener != null) {
            actionListener.onMessageLongClick(v, message);
        }
        return false;
    }

    /**
     * Tapping the quote reports the referenced message's seq; without a reference it does nothing.
     */
    private void onRefAreaClick(View v) {
        if (actionListener != null && message.getRefMsg() != null) {
            actionListener.onMessageIdAction(message.getRefMsg().seq);
        }
    }

    private boolean onSendLayoutLongClick(View v) {
        showMediaEvent();
        if (actionListener != null) {
            actionListener.onMessageLongClick(v, message);
        }
        return false;
    }

    private void onSendLayoutClick(View v) {
        handleDoubleTap();
    }

    /**
     * Hides the translation, clears the show flag and posts the message as a one-item list to
     * ChatMessageAndThreadProcessor. The cast requires the bound message to be a
     * CanBeTranslatedChatMessageItem.
     */
    private void onTranslateClick(View v) {
        v.setVisibility(View.GONE);
        ((CanBeTranslatedChatMessageItem) message).setShowTranslate(false);
        List<AbsChatMessageItem> messages = new ArrayList<>();
        messages.add(message);
        ChatMessageAndThreadProcessor.getInstance().postChatMessageList(messages);
    }

    /**
     * Passes a new StringPayloadChatMessageItem that holds the translated text and the original
     * seq, so the listener acts on the translation rather than the body. It returns true to
     * consume the press.
     */
    private boolean onGestureClick(View v) {
        if (actionListener != null) {
            StringPayloadChatMessageItem item = new StringPayloadChatMessageItem();
            item.setText(((CanBeTranslatedChatMessageItem) message).getTranslatedText());
            item.setMsgSeq(message.getMsgSeq());
            actionListener.onMessageLongClick(v, item);
        }
        return true;
    }

    private void updateTranslateView(AbsChatMessageItem item) {
        if (mTranslateLayout != null && item instanceof CanBeTranslatedChatMessageItem) {
            CanBeTranslatedChatMessageItem translateItem = (CanBeTranslatedChatMessageItem) item;
            boolean isShow = translateItem.isShowTranslate();
            mTranslateLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mTranslateTextView.setText(translateItem.getTranslatedText());
        }
    }

    /**
     * With a visible quote, the result joins an opening quote mark, the nickname, the quoted text
     * and the message text with newlines. For example, "N:", "R" and "T" give “N:, R and T on
     * three lines. Otherwise the result is only the text.
     */
    private String buildCopyText() {
        StringBuilder sb = new StringBuilder();
        if (refAreaLayout.getVisibility() == View.VISIBLE) {
            return sb.append("“")
                    .append(refNickView.getText())
                    .append("\n")
                    .append(refContentView.getText())
                    .append("\n")
                    .append(contentText.getText())
                    .toString();
        }
        return sb.append(contentText.getText())
                .toString();
    }

    private void handleDoubleTap() {
        long now = System.currentTimeMillis();
        // two clicks within 500 ms open the text in full size
        boolean doubleTap = now - mLastClickTime < 500;
        // Each tap stores its time. With taps at 1000, 1300 and 1900 ms, the second is a double
        // tap (300 < 500) but the third is not (600).
        mLastClickTime = now;
        // Secret chats never open the full-size view, and the cast needs the context to be a
        // BaseActivity.
        if (doubleTap && !message.isSecretChat()) {
            BigTextFragment.start((BaseActivity) itemView.getContext(), R.id.main_act_container, buildCopyText(), message.getMsgSeq());
        }
    }

    /**
     * When countDownExpired, the text is reparsed without links, the countdown is hidden and the
     * glyphs are made transparent, so only a radius-20 white_90_transparent shadow shows, drawn on
     * a software layer. Otherwise the linkified text, the black_80_transparent color and a zero
     * shadow are restored.
     */
    @Override
    protected void updateCountDownVisibility() {
        MyLog.warnWithTag(TAG, "updateDetail");
        if (contentText != null) {
            if (countDownExpired) {
                contentText.setText(SmileyParser.getInstance().parse(content));
                countDownView.setVisibility(View.GONE);

                contentText.setTextColor(GlobalData.app().getResources().getColor(R.color.transparent));
                contentText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                contentText.setShadowLayer(20, 1, 1, GlobalData.app().getResources().getColor(R.color.white_90_transparent));
            } else {
                updateContentText();
                contentText.setTextColor(GlobalData.app().getResources().getColor(R.color.black_80_transparent));
                contentText.setShadowLayer(0, 0, 0, GlobalData.app().getResources().getColor(R.color.transparent));
            }
        }
    }

    /**
     * Smileys are sized to 16 dp in pixels times the bubble font scale, so 48 px at scale 1.25
     * gives 60. The parse result is cast to SpannableStringBuilder. A non-empty result is
     * linkified with both click listeners and the color_317dac link color.
     */
    private void updateContentText() {
        float bubbleSize = FontSizeUtils.getBubbleScaleMedium(GlobalData.app());
        spannableContent = (SpannableStringBuilder) SmileyParser.getInstance().parse(GlobalData.app(),
                content, (ScreenUtils2.dpToPx(16) * bubbleSize), true);

        if (!TextUtils.isEmpty(spannableContent)) {
            spannableContent = LinkifyHelper.linkifyWithClickListeners(spannableContent,
                    new OpenUrlClickListener(),
                    new OpenLinkClickListener(),
                    GlobalData.app().getResources().getColor(R.color.color_317dac));
            contentText.setText(spannableContent);
        } else {
            contentText.setText("");
        }
    }

    /**
     * Sets the pressed drawable on sendTextLayout whether or not a quote is shown.
     */
    final void showPressedBackground() {
        int id = message.isSecretChat()
                ? R.drawable.message_shanliao_dialogue_pressed
                : R.drawable.chat_txt_msg_send_pressed;
        Drawable drawable = GlobalData.app().getResources().getDrawable(id);
        if (sendTextLayout != null) {
            sendTextLayout.setBackground(drawable);
        }
    }

    /**
     * Restores the normal drawable only while the quote is visible, so a bubble without a quote
     * keeps the empty layout background that bind set.
     */
    public void showMediaEvent() {
        int id = message.isSecretChat()
                ? R.drawable.message_shanliao_dialogue_normal
                : R.drawable.chat_txt_msg_send_bg_normal;
        Drawable drawable = GlobalData.app().getResources().getDrawable(id);
        if (sendTextLayout != null && refAreaLayout != null && refAreaLayout.getVisibility() == View.VISIBLE) {
            sendTextLayout.setBackground(drawable);
        }
    }

    private void initTranslateCallback() {
        mTranslateCallback = new TranslateResultSaver(this);
    }

    /**
     * Returns the TranslateResultSaver built in the constructor. It stays tied to this holder, so
     * a result goes to whatever message is bound when it arrives.
     */
    public ContactSelector getTranslateCallback() {
        return mTranslateCallback;
    }
}
