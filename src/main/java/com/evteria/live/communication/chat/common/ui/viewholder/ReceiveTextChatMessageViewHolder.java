/*
 * Binds a received text chat message into its bubble. On first bind it inflates the text layout
 * into the content container and wires the listeners. Each setMessage call then renders smileys
 * and links, the optional burn-after-reading state, the optional quoted reply and the translation
 * row. Helper classes in this package work on its package-private fields: BurnCountdownRunnable
 * and BurnMessageClickListener run the countdown on the shared handler, HighlightTouchListener
 * drives the pressed background, and TranslateCallbackImpl fills in translations. release removes
 * every pending post from the handler, which stops the countdown.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.graphics.drawable.Drawable;
import android.os.Handler;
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
import com.base.utils.display.FontSizeUtils;
import com.base.utils.display.ScreenUtils2;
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
import com.evteria.live.communication.chat.common.ui.chatmessage.ChatMessageFragment;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.clipboard.ChatTextFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本消息
 */
public class ReceiveTextChatMessageViewHolder extends ReceiveChatMessageViewHolder {
    /**
     * Quote header of a reply. Its visibility is what getCopyText and postShowEvent test to tell a
     * reply bubble from a plain one.
     */
    protected LinearLayout refArea;
    protected MLTextView refNick;
    protected MLTextView refContent;
    protected MLTextView contentText;
    protected View splitLine;
    private LinearLayout textContainer;

    /**
     * Translation row and its text. They stay null until the first bind, which is why
     * bindTranslate and TranslateCallbackImpl check translateLayout first.
     */
    RelativeLayout translateLayout;
    TextView translateText;
    ContactSelector translateCallback;
    /**
     * Bound to the looper of the thread that builds the holder. Both the burnCountdown posts and
     * release's removeCallbacksAndMessages(null) go through it.
     */
    Handler handler = new Handler();

    /**
     * 最后点击的时间，用于检测是否是双击
     */
    private long lastClickTime = -1;

    /**
     * Shared by setMessage and BurnMessageClickListener. Because it is a single instance on one
     * handler, release cancels it with one call.
     */
    final Runnable burnCountdown = new BurnCountdownRunnable(this);

    public ReceiveTextChatMessageViewHolder(View view) {
        super(view);
        initTranslateCallback();
    }

    private void initTranslateCallback() {
        translateCallback = new TranslateCallbackImpl(this);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        // Runs before the null check, so base fields such as message and messageId are updated
        // first. A null item leaves the text views showing the previous binding.
        super.setMessage(item);
        if (item == null) {
            MyLog.warn("ReceiveTextChatMessageViewHolder bind item == null");
            return;
        }
        // When the container is null, binding only logs a warning and skips all text work.
        if (messageContentContainer != null) {
            // Inflates the text layout only on first bind; a recycled holder reuses its views and
            // listeners, except the content click listener, which is set again below.
            if (messageContentContainer.getChildAt(0) == null) {
                View textView = LayoutInflater.from(itemView.getContext())
                        .inflate(R.layout.chat_message_text_reveive,
                                messageContentContainer, false);
                messageContentContainer.addView(textView);

                contentText = ((MLTextView) textView.findViewById(R.id.content_text));
                // The method references are bound to this holder, so they read the current message
                // field when an event fires, not the item from the first bind.
                contentText.setOnLongClickListener(this::onContentLongClick);

                refArea = (LinearLayout) textView.findViewById(R.id.msg_ref_area);
                refArea.setOnLongClickListener(this::onRefAreaLongClick);
                refArea.setOnClickListener(this::onRefAreaClick);
                refNick = (MLTextView) textView.findViewById(R.id.msg_ref_nick);
                refContent = (MLTextView) textView.findViewById(R.id.msg_ref_content);

                splitLine = textView.findViewById(R.id.split_line_001);
                textContainer = (LinearLayout) textView.findViewById(R.id.receive_text_ll);
                textContainer.setOnLongClickListener(this::onTextContainerLongClick);
                textContainer.setOnClickListener(this::onTextContainerClick);

                translateLayout = (RelativeLayout) textView.findViewById(R.id.translate_text_rl);
                translateLayout.setOnClickListener(this::onTranslateClick);
                translateText = (TextView) textView.findViewById(R.id.translate_text);
                // A long press on the translation row offers actions on the translated text rather
                // than the original message.
                translateLayout.setOnLongClickListener(this::onGestureAreaClick);
            }

            bindTranslate(item);
            // Reset on every bind because the burn placeholder branch replaces this listener with
            // a BurnMessageClickListener. Without the reset, a recycled holder would keep another
            // message's reveal handler.
            contentText.setOnClickListener(this::onContentClick);

            if (!TextUtils.isEmpty(item.getBody())) {
                //解析文本
                String text = item.getBody();
                // Smiley size follows the bubble font setting: 16 dp in pixels times the medium
                // bubble scale. For example, a scale of 1.0 at density 3 gives 48 px.
                float mSmileyScale = FontSizeUtils.getBubbleScaleMedium(GlobalData.getApplication());
                CharSequence span = SmileyParser.getInstance().parse(GlobalData.getApplication(),
                        text,
                        mSmileyScale * ScreenUtils2.dpToPx(16),
                        true);

                //链接化，并且加上点击事件
                SpannableStringBuilder builder = LinkifyHelper.linkifyWithClickListeners(
                        (SpannableStringBuilder) span,
                        new WebLinkClickListener(this),
                        new MitalkLinkClickListener(this),
                        GlobalData.getApplication().getResources().getColor(R.color.color_4e84c2));

                // Set so the clickable link spans react to touches in the text view.
                contentText.setMovementMethod(LinkTouchMethod.getInstance());

                if (item.isSecretChat()) {
                    contentText.setMaxWidth(ScreenUtils2.dpToPx(226));
                }

                // Burn mode is read from a static flag on ChatMessageFragment, so it applies to
                // every received text bubble bound while the flag is set, not per message.
                if (ChatMessageFragment.burnSwitchOn) {
                    burnAfterReadingIcon.setVisibility(View.VISIBLE);

                    // A nonzero messageId is a running deadline: the text is shown and the
                    // countdown starts, so a deadline 30500 ms away shows 30. Zero means the
                    // message is unopened: a placeholder shows, and a tap reveals the text.
                    if (messageId != 0L) {
                        MyLog.infoWithTag("chatmsg", "bind msgId: " + item.getMsgId() + " burnTime: " + messageId);
                        MyLog.infoWithTag("chatmsg", "burtimestamp == 0" + (messageId == 0));
                        burnAfterReadingIcon.setText((messageId - System.currentTimeMillis()) / 1000 + "");
                        contentText.setText(builder);
                        handler.post(burnCountdown);
                    } else {
                        burnAfterReadingIcon.setText("");
                        contentText.setText(R.string.click_to_see);
                        contentText.setOnClickListener(new BurnMessageClickListener(this, item, builder));
                    }
                } else {
                    burnAfterReadingIcon.setVisibility(View.GONE);
                    contentText.setText(builder);
                }
            } else {
                contentText.setText("Null");
            }
            // A quote appears only when the referenced message has a non-empty body. The bubble
            // background then moves from contentText to textContainer so the quote and the reply
            // share one bubble, and touches on both feed the highlight listener.
            if (item.getRefMsg() != null && !TextUtils.isEmpty(item.getRefMsg().getMsgBody())) {
                refArea.setVisibility(View.VISIBLE);
                splitLine.setVisibility(View.VISIBLE);
                refArea.setOnTouchListener(touchListener);
                contentText.setOnTouchListener(touchListener);
                textContainer.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.chatmessage_received_bg));
                contentText.setBackground(GlobalData.getApplication().getResources().getDrawable(R.color.transparent));
                // Group chats resolve the quoted sender through the group given by the item's
                // toUserId, while one-to-one chats use the reply nick stored on the item.
                if (item.isGroupChat()) {
                    NickDisplayUtil.showNameWithSuffix(refNick, item.getRefMsg().from,
                            2, new NickDisplayUtil.NickParamsBuilder()
                                    .withGroup(item.getToUserId(), null)
                                    .build(), ":");
                } else {
                    refNick.setText(item.getReplyFromNick() + ":");
                }
                refContent.setMaxWidth(ScreenUtils2.dpToPx(226));
                ChatTextFormatter.setFormattedText(refContent, item.getRefMsg().getMsgBody());
            } else {
                splitLine.setVisibility(View.GONE);
                refArea.setVisibility(View.GONE);
                // Clears any highlight listener that a recycled holder may carry over from a reply
                // bubble.
                contentText.setOnTouchListener(null);
                textContainer.setBackground(null);
                contentText.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.chatmessage_received_bg));
            }
        } else {
            MyLog.warn("ReceiveTextChatMessageViewHolder bind mMessageContentViewGroup == null");
        }

    }


    private void onContentClick(View v) {
        handleDoubleTap();
    }

    private boolean onContentLongClick(View v) {
        postShowEvent();
        if (actionListener != null) {
            actionListener.onMessageLongClick(v, message);
        }
        // Returning false leaves the long press unconsumed, so the view also delivers a click on
        // release, and that click reaches handleDoubleTap.
        return false;
    }

    private boolean onRefAreaLongClick(View v) {
        postShowEvent();
        if (actionListener != null) {
            actionListener.onMessageLongClick(v, message);
        }
        // The quote area consumes its long press, so no onRefAreaClick follows it.
        return true;
    }


    private void onRefAreaClick(View v) {
        if (actionListener != null && message.getRefMsg() != null) {
            // Tapping the quote hands the quoted message's seq to the action listener.
            actionListener.onMessageIdAction(message.getRefMsg().seq);
        }
    }

    private boolean onTextContainerLongClick(View v) {
        postShowEvent();
        if (actionListener != null) {
            actionListener.onMessageLongClick(v, message);
        }
        return false;
    }

    private void onTextContainerClick(View v) {
        handleDoubleTap();
    }

    private void onTranslateClick(View v) {
        v.setVisibility(View.GONE);
        ((CanBeTranslatedChatMessageItem) message).setShowTranslate(false);
        List<AbsChatMessageItem> msgList = new ArrayList<>();
        msgList.add(message);
        ChatMessageAndThreadProcessor.getInstance().postChatMessageList(msgList);
    }

    private boolean onGestureAreaClick(View v) {
        if (actionListener != null) {
            // Wraps the translated text in a temporary item that carries the original seq, so the
            // long-press menu acts on the translation.
            StringPayloadChatMessageItem item = new StringPayloadChatMessageItem();
            item.setText(((CanBeTranslatedChatMessageItem) message).getTranslatedText());
            item.setMsgSeq(message.getMsgSeq());
            actionListener.onMessageLongClick(v, item);
        }
        return true;
    }

    private void bindTranslate(AbsChatMessageItem item) {
        // translateLayout is null until the first bind inflates the layout, and items that cannot
        // be translated always hide the row.
        if (translateLayout != null) {
            if (item instanceof CanBeTranslatedChatMessageItem) {
                CanBeTranslatedChatMessageItem translateItem = (CanBeTranslatedChatMessageItem) item;
                boolean show = translateItem.isShowTranslate();
                translateLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                translateText.setText(translateItem.getTranslatedText());
            } else {
                translateLayout.setVisibility(View.GONE);
            }
        }
    }

    private String getCopyText() {
        StringBuilder sb = new StringBuilder();
        // Reply bubbles copy as an opening quotation mark followed by the quoted nick, the quoted
        // body and the reply, one per line, for example “nick:\nquoted\nreply.
        if (refArea.getVisibility() == View.VISIBLE) {
            return sb.append("“").append(refNick.getText()).append("\n")
                    .append(refContent.getText()).append("\n")
                    .append(contentText.getText()).toString();
        } else {
            return sb.append(contentText.getText()).toString();
        }
    }

    /**
     * 处理双击事件，双击时弹出显示该文本的fragment
     * 私密会话不弹出
     */
    private void handleDoubleTap() {
        long clickTime = System.currentTimeMillis();
        // Two taps less than 500 ms apart count as a double tap. lastClickTime is updated on every
        // tap, so taps at 0, 300 and 600 ms produce two double taps.
        boolean isDoubleTap = (clickTime - lastClickTime) < 500;
        lastClickTime = clickTime;
        if (isDoubleTap && !message.isSecretChat()) {
            // The cast requires the item view's context to be a BaseActivity. The text is opened
            // in that activity's main_act_container.
            BigTextFragment.start((BaseActivity) itemView.getContext(),
                    R.id.main_act_container, getCopyText(), message.getMsgSeq());
        }
    }

    @Override
    public void release() {
        super.release();
        // A null token removes every pending post, which stops the burn countdown chain from
        // updating views after this holder is rebound.
        handler.removeCallbacksAndMessages(null);
        MyLog.infoWithTag("chatmsg", "unbind msgId: " + message.getMsgId() + " burnTime: " + messageId);
    }

    /**
     * A single instance is shared by refArea and contentText in reply bubbles.
     */
    private View.OnTouchListener touchListener = new HighlightTouchListener(this);

    /**
     * Applies the pressed drawable on ACTION_DOWN whether or not the bubble is a reply.
     */
    final void highlightBackground() {
        Drawable drawableUp = GlobalData.getApplication().getResources().getDrawable(R.drawable.message_chat_dialogue_white_pressed);
        if (textContainer != null) {
            textContainer.setBackground(drawableUp);
        }
    }

    public void postShowEvent() {
        Drawable drawableUp = GlobalData.getApplication().getResources().getDrawable(R.drawable.message_chat_dialogue_white_normal);
        // Only reply bubbles get the normal drawable back. Plain bubbles keep the null
        // textContainer background that setMessage gave them.
        if (textContainer != null && refArea != null && refArea.getVisibility() == View.VISIBLE) {
            textContainer.setBackground(drawableUp);
        }
    }

    public ContactSelector getTranslateCallback() {
        return translateCallback;
    }
}
