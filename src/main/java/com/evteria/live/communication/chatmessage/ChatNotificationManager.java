package com.evteria.live.communication.chatmessage;

import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.Prefs;
import com.base.utils.ClickUtils;
import com.mi.live.data.buddycache.BuddyCache;
import com.evteria.live.common.notification.NotificationCenter;
import com.evteria.live.common.notification.NotificationItem;
import com.evteria.live.common.notification.NotificationSource;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.ContactsChatThreadItem;

import java.util.HashSet;
import java.util.List;

public class ChatNotificationManager {
    private static final ChatNotificationManager instance = new ChatNotificationManager();
    public static boolean notifyDisabled = false;
    private int notifyId;

    private ChatNotificationManager() {

    }

    public static ChatNotificationManager getInstance() {
        return instance;
    }

    public synchronized void showNotification(ChatThreadItem item) {
        String tag = "ChatNotificationManager";
        MyLog.infoWithTag(tag, "showNotification chatThreadItem=" + item);
        if (item == null) {
            return;
        }

        if (notifyDisabled) {
            return;
        }

        if (item.isGreet() || item instanceof ContactsChatThreadItem) {
            return;
        }


        isType3Chat = (item.getTargetType() == 3);

        ChatMessageActivity.DataHolder dataHolder = new ChatMessageActivity.DataHolder();
        dataHolder.uuid = item.getTarget2();
        dataHolder.targetType = item.getTargetType();

        // 获取Context
        ContextWrapper context = ClickUtils.context;
        if (context == null) {
            context = GlobalData.getApplication();
        }

        showDetail = Prefs.getBoolean(GlobalData.getApplication(),
                "preference_new_message_notify_detail", true);

        Intent intent = new Intent("mitalk.view");
        intent.setData(Uri.parse("mitalk://chat?"
                + "uuid=" + item.getTarget2()
                + "&toUserName=" + item.getTargetName2()
                + "&targetType=" + item.getTargetType()
                + "&atMsgSeq=" + item.getMinAtMesSeq()
                + "&unreadCount=" + item.getUnreadCount()
                + "&atUserId=" + item.getAtUserId()
                + "&toUserCount=" + item.displayInfo.getToUserCount()
                + "&chatType=" + item.getChatType()
                + "&groupId=" + item.getGroupId4()
                + "&fromGroupName=" + item.getGroupName4()));

        if (!showDetail || isType3Chat) {
            updateUnreadSummary(item.getUnreadCount(), false);

            if (isType3Chat) {
                notifyId = 93;
            } else {
                this.notifyId = 92;
            }
        } else {
            String text = item.getContent();
            updateNotifyText(item, text, item.getUnreadCount());
            this.notifyId = (int) item.getTarget2();
        }

        if (unreadChatIds.size() == 0 && unreadCount == 0 && ClickUtils.isFastClick(GlobalData.getApplication())) {
            return;
        }

        if (content.equals(GlobalData.getApplication().getResources().getQuantityString(R.plurals.contacts_num, 0, 0, 0))) {
            return;
        }

        NotificationItem notificationItem = new NotificationItem.NotificationDataBuilder(notifyId, NotificationSource.from_chat_message)
                .setTitle(title)
                .setText(content)
                .setCount(unreadCount)
                .setIntent(context, intent)
                .build();
        MyLog.verboseWithTag(tag, "intent.getData: " + intent.getData());
        NotificationCenter.getInstance().showNotification(notificationItem);
    }

    public void updateNotifyText(ChatThreadItem item, String text, int unreadCount) {
        String displayName = "";
        if (item.getTargetType() == 1) {
            BuddyCache.BuddyCacheEntry buddyCache = BuddyCache.getInstance().getEntry(item.getTarget2());
            if (buddyCache != null) {
                targetName = buddyCache.getDisplayName();
            } else {
                if (!TextUtils.isEmpty(item.getTargetName2())) {
                    targetName = item.getTargetName2();
                } else {
                    targetName = String.valueOf(item.getLastMsgFromId());
                }
            }
        } else if (item.getTargetType() == 2) {
            displayName = ChatNameHelper.getChatDisplayName(item.getLastMsgFromId(), item.getTarget2());
            targetName = item.getTargetName2();
        } else {
            targetName = "";
        }
        if (item.getTargetType() == 1 || item.getTargetType() == 2) {
            this.title = targetName;
        }
        if (TextUtils.isEmpty(this.title)) {
            this.title = GlobalData.getApplication().getResources().getString(R.string.miliao);
        }
        String unread = "";
        if (unreadCount > 1) {
            unread = String.format(GlobalData.getApplication().getResources().getString(R.string.message_num), unreadCount);
        }
        this.content = text;
        this.unreadCount = unreadCount;
        this.content = SmileyParser.getInstance().parse(this.content, 2).toString();
        if (!TextUtils.isEmpty(displayName)) {
            this.content = displayName + ":" + this.content;
        }
        this.content = unread + this.content;
    }

    private String title = null;
    private String content = null;
    private int unreadCount = -1;
    private boolean showDetail;
    private String targetName;

    private HashSet<Long> unreadChatIds = new HashSet<>();

    boolean isType3Chat = false;

    public void updateUnreadSummary(int unreadIncrement, boolean isMinus) {
        List<ChatThreadItem> items = ChatThreadItemCache.getInstance().getAllItems();
        unreadChatIds.clear();
        unreadCount = 0;
        for (ChatThreadItem item : items) {
            //当前会话开启了免打扰
            if (item.getNoDisturbType() > 0) {
                continue;
            }
            if (item.isGreet()) {
                continue;
            }
            // 这些类型的会话不计入未读
            if (item.getTargetType() == 101) {
                continue;
            }
            if (item.getTargetType() == 103) {
                continue;
            }
            if (item.getTargetType() == 104) {
                continue;
            }
            if (item.getTargetType() == 105) {
                continue;
            }
            if (isType3Chat ^ item.getTargetType() == 3) {
                continue;
            }
            if (item.getUnreadCount() > 0) {
                unreadChatIds.add(item.getTarget2());
                unreadCount += item.getUnreadCount();
            }
        }
        int unreadSum = unreadChatIds.size();
        if (isMinus) {
            unreadCount--;
            if (unreadIncrement == 1) {
                unreadSum--;
            }
        }
        title = GlobalData.getApplication().getResources().getString(R.string.miliao);
        content = GlobalData.getApplication().getResources().getQuantityString(R.plurals.contacts_num, unreadChatIds.size(), unreadSum, unreadCount);
    }

    /**
     * 更新通知栏
     */
    @WorkerThread
    public void notifyChatMessage(ChatThreadItem item, AbsChatMessageItem localItem) {
        showDetail = Prefs.getBoolean(GlobalData.getApplication(),
                "preference_new_message_notify_detail", true);

        if (showDetail && !isType3Chat) {
            this.notifyId = (int) item.getTarget2();
            if (item.getUnreadCount() == 1 && (item.getLocalMaxSeq() - localItem.getSendTime() < item.getUnreadIncrement())) {
                // 未读为1时删除该通知
                NotificationCenter.getInstance().cancelNotification(notifyId);
                return;
            } else if (item.getUnreadCount() > 1 && (item.getLocalMaxSeq() - localItem.getSendTime() < item.getUnreadIncrement())) {
                AbsChatMessageItem messageItem = ChatMessageDBRepository.getLatestMessage(item.getTarget2(), item.getTargetType());
                if (messageItem != null) {
                    updateNotifyText(item, messageItem.getConversationBody(), item.getUnreadCount() - 1);
                } else {
                    unreadCount = item.getUnreadCount() - 1;
                }

            }
        } else {
            if (isType3Chat) {
                notifyId = 93;
            } else {
                this.notifyId = 92;
            }
            updateUnreadSummary(item.getUnreadCount(), true);
        }

        if (unreadCount == 0) {
            // 未读数为零时取消通知
            NotificationCenter.getInstance().cancelNotification(notifyId);
            return;
        }

        if (content.equals(GlobalData.getApplication().getResources().getQuantityString(R.plurals.contacts_num, 0, 0, 0))) {
            return;
        }
        Intent notifyIntent = new Intent("mitalk.view");
        notifyIntent.setData(Uri.parse("mitalk://chat?"
                + "uuid=" + item.getTarget2()
                + "&toUserName=" + item.getTargetName2()
                + "&targetType=" + item.getTargetType()
                + "&atMsgSeq=" + item.getMinAtMesSeq()
                + "&unreadCount=" + item.getUnreadCount()
                + "&atUserId=" + item.getAtUserId()
                + "&toUserCount=" + item.displayInfo.getToUserCount()
                + "&chatType=" + item.getChatType()
                + "&groupId=" + item.getGroupId4()
                + "&fromGroupName=" + item.getGroupName4()));

        NotificationItem notificationItem = new NotificationItem.NotificationDataBuilder(notifyId, NotificationSource.from_chat_message)
                .setTitle(title)
                .setText(content)
                .setCount(unreadCount)
                .setIntent(GlobalData.getApplication(), notifyIntent)
                .build();
        notificationItem.setSticky(true);
        MyLog.verboseWithTag("ChatNotificationManager", "intent.getData: " + notifyIntent.getData());
        NotificationCenter.getInstance().showNotification(notificationItem);
    }


}
