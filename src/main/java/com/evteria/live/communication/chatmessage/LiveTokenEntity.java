package com.evteria.live.communication.chatmessage;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.status.OnlineStatusManager;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.ChatItemWithId;
import com.evteria.live.communication.chat.common.message.PushNotifyMessage;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.ChatThreadWithNewestMessage;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadDataManager;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadLocalDataStore;
import com.evteria.live.communication.notification.BunnyNotifyHelper;
import com.evteria.live.communication.notification.event.BunnyNotifyInsertEvent;
import com.evteria.live.communication.notification.manager.NotifyRepository;
import com.evteria.live.communication.notification.model.BunnyNotifyModel;
import com.xiaomi.channel.proto.MiTalkChatMessage.MessageStatus;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The processor's worker: a handler on its own thread that carries out the posted actions one at
 * a time. Messages are written to the message store and update their conversation; conversations
 * go to the thread cache, which tells the list and writes the thread store.
 */
class LiveTokenEntity extends Handler {

    private static final String TAG = "ChatMessageAndThreadProcessor";

    /**
     * Seqs from this value up are local placeholders of messages not yet sent.
     */
    private static final long LOCAL_SEQ_START = 2000000L;

    LiveTokenEntity(String name) {
        super(newLooper(name));
    }

    private static Looper newLooper(String name) {
        // restartHandler ends the old worker by interrupting its thread, which a looper would not
        // notice; the thread finishes the work already due and ends.
        HandlerThread thread = new HandlerThread(name) {
            @Override
            public void interrupt() {
                quitSafely();
                super.interrupt();
            }
        };
        thread.start();
        return thread.getLooper();
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            process(msg);
        } catch (Exception e) {
            MyLog.e(TAG, "action " + msg.what + " failed", e);
        }
    }

    @SuppressWarnings("unchecked")
    private void process(Message msg) {
        switch (msg.what) {
            case 105:
            case 131:
                applyThreadList((List<ChatThreadWithNewestMessage>) msg.obj);
                break;
            case 106:
            case 114:
            case 120:
            case 128:
            case 129:
            case 130:
            case 132:
                saveMessage((AbsChatMessageItem) msg.obj, false, false);
                break;
            case 126:
                for (AbsChatMessageItem item : (List<AbsChatMessageItem>) msg.obj) {
                    saveMessage(item, false, false);
                }
                break;
            case 115:
            case 119:
                applyEntity((InteractNotifyEntity) msg.obj);
                break;
            case 121:
                applyNotify((PushNotifyMessage) msg.obj);
                break;
            case 123:
                applyBunnyNotify((BunnyNotifyModel) msg.obj);
                break;
            case 125: {
                ChatItemWithId itemWithId = (ChatItemWithId) msg.obj;
                if (itemWithId.getId() > 0) {
                    itemWithId.getItem().setMsgSeq(itemWithId.getId());
                }
                // 3: sent (no longer pending, so it is not resent and its menu offers recall); set
                // together with the seq on this thread, which stores the item
                itemWithId.getItem().setMsgSendStatus(3);
                saveMessage(itemWithId.getItem(), false, false);
                break;
            }
            case 109:
            case 133:
            case 777:
                storeThread((ChatThreadItem) msg.obj);
                break;
            case 110:
                markRead((ChatThreadItem) msg.obj);
                break;
            case 111:
                clearMessages((ChatThreadItem) msg.obj);
                break;
            case 112:
                removeThread((ChatThreadItem) msg.obj);
                break;
            case 118:
                applySettingFlag((ChatMessageAndThreadProcessor.ChatThreadUpdateParams) msg.obj);
                break;
            case 122:
                applyNoDisturb((ChatMessageAndThreadProcessor.ChatThreadUpdateParams) msg.obj);
                break;
            default:
                MyLog.warn(TAG + " unhandled action " + msg.what);
                break;
        }
    }

    /**
     * Threads from the server's sync: their messages are stored, and each thread replaces the
     * cached one, keeping what only this device knows (draft, snap time).
     */
    private void applyThreadList(List<ChatThreadWithNewestMessage> threads) {
        if (threads == null) {
            return;
        }
        for (ChatThreadWithNewestMessage thread : threads) {
            List<AbsChatMessageItem> messages = thread.loadThreadInfo();
            if (messages != null && !messages.isEmpty()) {
                ChatMessageDBRepository.insertOrUpdateList(messages, false);
            }
            ChatThreadItem item = thread.toThreadItem();
            ChatThreadItem old = ChatThreadItemCache.getInstance().getItem(item.getTarget2(), item.getTargetType());
            if (old != null) {
                if (!TextUtils.isEmpty(old.getDraftText())) {
                    item.setDraftText(old.getDraftText());
                }
                if (old.getSnapTimeSetting() > 0) {
                    item.setSnapTimeSetting(old.getSnapTimeSetting());
                }
                item.setReplySeq(old.getReplySeq());
            }
            ChatThreadItemCache.getInstance().putItem(item);
        }
    }

    /**
     * type 1: pushed, sent or changed here; 2: synced; 3: older messages pulled; 4: a voice note
     * changed locally. Pushed and synced messages from others count as unread and notify, or go to
     * the open chat (ChatMessagePushEvent with the type) when they are its own.
     */
    private void applyEntity(InteractNotifyEntity entity) {
        if (entity == null || entity.messages == null) {
            return;
        }
        boolean incoming = entity.type == 1 || entity.type == 2;
        for (AbsChatMessageItem item : entity.messages) {
            saveMessage(item, incoming, incoming && !entity.muted);
            // the chat open on screen reads it at once (and counts it while scrolled up)
            ChatThreadItem thread = incoming ? ChatThreadItemCache.getInstance().getItemByMessage(item) : null;
            if (thread != null && isOpen(thread)) {
                EventBus.getDefault().post(new Events.ChatMessagePushEvent(item, entity.type));
            }
        }
    }

    /**
     * Stores the message and takes it into its conversation, creating the conversation when there
     * is none yet.
     */
    private void saveMessage(AbsChatMessageItem item, boolean countUnread, boolean notify) {
        if (item == null) {
            return;
        }
        String key = ChatThreadItemCache.CacheKey.getKeyFromMessage(item);
        if (TextUtils.isEmpty(key)) {
            // A notice kept in a thread of its own (e.g. a group notice, thread 104) names that
            // thread itself: it is stored there (e.g. how it was dealt with), no chat thread changes.
            if (item.getChatThreadBelongTo() != null) {
                ChatMessageDBRepository.insertOrUpdate(item, true);
            } else {
                MyLog.warn(TAG + " message without conversation, seq " + item.getMsgSeq());
            }
            return;
        }
        if (item.getChatThreadBelongTo() == null) {
            item.setChatThreadBelongTo(key);
        }
        ChatMessageDBRepository.insertOrUpdate(item, true);
        if (!item.isConversationVisible()) {
            return;
        }

        long myUid = UserAccountManager.getInstance().getUid();
        ChatThreadItem thread = ChatThreadItemCache.getInstance().getItemByMessage(item);
        if (thread == null) {
            long target = item.isGroupChat() || item.getFromUserId() == myUid ? item.getToUserId() : item.getFromUserId();
            thread = new ChatThreadItem.ChatThreadItemBuilder()
                    .setTarget(target)
                    .setTargetType(item.getMsgTargetType())
                    .setChatType(item.getChatType())
                    .setGroupName(item.getGroupName2())
                    .setGroupId(item.getGroupId2())
                    .build(UserAccountManager.getInstance().getUuidAsLong());
            if (!item.isGroupChat() && item.getFromUserId() != myUid) {
                thread.setTargetName(item.getFromNickName());
            }
        }

        boolean isNew = item.getMsgSeq() > thread.getLastMsgSeq();
        if (isNew || item.getMsgSeq() == thread.getLastMsgSeq()) {
            thread.onGroupInfoUpdated(item);
        }
        if (item.getMsgSeq() < LOCAL_SEQ_START && item.getMsgSeq() > thread.getLocalMaxSeq()) {
            thread.setLocalMaxSeq(item.getMsgSeq());
        }

        boolean unread = countUnread && isNew && item.getFromUserId() != myUid && !item.isDeletedOrRecalled()
                && !isOpen(thread);
        if (unread) {
            thread.setUnreadCount(thread.getUnreadCount() + 1);
        }
        ChatThreadItemCache.getInstance().putItem(thread);
        if (unread && notify && thread.getNoDisturbType() == 0 && item.isNotifiableType()) {
            ChatNotificationManager.getInstance().showNotification(thread);
        }
    }

    /**
     * Whether the conversation is the one open on screen.
     */
    private static boolean isOpen(ChatThreadItem thread) {
        ChatMessageAndThreadProcessor processor = ChatMessageAndThreadProcessor.getInstance();
        return processor.threadId == thread.getTarget2() && processor.threadType == thread.getTargetType();
    }

    private void storeThread(ChatThreadItem item) {
        if (item == null) {
            return;
        }
        item.setHasChange(true, "posted");
        ChatThreadItemCache.getInstance().putItem(item);
    }

    private void markRead(ChatThreadItem item) {
        if (item == null) {
            return;
        }
        item.setUnreadCount(0);
        item.setMinAtMesSeq(0);
        item.setAtUserId(0);
        storeThread(item);
    }

    private void clearMessages(ChatThreadItem item) {
        if (item == null) {
            return;
        }
        ChatMessageDBRepository.deleteAllMessagesOfChatThread(item);
        EventBus.getDefault().post(new ChatThreadEvents.IdTypeEvent(item.getTarget2(), item.getTargetType()));
        if (ChatThreadItemCache.getInstance().getItem(item.getTarget2(), item.getTargetType()) != null) {
            item.setContent("");
            item.setUnreadCount(0);
            storeThread(item);
        }
    }

    private void removeThread(ChatThreadItem item) {
        if (item == null) {
            return;
        }
        ChatThreadItemCache.getInstance().removeItemAndNotify(item, true);
        ChatThreadLocalDataStore.deleteChatThread(item, false);
    }

    /**
     * Sets or clears a thread setting flag (2: pinned to the top).
     */
    private void applySettingFlag(ChatMessageAndThreadProcessor.ChatThreadUpdateParams params) {
        ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(params.threadId, params.threadType);
        if (item == null) {
            MyLog.warn(TAG + " setting of unknown thread " + params.threadId);
            return;
        }
        if (params.enabled) {
            item.addThreadSettingFlag(params.count);
        } else {
            item.removeThreadSettingFlag(params.count);
        }
        storeThread(item);
    }

    /**
     * Turns do-not-disturb of the given kind on, or off.
     */
    private void applyNoDisturb(ChatMessageAndThreadProcessor.ChatThreadUpdateParams params) {
        ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(params.threadId, params.threadType);
        if (item == null) {
            MyLog.warn(TAG + " no-disturb of unknown thread " + params.threadId);
            return;
        }
        item.setNoDisturbType(params.enabled ? params.count : 0);
        storeThread(item);
    }

    private void applyBunnyNotify(BunnyNotifyModel model) {
        NotifyRepository.getInstance().saveNotify(model);
        ChatThreadItem item = BunnyNotifyHelper.onBunnyNotify(model);
        item.setHasChange(true, "bunny notify");
        ChatThreadItemCache.getInstance().putItem(item);
        EventBus.getDefault().post(new BunnyNotifyInsertEvent());
    }

    /**
     * Server notices about chats: new messages to sync, read receipts and recalls; and the account's
     * other clients going on- or offline.
     */
    private void applyNotify(PushNotifyMessage notify) {
        long myUid = UserAccountManager.getInstance().getUid();
        switch (notify.notifyType) {
            case 1:
                ChatThreadDataManager.getInstance().syncSingleChatThread();
                break;
            case 2:
                ChatThreadDataManager.getInstance().syncGroupThreads();
                break;
            case 10: {
                boolean readByMe = notify.from == myUid;
                ChatThreadItem thread = ChatThreadItemCache.getInstance().getItem(readByMe ? notify.to : notify.from, 1);
                if (thread == null) {
                    return;
                }
                if (readByMe) {
                    thread.setUnreadCount(0);
                } else {
                    thread.setPeerReadSeq(notify.seq);
                    // own message already read by the peer
                    if (thread.getLastMsgFromId() == myUid && thread.getLastMsgSeq() <= notify.seq) {
                        thread.setLastMsgSendStatus(5);
                    }
                }
                storeThread(thread);
                break;
            }
            case 6:
            case 7: {
                long target = notify.msgTargetType == 2 || notify.from == myUid ? notify.to : notify.from;
                String key = ChatThreadItemCache.CacheKey.buildKey(target, notify.msgTargetType);
                AbsChatMessageItem message = ChatMessageDBRepository.getThreadMessageBySeq(key, notify.seq);
                if (message == null) {
                    return;
                }
                message.setMsgStatus(notify.notifyType == 6 ? MessageStatus.CHAT_RECALL.getValue() : notify.msgStatus);
                message.setRecallLocalTime(System.currentTimeMillis());
                saveMessage(message, false, false);
                break;
            }
            case 16:
                // one of the account's clients (a computer) went on- or offline
                OnlineStatusManager.onStatusNotify(notify.getNotifyBody());
                break;
            default:
                MyLog.d(TAG + " notify " + notify.notifyType + " not handled here");
                break;
        }
    }
}
