/*
 * Binds what every message received from others shares: the sender avatar, and in group chats the
 * sender name and owner or admin badge. It also binds the time stamp, the multi-select checkbox
 * and the burn after reading countdown. Subclasses then fill messageContentContainer after calling
 * setMessage. countDown is shared with CountDownTickerImpl: the holder registers that ticker once
 * with the CountdownTimer singleton, and the ticker decrements the value every tick. When the
 * count reaches zero, the ticker calls postShowEvent, which publishes a MediaShowEvent on EventBus
 * for the message's media. Avatar taps and long presses go through AvatarClickListener and
 * AvatarLongClickListener.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.BuddyCache;
import com.evteria.live.common.event.MediaShowEvent;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.AnimeSmileyMessageItem;
import com.evteria.live.communication.chat.common.message.AudioChatMessageItem;
import com.evteria.live.communication.chat.common.message.ImageMessageItem;
import com.evteria.live.communication.chat.common.message.LocationMessageItem;
import com.evteria.live.communication.chat.common.message.VideoChatMessageItem;
import com.evteria.live.communication.chat.common.message.CustomSmileyChatMessageItem;
import com.evteria.live.communication.chat.common.utils.MessageHelper;
import com.evteria.live.communication.chat.timer.CountdownTimer;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.communication.clipboard.ChatTimeFormatter;

import org.greenrobot.eventbus.EventBus;

/**
 * A View Holder for received messages.
 * Shows the sender avatar, sender name, time stamp and the burn after reading count down;
 * the message content goes into messageContentContainer.
 */
public class ReceiveChatMessageViewHolder extends MessageViewHolder {
    protected MLTextView timeStampView;
    protected BaseImageView senderAvatar;
    protected MLTextView senderName;
    protected TextView groupOwnerIcon; //群主/群管理图标
    protected ViewGroup messageContentContainer;

    /**
     * Seconds left on the burn after reading timer. Each secret bind resets it from snapToTime or
     * snapInterval, and CountDownTickerImpl decrements it. It holds 30 until the first such bind.
     */
    int countDown = 30;
    TextView countDownView;
    protected MLTextView burnAfterReadingIcon;//阅后即焚的标志
    /**
     * Only ever set to true in this class, so each holder adds its listener to the timer at most
     * once.
     */
    private boolean countDownStarted = false;//是否开始计时
    private CountdownTimer.CountdownListener countDownListener;

    private CheckBox selectCheckBox;
    private View gestureArea;

    /**
     * Kept in a field so setCheckedSilently can detach and reattach the same listener.
     */
    protected CompoundButton.OnCheckedChangeListener checkChangeListener;


    public ReceiveChatMessageViewHolder(View view) {
        super(view);
        checkChangeListener = (buttonView, isChecked) -> onCheckChanged(buttonView, isChecked);
        timeStampView = (MLTextView) view.findViewById(R.id.time_stamp);
        senderAvatar = (BaseImageView) view.findViewById(R.id.sender_avatar);
        senderAvatar.setOnClickListener(new AvatarClickListener(this));
        senderAvatar.setOnLongClickListener(new AvatarLongClickListener(this));
        senderName = (MLTextView) view.findViewById(R.id.sender_name);
        messageContentContainer = (ViewGroup) view.findViewById(R.id.message_content_viewgroup);
        burnAfterReadingIcon = (MLTextView) view.findViewById(R.id.burn_after_reading_icon);
        groupOwnerIcon = (TextView) view.findViewById(R.id.group_owner_icon);
        countDownView = (TextView) view.findViewById(R.id.count_down_tv);
        countDownListener = new CountDownTickerImpl(this);

        selectCheckBox = (CheckBox) view.findViewById(R.id.checkbox_select);
        selectCheckBox.setOnCheckedChangeListener(checkChangeListener);
        gestureArea = itemView.findViewById(R.id.gesture_area);
        gestureArea.setOnClickListener(v -> onGestureAreaClick(v));

    }

    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // If the action listener refuses the change, the box is flipped back without running this
        // handler again.
        if (!actionListener.onSelectChanged(message, buttonView.isChecked())) {
            setCheckedSilently(!buttonView.isChecked());
        }
    }

    protected void setCheckedSilently(boolean checked) {
        // Detaching the listener first keeps a programmatic change from reaching onSelectChanged.
        selectCheckBox.setOnCheckedChangeListener(null);
        selectCheckBox.setChecked(checked);
        selectCheckBox.setOnCheckedChangeListener(checkChangeListener);
    }

    private void onGestureAreaClick(View v) {
        // Toggling the box runs onCheckChanged, just as a direct tap on the checkbox would.
        selectCheckBox.setChecked(!selectCheckBox.isChecked());
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);
        if (selectionMode.isSelectMode()) {
            // item may still be null here; the null check below ends the binding.
            if (item != null && item.isPersistable()) {
                // Only persistable items can be selected. Others hide the checkbox, but the
                // gesture area still covers the row.
                selectCheckBox.setVisibility(View.VISIBLE);
                setCheckedSilently(selectionMode.isSelected(message));
            } else {
                selectCheckBox.setVisibility(View.GONE);
            }
            gestureArea.setVisibility(View.VISIBLE);
        } else {
            selectCheckBox.setVisibility(View.GONE);
            gestureArea.setVisibility(View.GONE);
        }
        if (item == null) {
            MyLog.d("ReceiveChatMessageViewHolder bind item == null");
            return;
        }
        BuddyCache.BuddyCacheEntry chatPartner;
        // 2: 群聊
        if (item.getMsgTargetType() == 2) {
            chatPartner = CurrentGroupInfoManager.getInstance().
                    getGroupMemberInfo(item.getFromUserId(),
                            item.getToUserId());
        } else {
            chatPartner = BuddyCache.getInstance().getOrFetch(item.getFromUserId());
        }

        if (senderAvatar != null) {
            // The avatar URL's timestamp argument is the cached entry's avatarTimestamp, or 0 when
            // there is no entry.
            if (chatPartner == null) {
                // 头像还是有展示的必要
                AvatarLoader.loadImage(
                        senderAvatar,
                        AvatarLoader.getAvatarUrl(item.getFromUserId(), 0), true);
            } else {
                // 正常逻辑
                AvatarLoader.loadImage(
                        senderAvatar,
                        AvatarLoader.getAvatarUrl(item.getFromUserId(), chatPartner.avatarTimestamp), true);
            }
        } else {
            MyLog.d("ReceiveChatMessageViewHolder bind mSenderAvatar == null");
        }
        // The name comes from the first of these that is set: the group member display name, the
        // nickname carried on the message, the cached display name, and finally the numeric user
        // id. For example, an unknown sender 12345 with no nickname shows "12345".
        if (item.getMsgTargetType() == 2) {
            senderName.setVisibility(View.VISIBLE);
            String nickName;
            if (!TextUtils.isEmpty(item.getFromNickName())) {
                nickName = item.getFromNickName();
            } else {
                nickName = chatPartner != null && !TextUtils.isEmpty(chatPartner.getDisplayName()) ?
                        chatPartner.getDisplayName()
                        : String.valueOf(item.getFromUserId());
            }
            GroupMemberModel model = CurrentGroupInfoManager.getInstance().getMember(item.getToUserId(), item.getFromUserId());
            if (model != null && model.getDisplayName() != null) {
                SmileyParser.setSmileyText(senderName, model.getDisplayName());
            } else {
                SmileyParser.setSmileyText(senderName, nickName);
            }
            // A member who is both owner and admin gets the owner badge, since it is checked
            // first.
            if (model != null && model.isOwner()) {
                groupOwnerIcon.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.groupchat_icon_qz));
                groupOwnerIcon.setVisibility(View.VISIBLE);
            } else if (model != null && model.isAdmin()) {
                groupOwnerIcon.setVisibility(View.VISIBLE);
                groupOwnerIcon.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.groupchat_icon_gly));
            } else {
                groupOwnerIcon.setVisibility(View.GONE);
            }
        } else {
            senderName.setVisibility(View.GONE);
        }


        final long timestamp = item.getSendTime();
        // The time stamp shows when there is no previous message or when this one is not within
        // three minutes of it per MessageHelper.isWithinThreeMinutes. Otherwise consecutive
        // messages share one stamp.
        AbsChatMessageItem prev = selectionMode.getMessageAt(position - 1);
        if (prev == null) {
            timeStampView.setVisibility(View.VISIBLE);
            String timeStampViewText = ChatTimeFormatter.formatChatTime(GlobalData.getApplication(), timestamp);
            timeStampView.setText(timeStampViewText);
        } else if (!MessageHelper.isWithinThreeMinutes(timestamp, prev.getSendTime())) {
            timeStampView.setVisibility(View.VISIBLE);
            String timeStampViewText = ChatTimeFormatter.formatChatTime(GlobalData.getApplication(), timestamp);
            timeStampView.setText(timeStampViewText);
        } else {
            timeStampView.setVisibility(View.GONE);
        }
        if (item.isSecretChat()) {
            // The listener stays registered across rebinds and reads countDown and message from
            // the holder, so it follows whichever message the holder shows.
            if (!countDownStarted && countDownView != null) {
                countDownView.setVisibility(View.VISIBLE);
                countDownStarted = true;
                CountdownTimer.getInstance().addListener(countDownListener);
            }
        }
        if (item.isSecretChat()) {
            long currentTime = System.currentTimeMillis();
            // Already expired: the status is posted, the countdown hidden, and the return skips
            // the timer setup.
            if (item.getSnapToTime() > 0 && currentTime >= item.getSnapToTime()) {
                MyLog.d("ReceiveChatMessageViewHolder delete !!! == 0 " + message.getBody());
                ChatMessageAndThreadProcessor.getInstance().postChatMessageStatus(item);
                countDownView.setVisibility(View.GONE);
                return;
            } else {
                //阅后即焚的过期计时
                if (item.getSnapToTime() > 0 && currentTime < item.getSnapToTime()) {
                    // Integer division truncates, so a deadline 12,500 ms away gives 12 seconds.
                    setCountDown((int) ((item.getSnapToTime() - currentTime) / (1000)));
                    if (countDown > 0) {
                        String time = CountdownTimer.getInstance().formatDuration(countDown);

                        MyLog.d("ReceiveChatMessageViewHolder count down str" + time);
                        // Values under 60 seconds get an "00:" prefix in front of the formatted
                        // duration, which is the same rule CountDownTickerImpl applies.
                        if (countDown < 60) {
                            time = "00:" + time;
                        }
                        countDownView.setText(time);
                    }
                    countDownView.setVisibility(View.VISIBLE);
                } else {
                    // 尚未设置过期时间, 从现在开始计时
                    setCountDown((int) item.getSnapInterval() / 1000);
                    if (countDown > 0) {
                        String time = CountdownTimer.getInstance().formatDuration(countDown);
                        if (countDown < 60) {
                            time = "00:" + time;
                        }
                        countDownView.setText(time);
                    }
                    countDownView.setVisibility(View.VISIBLE);
                    // The deadline becomes now plus snapInterval, so later binds take the
                    // remaining-time branch; for example, an interval of 10,000 ms gives countDown
                    // 10. The updated message is then broadcast through
                    // ChatMessageAndThreadProcessor.
                    item.setSnapToTime(currentTime + item.getSnapInterval());
                    ChatMessageAndThreadProcessor.getInstance().postChatMessageBroadcast(item);
                }
            }
        }
    }

    private void setCountDown(int mCount) {
        countDown = mCount;
    }

    /**
     * Called by CountDownTickerImpl once countDown reaches zero. It posts one MediaShowEvent keyed
     * by msgSeq, with a payload chosen by message type and the same second argument, 2, for every
     * type. Each cast relies on the type code matching the item class. Types other than 2, 3, 4,
     * 5, 7 and 13 post nothing.
     */
    void postShowEvent() {
        // 2: 图片
        if (message.getMsgType() == 2) {
            MyLog.d("ReceiveChatMessageViewHolder large picture showing");
            MediaShowEvent e = new MediaShowEvent(((ImageMessageItem) message).getUrl(), 2, message.getMsgSeq());
            EventBus.getDefault().post(e);
        }
        // 4: 表情
        if (message.getMsgType() == 4) {
            MyLog.d("ReceiveChatMessageViewHolder Sticker showing");
            MediaShowEvent e = new MediaShowEvent(((AnimeSmileyMessageItem) message).getSmileyId(), 2, message.getMsgSeq());
            EventBus.getDefault().post(e);
        }
        // 7: 位置
        if (message.getMsgType() == 7) {
            LocationMessageItem m = (LocationMessageItem) message;
            MyLog.d("ReceiveChatMessageViewHolder location showing");
            MediaShowEvent e = new MediaShowEvent(m.getBody(), 2, message.getMsgSeq());
            EventBus.getDefault().post(e);
        }
        // 5: 视频
        if (message.getMsgType() == 5) {
            MyLog.d("ReceiveChatMessageViewHolder video showing");
            MediaShowEvent e = new MediaShowEvent(((VideoChatMessageItem) message).getCoverUrl(), 2, message.getMsgSeq());
            EventBus.getDefault().post(e);
        }

        // 3: 语音
        if (message.getMsgType() == 3) {
            MyLog.d("ReceiveChatMessageViewHolder audio playing");
            MediaShowEvent e = new MediaShowEvent(((AudioChatMessageItem) message).getUrl(), 2, message.getMsgSeq());
            // 将该音频的的事件类型控制播放状态
            e.setMsgSeq(message.getMsgSeq());
            EventBus.getDefault().post(e);
        }
        // 13: custom smiley, whose URL is the payload.
        if (message.getMsgType() == 13) {
            MyLog.d("ReceiveChatMessageViewHolder audio playing");
            MediaShowEvent e = new MediaShowEvent(((CustomSmileyChatMessageItem) message).getUrl(), 2, message.getMsgSeq());
            EventBus.getDefault().post(e);
        }
    }
}
