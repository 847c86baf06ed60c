/*
 * Binds an outgoing chat message row: selection checkbox, the signed-in user's avatar, a timestamp
 * hidden when close to the previous row, a group role badge, send-progress indicators with a
 * resend button, and a burn-after-reading countdown. setMessage runs these steps in order and
 * calls updateSendStatus before the countdown logic because that logic branches on sendStatus.
 * Countdown state in countDownSeconds, countDownExpired and sendStatus is shared with
 * CountDownListener, which the shared CountdownTimer ticks, and with ContentLayoutListener; both
 * call back into updateCountDownVisibility and showMediaEvent. Subclasses inflate their own
 * content into messageContentViewGroup after calling super.setMessage.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.ContactsStore;
import com.evteria.live.common.event.ShowMediaEvent;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.utils.MessageHelper;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.AnimeSmileyMessageItem;
import com.evteria.live.communication.chat.common.message.ImageMessageItem;
import com.evteria.live.communication.chat.common.message.LocationMessageItem;
import com.evteria.live.communication.chat.common.message.VideoChatMessageItem;
import com.evteria.live.communication.chat.common.message.AudioChatMessageItem;
import com.evteria.live.communication.chat.common.message.CustomSmileyChatMessageItem;
import com.evteria.live.communication.chat.timer.CountdownTimer;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.clipboard.ChatTimeFormatter;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import org.greenrobot.eventbus.EventBus;

public class SendChatMessageViewHolder extends MessageViewHolder {

    /**
     * Set once the listener is registered with the shared CountdownTimer, so rebinding the holder
     * does not register it a second time.
     */
    private boolean countDownStarted = false;
    /**
     * Remaining seconds shown by the countdown; setMessage recomputes it for secret chats and
     * CountDownListener decrements it once per tick.
     */
    int countDownSeconds = 30;
    /**
     * Copied from the message in updateSendStatus; stays -1 until the first bind.
     */
    protected int sendStatus = -1;
    /**
     * When true the content is made transparent and the overlay shown; setMessage clears it on
     * every bind before recomputing it.
     */
    protected boolean countDownExpired = false;

    protected CheckBox checkBox;
    protected BaseImageView avatarView;
    protected ViewGroup messageContentViewGroup;
    private View gestureArea;
    protected MLTextView timeStampView;
    protected ImageView resendButton;
    protected ImageView loadingView;
    protected ImageView sendStatusView;
    protected Animation sendingAnimation;
    protected TextView groupOwnerIcon;
    protected MLTextView burnIcon;
    protected TextView countDownView;
    protected ImageView vagueView;//阅后即焚时候，消息文本内容覆盖背景

    public SendChatMessageViewHolder(View itemView) {
        super(itemView);
        // Fields initialised at their declaration, such as checkChangeListener below, are assigned
        // before this constructor body runs, so the listener passed here is not null.
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_select);
        checkBox.setOnCheckedChangeListener(checkChangeListener);

        gestureArea = itemView.findViewById(R.id.gesture_area);
        // The gesture area is visible only in selection mode and turns a tap anywhere on the row
        // into a checkbox toggle.
        gestureArea.setOnClickListener(this::onGestureClick);

        timeStampView = (MLTextView) itemView.findViewById(R.id.time_stamp);
        avatarView = (BaseImageView) itemView.findViewById(R.id.my_avatar);
        burnIcon = (MLTextView) itemView.findViewById(R.id.burn_after_reading_icon);

        avatarView.setOnClickListener(
                new AvatarClickListener2(this)// this 关键字是对当前类holder的引用
        );

        vagueView = (ImageView) itemView.findViewById(R.id.vague);
        messageContentViewGroup = (ViewGroup) itemView.findViewById(R.id.message_content_viewgroup);
        // Runs once after the first layout to apply the expired look; see ContentLayoutListener.
        messageContentViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ContentLayoutListener(this));

        resendButton = (ImageView) itemView.findViewById(R.id.resend_btn);
        loadingView = (ImageView) itemView.findViewById(R.id.loading_iv);
        sendStatusView = (ImageView) itemView.findViewById(R.id.send_status_iv);

        resendButton.setOnClickListener(new ResendClickListener(this));

        // 旋转动画
        if (sendingAnimation != null) {
            sendingAnimation = null;
            loadingView.clearAnimation();
        }
        // The spinning animation starts here and is later cancelled or restarted by
        // updateSendStatus according to the send status.
        sendingAnimation = AnimationUtils.loadAnimation(GlobalData.getApplication(), R.anim.message_sending_animation);
        loadingView.startAnimation(sendingAnimation);

        groupOwnerIcon = (TextView) itemView.findViewById(R.id.group_owner_icon);

        countDownView = (TextView) itemView.findViewById(R.id.count_down_tv);
        // Created here but registered with CountdownTimer only on the first bind of a secret-chat
        // message.
        countDownListener = new CountDownListener(this);
    }


    /**
     * Kept in a field so updateCheckBox can detach and reattach the same instance.
     */
    protected CompoundButton.OnCheckedChangeListener checkChangeListener = (buttonView, isChecked) -> onCheckChanged(buttonView, isChecked);

    /**
     * When onSelectChanged rejects the change the box is flipped back, so ticking an item the
     * action listener refuses leaves it unticked.
     */
    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (!actionListener.onSelectChanged(message, buttonView.isChecked())) {
            updateCheckBox(!buttonView.isChecked());
        }
    }

    protected void updateCheckBox(boolean isChecked) {
        // Detaching first keeps this programmatic change from re-entering onCheckChanged and
        // asking the action listener again.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isChecked);
        checkBox.setOnCheckedChangeListener(checkChangeListener);
    }

    private void onGestureClick(View view) {
        // Goes through the normal checked-change listener, so the action listener still decides
        // whether the toggle sticks.
        checkBox.setChecked(!checkBox.isChecked());
    }

    @Override
    public void setMessage(AbsChatMessageItem absChatItem) {
        // The base class stores the item in message, which later steps and the listener classes
        // read.
        super.setMessage(absChatItem);
        if (absChatItem == null) {
            MyLog.d("SendChatMessageViewHolder bind item == null");
            return;
        }

        if (selectionMode.isSelectMode()) {
            // In selection mode, rows whose conversation is not visible keep the gesture area but
            // no checkbox; visible rows show their current selection without notifying the action
            // listener.
            if (absChatItem.isConversationVisible()) {
                checkBox.setVisibility(View.VISIBLE);
                updateCheckBox(selectionMode.isSelected(message));
            } else {
                checkBox.setVisibility(View.GONE);
            }
            gestureArea.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
            gestureArea.setVisibility(View.GONE);
        }

        if (avatarView != null) {
            // Outgoing rows show the signed-in user's avatar, built from the uid and anchor level
            // held by UserInfoManager2 rather than from the message.
            AvatarLoader.loadAvatar(avatarView, AvatarLoader.getAvatarUrl(UserInfoManager2.getInstance().getUid(),UserInfoManager2.getInstance().getAnchorLevel()), true);
        } else {
            MyLog.d("SendChatMessageViewHolder bind mSenderAvatar == null");
        }

        long time = absChatItem.getSendTime();
        // A send time of 0 hides the stamp; otherwise it shows unless a previous row exists and
        // MessageHelper.isWithinThreeMinutes accepts both times.
        if (time == 0) {
            timeStampView.setVisibility(View.GONE);
        } else {
            // A null result for position - 1 is treated as no previous row, so such a row always
            // shows its stamp.
            AbsChatMessageItem lastItem = selectionMode.getMessageAt(position - 1);
            long lastTime = lastItem == null ? 0 : lastItem.getSendTime();
            if (lastItem != null && MessageHelper.isWithinThreeMinutes(time, lastTime)) {
                timeStampView.setVisibility(View.GONE);
            } else {
                timeStampView.setVisibility(View.VISIBLE);
                timeStampView.setText(ChatTimeFormatter.formatChatTime(GlobalData.getApplication(), time));
            }
        }

        // Only group chats touch the badge: one drawable for an owner, another for an admin,
        // hidden for other members or when the member lookup returns null.
        if (absChatItem.isGroupChat()) {
            GroupMemberModel selfInGroup = CurrentGroupInfoManager.getInstance().getMember(absChatItem.getToUserId(), absChatItem.getFromUserId());
            if (selfInGroup != null && selfInGroup.isOwner()) {
                groupOwnerIcon.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.groupchat_icon_qz));
                groupOwnerIcon.setVisibility(View.VISIBLE);
            } else if (selfInGroup != null && selfInGroup.isAdmin()) {
                groupOwnerIcon.setVisibility(View.VISIBLE);
                groupOwnerIcon.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.groupchat_icon_gly));
            } else {
                groupOwnerIcon.setVisibility(View.GONE);
            }
        }

        // Must run before the countdown block below, which branches on sendStatus.
        updateSendStatus(absChatItem);

        // Registration happens at most once per holder, guarded by countDownStarted, and only when
        // the countdown view exists.
        if (absChatItem.isSecretChat() && !countDownStarted) {
            if (countDownView != null) {
                countDownStarted = true;
                CountdownTimer countdownTimer = CountdownTimer.getInstance();
                countdownTimer.addListener(countDownListener);
            }
            MyLog.d("SendChatMessageViewHolder bind first " + countDownSeconds);
        }
        // Reset on each bind so a recycled holder does not keep a previous message's expired
        // state.
        countDownExpired = false;
        countDownView.setVisibility(View.GONE);


        if (messageContentViewGroup != null) {
            messageContentViewGroup.setVisibility(View.VISIBLE);
        }
        // The countdown is computed only for secret chats with status 3 or 5; any other case
        // leaves it hidden and unexpired.
        if (absChatItem.isSecretChat() && countDownView != null && (sendStatus == 3 || sendStatus == 5)) {
            long now = System.currentTimeMillis();
            // A positive snapToTime that has passed means the message has expired: status 5 hands
            // it to the processor and hides the content, while status 3 only marks it expired.
            if (absChatItem.getSnapToTime() > 0
                    && now >= absChatItem.getSnapToTime()) {
                // 已过期
                if (sendStatus == 5) {
                    ChatMessageAndThreadProcessor processor = ChatMessageAndThreadProcessor.getInstance();
                    processor.postChatMessage(absChatItem);
                    if (messageContentViewGroup != null) {
                        messageContentViewGroup.setVisibility(View.GONE);
                    }
                    countDownView.setVisibility(View.GONE);
                } else {
                    countDownExpired = true;
                }
            } else if (absChatItem.getSnapToTime() > 0 && now < absChatItem.getSnapToTime()) {
                // Integer division truncates: 59,900 ms left gives 59 seconds with a "00:" prefix,
                // 60,500 ms gives 60 with none, and under 1,000 ms gives 0, which counts as
                // expired.
                countDownSeconds = (int) ((absChatItem.getSnapToTime() - now) / 1000);
                if (countDownSeconds > 0) {
                    CountdownTimer countdownTimer = CountdownTimer.getInstance();
                    String timerStr = countdownTimer.formatDuration(countDownSeconds);
                    MyLog.d("SendChatMessageViewHolder count down str" + timerStr);
                    if (countDownSeconds < 60) {
                        timerStr = "00:" + timerStr;
                    }
                    countDownView.setVisibility(View.VISIBLE);
                    countDownView.setText(timerStr);
                } else {
                    countDownExpired = true;
                }
            } else {
                // 没过期 ,  有个设置时间动作
                countDownSeconds = (int) absChatItem.getSnapInterval() / 1000;
                // With no snapToTime yet this is the first display: the interval is cast to int
                // before dividing, so 10,000 ms gives 10 seconds, and the deadline is stored as
                // now plus the interval and broadcast, so later binds take the branches above.
                MyLog.d("SendChatMessageViewHolder count down first " + countDownSeconds);
                absChatItem.setSnapToTime(now + absChatItem.getSnapInterval());
                ChatMessageAndThreadProcessor.getInstance().postChatMessageBroadcast(absChatItem);
                if (countDownSeconds > 0) {
                    CountdownTimer countdownTimer = CountdownTimer.getInstance();
                    String timerStr = countdownTimer.formatDuration(countDownSeconds);
                    MyLog.d("SendChatMessageViewHolder count down str" + timerStr);
                    if (countDownSeconds < 60) {
                        timerStr = "00:" + timerStr;
                    }
                    countDownView.setVisibility(View.VISIBLE);
                    countDownView.setText(timerStr);
                } else {
                    countDownExpired = true;
                }
            }

        }
        // Applies the final expired state to content alpha and overlay for every message, secret
        // or not.
        updateCountDownVisibility();
    }

    /**
     * 发送状态改变
     */
    public void updateSendStatus(AbsChatMessageItem item) {
        // Status 4 shows the resend button, statuses 1 and 2 show progress, and every other value,
        // including 3, 5 and -1, is treated as finished. The branch for 1 and 2 reads the holder's
        // message instead of item, so setMessage must have stored it first.
        sendStatus = item.getMsgSendStatus();
        if (sendStatus == 4) {
            // 加载失败
            loadingView.clearAnimation();
            sendingAnimation.cancel();
            resendButton.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            sendStatusView.setVisibility(View.GONE);
            loadingView.clearAnimation();
        } else if (sendStatus == 2
                || sendStatus == 1) {
            // 发送 或者上传中
            resendButton.setVisibility(View.GONE);
            sendStatusView.setVisibility(View.GONE);

            // Message types 5, 2 and 10 hide the spinner while sending; all other types show it
            // spinning.
            int msgType = message.getMsgType();
            if (msgType == 5
                    || msgType == 2
                    || msgType == 10) {
                loadingView.clearAnimation();
                sendingAnimation.cancel();
                loadingView.setVisibility(View.GONE);
            } else {
                loadingView.setVisibility(View.VISIBLE);
                //开启动画,旋转
                loadingView.startAnimation(sendingAnimation);
            }

        } else {
            // 加载成功 resume
            loadingView.clearAnimation();
            sendingAnimation.cancel();
            resendButton.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            // Finished call-type messages and messages to a system user show no status icon;
            // otherwise the icon appears only for target type 1 with status 5.
            if (AbsChatMessageItem.isCallType(item.getMsgType())
                    || ContactsStore.isSystemUser(item.getToUserId())) {
                // call session system
                sendStatusView.setVisibility(View.GONE);
            } else {
                if (item.getMsgTargetType() == 1
                        && sendStatus == 3) {
                    sendStatusView.setVisibility(View.GONE);
                } else if (item.getMsgTargetType() == 1
                        && sendStatus == 5) {
                    sendStatusView.setVisibility(View.VISIBLE);
                    sendStatusView.setImageResource(R.drawable.message_chat_dialogue_send_read);
                } else {
                    sendStatusView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Alpha, not visibility, hides expired content, so the bubble keeps its laid-out size behind
     * the overlay.
     */
    protected void updateCountDownVisibility() {
        if (countDownExpired) {
            countDownView.setVisibility(View.GONE);
            messageContentViewGroup.setAlpha(0);
            vagueView.setVisibility(View.VISIBLE);
        } else {
            messageContentViewGroup.setAlpha(1);
            vagueView.setVisibility(View.GONE);
        }
    }

    // 按消息类型发送展示媒体事件
    void showMediaEvent() {
        // Each listed message type posts one sticky ShowMediaEvent with its own payload (image
        // URL, smiley id, location body, video cover URL, audio URL or custom smiley URL), the
        // value 2 and the message sequence; other types post nothing. The message is cast to the
        // class matching its type, so type and class must agree.
        if (message.getMsgType() == 2) {
            MyLog.d("SendChatMessageViewHolder large picture showing");
            // Sticky posting keeps the latest event of this class in EventBus, so subscribers that
            // register later still receive it.
            EventBus.getDefault().postSticky(new ShowMediaEvent(((ImageMessageItem) message).getUrl(), 2, message.getMsgSeq()));
        }
        if (message.getMsgType() == 4) {
            MyLog.d("SendChatMessageViewHolder Sticker showing");
            ShowMediaEvent event = new ShowMediaEvent(((AnimeSmileyMessageItem) message).getSmileyId(),
                    2, message.getMsgSeq());
            EventBus.getDefault().postSticky(event);
        }
        if (message.getMsgType() == 7) {
            LocationMessageItem locationMessageItem = (LocationMessageItem) message;
            MyLog.d("SendChatMessageViewHolder location showing");
            ShowMediaEvent event = new ShowMediaEvent(locationMessageItem.getBody(),
                    2, message.getMsgSeq());
            EventBus.getDefault().postSticky(event);
        }

        if (message.getMsgType() == 5) {
            MyLog.d("SendChatMessageViewHolder video showing");
            EventBus.getDefault().postSticky(new ShowMediaEvent(((VideoChatMessageItem) message).getCoverUrl(), 2, message.getMsgSeq()));
        }

        if (message.getMsgType() == 3) {
            MyLog.d("SendChatMessageViewHolder audio playing");
            ShowMediaEvent event = null;
            event = new ShowMediaEvent(((AudioChatMessageItem) message).getUrl(), 2, message.getMsgSeq());
            event.setMsgSeq(message.getMsgSeq());
            EventBus.getDefault().postSticky(event);
        }
        if (message.getMsgType() == 13) {
            MyLog.d("SendChatMessageViewHolder audio playing");
            ShowMediaEvent event = null;
            event = new ShowMediaEvent(((CustomSmileyChatMessageItem) message).getUrl(), 2, message.getMsgSeq());
            EventBus.getDefault().postSticky(event);
        }
    }

    /**
     * Assigned in the constructor and registered with CountdownTimer by setMessage.
     */
    private CountdownTimer.CountdownListener countDownListener;
}
