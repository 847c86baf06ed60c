/*
 * Shows the hint line for a recalled message. For the current user's own recent text or red packet
 * messages, it appends a tappable re-edit link. setMessage uses the message's cached recall string
 * when one exists. Otherwise it builds the hint on an IO thread and applies it on the main thread,
 * first cancelling a load still pending from an earlier bind. Binding also posts secret messages
 * whose burn after reading deadline has passed through ChatMessageAndThreadProcessor.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.text.LinkifyHelper;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 撤回消息的view, 对方撤回、自己撤回
 */
public class RecallEditViewHolder extends MessageViewHolder {
    private TextView hintView;
    private View gestureArea;

    /**
     * Pending hint load from the latest bind. Unsubscribing it at the next bind stops a late
     * result for the old message from landing in a reused row.
     */
    private Subscription subscription;

    public RecallEditViewHolder(View itemView) {
        super(itemView);
        hintView = (TextView) itemView.findViewById(R.id.hint);
        gestureArea = itemView.findViewById(R.id.gesture_area);
        // The gesture area is made visible only in multi-select mode, as set in setMessage.
        gestureArea.setOnClickListener(RecallEditViewHolder::onGestureClick);
    }

    private static void onGestureClick(View v) {
    }

    @Override
    public void setMessage(AbsChatMessageItem message) {
        super.setMessage(message);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        //多选状态判断
        if (selectionMode.isSelectMode()) {
            gestureArea.setVisibility(View.VISIBLE);
        } else {
            gestureArea.setVisibility(View.GONE);
        }
        String recallStr = message.getCachedRecallStr();

        if (TextUtils.isEmpty(recallStr)) {
            // Emits a single Pair of hint and message. subscribeOn moves getRecallStr2 onto the IO
            // scheduler, and observeOn delivers the pair to onHintLoaded on the main thread.
            subscription = Observable.<Pair>create(subscriber -> subscribeHint(message, subscriber))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RecallEditViewHolder.this::onHintLoaded, RecallEditViewHolder::logError);
        } else {
            hintView.setText(recallStr);
            showRecallEditHint();
        }

        long curTime = System.currentTimeMillis();
        long uid = UserAccountManager.getInstance().getUid();
        // Expired secret message: if the current user sent it, it is re-posted only when its send
        // status is 5; if someone else sent it, its status is posted instead.
        if (message.isSecretChat() && message.getSnapToTime() > 0 && message.getSnapToTime() < curTime) {
            if (message.getFromUserId() == uid) {
                if (message.getMsgSendStatus() == 5) {
                    ChatMessageAndThreadProcessor.getInstance().postChatMessage(message);
                }
            } else {
                ChatMessageAndThreadProcessor.getInstance().postChatMessageStatus(message);
            }
        }

    }

    // 在IO线程中生成撤回提示
    private static void subscribeHint(AbsChatMessageItem message, Subscriber subscriber) {
        // The message travels with the hint so onHintLoaded can check it is still the one bound.
        String hint = message.getRecallStr2();
        subscriber.onNext(new Pair<>(hint, message));
    }

    private void onHintLoaded(Pair pair) {
        // The identity check is a second guard: a pair built for a message this holder no longer
        // shows is ignored.
        if (pair.second == message) {
            hintView.setText((CharSequence) pair.first);
            showRecallEditHint();
        }
    }

    private static void logError(Throwable e) {
        MyLog.d(e.getMessage());
    }

    private void showRecallEditHint() {
        // The link is shown only for a message that is not a secret message, is text or a red
        // packet, was sent by the current user, and was recalled less than 300,000 ms ago. For
        // example, 299 seconds after the recall still qualifies, but 300 seconds does not.
        if (message.isSecretChat() || (!message.isTextType() && !message.isRedPacketType())
                || message.getFromUserId() != UserInfoManager2.getInstance().getUid()
                || System.currentTimeMillis() - message.getRecallLocalTime() >= 60 * 1000 * 5) {
            return;
        }
        String hint = GlobalData.getApplication().getString(R.string.someone_msg_be_recalled_edit);
        // The label is appended after the current hint and a space. For example, a 10-character
        // hint and a 4-character label make 15 characters, and the span covers the last 4.
        SpannableString str = LinkifyHelper.linkifySubstring(
                hint,
                hintView.getText() + " " + hint,
                new RecallEditClickListener(this));
        str.setSpan(new RecallEditViewHolderLinkSpan(this), str.length() - hint.length(), str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        hintView.setText(str);
        // Spans in a TextView need LinkMovementMethod before they receive taps.
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
