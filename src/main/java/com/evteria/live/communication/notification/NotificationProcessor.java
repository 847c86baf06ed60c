package com.evteria.live.communication.notification;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.GroupNotifyMessageItem;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.SecretaryChatThreadItem;
import com.evteria.live.communication.notification.manager.DiscussNotifyStore;
import com.evteria.live.communication.notification.manager.FollowNotificationRepository;
import com.evteria.live.communication.notification.manager.InteractNotifyRepository;
import com.evteria.live.communication.notification.manager.SysNotificationManager;
import com.evteria.live.communication.notification.model.BunnyNotifyModel;
import com.evteria.live.proto.Notification.EncryptRabbitNotification;
import com.evteria.live.proto.Notification.GroupExt;
import com.evteria.live.proto.Notification.MiliaoNotification;
import com.evteria.live.proto.Notification.MiliaoNotificationType;
import com.evteria.live.proto.Notification.SystemNotification;
import com.evteria.live.proto.Notification.SystemSubType;
import com.mi.live.data.model.GroupBuildResult;
import com.xiaomi.channel.proto.FaceToFace.BuildGroupRsp;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.Collections;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Takes notices from the server (pushed or synced) into the notice inbox: each kind is stored
 * where its screen reads it, its unread count grows, and the threads of the chat list that show
 * notices (103 new friends, 104 group notices, 105 bunny notices) are updated; nearby greetings go
 * to NearbyGreetManager (thread 106).
 */
public class NotificationProcessor {

    private static final String TAG = "NotificationProcessor";

    /**
     * Posted after a notice of the given notify type arrived or was read.
     */
    public static class NotificationEvent {
        public int type;

        public NotificationEvent(int type) {
            this.type = type;
        }
    }

    private static class InstanceHolder {
        private static final NotificationProcessor INSTANCE = new NotificationProcessor();
    }

    public static NotificationProcessor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private NotificationProcessor() {
    }

    public void processNotification(MiliaoNotification notification) {
        if (notification == null || notification.getType() == null) {
            MyLog.warnWithTag(TAG, "processNotification without type");
            return;
        }
        int type = notification.getType();
        if (type == NotificationCloud.systemType) {
            SystemNotification sysNtf = parseSystem(notification);
            if (sysNtf != null && sysNtf.getType() != null
                    && (sysNtf.getType() == SystemSubType.GROUP_NORMAL.getValue() || sysNtf.getType() == SystemSubType.GROUP_MGR.getValue())) {
                processGroupNotify(notification.getId(), sysNtf, notification.getTs());
            } else {
                SysNotificationManager.insertNotification(notification);
                addUnread(type);
            }
        } else if (type == NotificationCloud.interactiveType) {
            InteractNotifyRepository.insertNotifyItem(notification);
            addUnread(type);
        } else if (type == NotificationCloud.followType) {
            FollowNotificationRepository.insertNotifications(Collections.singletonList(notification));
            addUnread(type);
        } else if (type == NotificationCloud.discussType) {
            DiscussNotifyStore.insertNotify(notification);
            addUnread(type);
        } else if (type == NotificationCloud.encryptRabbitType) {
            processRabbitPush(notification);
        } else if (type == MiliaoNotificationType.MAKE_FRIENDS.getValue()) {
            processAddFriendsPush(notification);
        } else if (type == MiliaoNotificationType.TYPE_NEARBY_GREET.getValue()) {
            NearbyGreetManager.getInstance().addGreet(notification);
        } else if (type == MiliaoNotificationType.TYPE_FACE_TO_FACE.getValue()) {
            processFaceToFacePush(notification);
            return;
        } else {
            MyLog.warnWithTag(TAG, "notification type " + type + " not handled");
            return;
        }
        EventBus.getDefault().post(new NotificationEvent(type));
    }

    /**
     * A friend request: stored with the new followers and counted on the new-friends thread.
     */
    public void processAddFriendsPush(MiliaoNotification notification) {
        FollowNotificationRepository.insertMLAddFriendsNotification(notification);
        ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(103L, 103);
        if (item == null) {
            item = new SecretaryChatThreadItem();
            if (FriendsTopPrefs.isWantToBeFriendsTop()) {
                item.addThreadSettingFlag(2L);
            }
        }
        item.setSendTime(notification.getTs() == null ? System.currentTimeMillis() : notification.getTs());
        item.setUnreadCount(item.getUnreadCount() + 1);
        ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(item);
    }

    /**
     * Someone came into or left the face-to-face room this account is in: handed to the room's
     * screen (GroupBuildResult), nothing is stored.
     */
    public void processFaceToFacePush(MiliaoNotification notification) {
        try {
            EventBus.getDefault().post(new GroupBuildResult(BuildGroupRsp.ADAPTER.decode(notification.getContent().toByteArray())));
        } catch (IOException e) {
            MyLog.e(TAG, "face to face notify unreadable", e);
        }
    }

    /**
     * A group notice: kept as a message of the group notice thread (104).
     */
    public void processGroupNotify(String id, SystemNotification systemNotification, Long ts) {
        try {
            GroupExt groupExt = GroupExt.parseFrom(systemNotification.getExt().toByteArray());
            GroupNotifyMessageItem item = new GroupNotifyMessageItem();
            item.serialFromSystemNotification(id, groupExt, systemNotification);
            long time = ts == null ? System.currentTimeMillis() : ts;
            item.setMsgSeq(time);
            item.setMsgId(time);
            item.setChatThreadBelongTo(ChatThreadItemCache.CacheKey.buildKey(104L, 104));
            ChatMessageDBRepository.insertOrUpdate(item, true);
            ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(FriendRequestNotifier.onGroupNotify(item));
        } catch (IOException e) {
            MyLog.e(TAG, "group notify " + id + " unreadable", e);
        }
    }

    /**
     * A bunny notice: handed to the processor, which stores it and updates its thread (105).
     */
    public void processRabbitPush(MiliaoNotification notification) {
        try {
            EncryptRabbitNotification rabbit = EncryptRabbitNotification.parseFrom(notification.getContent().toByteArray());
            BunnyNotifyModel model = new BunnyNotifyModel();
            model.fillFromRabbit(rabbit, notification.getTs() == null ? System.currentTimeMillis() : notification.getTs());
            ChatMessageAndThreadProcessor.getInstance().postNotificationEvent(model);
        } catch (IOException e) {
            MyLog.e(TAG, "rabbit notify unreadable", e);
        }
    }

    /**
     * Tells the server in the background that notices of the type up to ts were read.
     */
    public void ackNotifyAsync(int type, long ts) {
        Observable.fromCallable(() -> {
            NotificationCloud.ackNotification(3, type, ts);
            return true;
        }).subscribeOn(Schedulers.io()).subscribe(result -> EventBus.getDefault().post(new NotificationEvent(type)),
                throwable -> MyLog.e(TAG, "ack failed", throwable));
    }

    /**
     * Marks every group notice read on the server.
     */
    public void ackSysFromStart() {
        ackNotifyAsync(NotificationCloud.systemType, 0);
    }

    private static void addUnread(int type) {
        UnreadCountManager.setUnreadCount(type, UnreadCountManager.getUnreadCount(type) + 1);
    }

    private static SystemNotification parseSystem(MiliaoNotification notification) {
        try {
            return SystemNotification.parseFrom(notification.getContent().toByteArray());
        } catch (IOException e) {
            MyLog.e(TAG, "system notify unreadable", e);
            return null;
        }
    }
}
