/*
 * Wraps the chat server's single-chat and group-chat remote calls as static blocking methods that
 * build a protobuf request, hand it to ProtoRequestSender with a method name, and turn the reply
 * into app-level results. Sync and pull-old calls convert each returned ChatMessage or
 * GroupMessage into an AbsChatMessageItem through ChatMessageItemFactory, dropping entries the
 * factory cannot create, and some of them consult ChatMessageDBRepository to keep locally stored
 * recall times. Send calls read fields from an AbsChatMessageItem and encode its type-specific
 * payload through getMsgExtForType, plus secret-chat settings through getChatExtInfo for single
 * chats only. Delete, recall, read-receipt and composing calls return true only when a reply
 * arrives with ret 0. Changes are also posted on the default EventBus: the peer's read sequence
 * after a single-chat sync, and a GroupStatusEvent when a group recall, sync or pull-old call
 * answers ret 6104.
 */
package com.evteria.live.communication.chat.common.api;

import android.text.TextUtils;
import android.util.Pair;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.AnimeSmileyMessageItem;
import com.evteria.live.communication.chat.common.message.AtMessageItem;
import com.evteria.live.communication.chat.common.message.AudioChatMessageItem;
import com.evteria.live.communication.chat.common.message.ChatMessageItemFactory;
import com.evteria.live.communication.chat.common.message.CustomSmileyChatMessageItem;
import com.evteria.live.communication.chat.common.message.FileChatMessageItem;
import com.evteria.live.communication.chat.common.message.GroupCardMessageItem;
import com.evteria.live.communication.chat.common.message.ImageMessageItem;
import com.evteria.live.communication.chat.common.message.LocationMessageItem;
import com.evteria.live.communication.chat.common.message.ShareChatMessageItem;
import com.evteria.live.communication.chat.common.message.PlainChatMessageItem;
import com.evteria.live.communication.chat.common.message.UserCardChatMessageItem;
import com.evteria.live.communication.chat.common.message.VideoChatMessageItem;
import com.evteria.live.communication.chat.common.message.VoipAudioChatMessageItem;
import com.evteria.live.communication.chat.common.message.ContactCardMessageItem;
import com.evteria.live.communication.chat.common.message.QuickGameMessageItem;
import com.evteria.live.communication.chat.common.message.RedPacketMessageItem;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.proto.MiTalkChatMessage.AtMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.AudioMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatGroupInfo;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ContactCard;
import com.xiaomi.channel.proto.MiTalkChatMessage.CustomSmileyMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.DeleteChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.DeleteChatMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.DeleteGroupMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.DeleteGroupMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.FileMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupCard;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ImageMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.LocationMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.PullOldChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.PullOldChatMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.PullOldGroupMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.PullOldGroupMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.RecallChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.RecallChatMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.RecallGroupMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.RecallGroupMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.RedPacketMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.RefChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.RefGroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.SecretChatExtInfo;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendChatMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendChatReadMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendChatReadMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendComposingMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendComposingMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendGroupMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendGroupMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendGroupReadMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendGroupReadMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.ShareMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.SmileyMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncGroupMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncGroupMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.UserCardMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.VideoMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.VoipStateMessage;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;

public class ChatMessageApi {

    /**
     * Fetches single-chat messages up to maxSeq between uid and the peer to, and returns null when
     * the reply is missing or ret is non-zero, so callers must tell null (failure) apart from an
     * empty list (nothing new). chatType 3 is sent on the wire as 5 and every other value as 1,
     * the same mapping the other single-chat calls here use. A limit of zero or less leaves the
     * limit field unset.
     */
    public static List<AbsChatMessageItem> syncSingleChat(long uid, long to, int limit, long maxSeq, int chatType) {
        SyncChatMessageRequest.Builder syncSingleChatRequest = new SyncChatMessageRequest.Builder().setMaxSeq(maxSeq).setUid(uid)
                .setChatType(chatType == 3 ? 5 : 1)
                .setPeer(to);
        if (limit > 0) {
            syncSingleChatRequest.setLimit(limit);
        }
        SyncChatMessageRequest syncChatMessageRequest = syncSingleChatRequest.build();
        MyLog.verbose("ChatMessageApisync single chat message sync request : " + syncChatMessageRequest.toString());

        SyncChatMessageResponse syncChatMessageResponse = ProtoRequestSender.send(syncChatMessageRequest, "miliaov2.chat.syncMsg", SyncChatMessageResponse.ADAPTER);
        MyLog.verbose("ChatMessageApi sync single chat message  response == " + " " + syncChatMessageResponse);

        // Only ret 0 counts as success; any other code falls through to the null return without
        // logging a reason.
        if (syncChatMessageResponse != null && syncChatMessageResponse.getRet() == 0) {

            List<ChatMessage> chatMessages = syncChatMessageResponse.getChatMessageList();
            List<AbsChatMessageItem> chatMessageItems = new ArrayList<>();

            // The peer's read sequence is used twice below: it is posted as an event for the
            // thread (to, readSeq, chatType) before any message is converted, and every item at or
            // under it gets send status 5.
            long readSeq = syncChatMessageResponse.getPeerReadSeq();

            EventBus.getDefault().post(new Events.LongLongIntEvent(to, readSeq, chatType));

            // The own uid is read once per sync and used only by the secret-chat filter further
            // down.
            long myUid = UserAccountManager.getInstance().getUid();

            for (int i = 0; i < chatMessages.size(); i++) {
                ChatMessage chatMessage = chatMessages.get(i);

                if (chatMessage != null) {
                    // Null list entries and message types the factory cannot create (it returns
                    // null) are skipped silently.
                    AbsChatMessageItem chatMessageItem = ChatMessageItemFactory.create(chatMessage.getMsgType());
                    if (chatMessageItem != null) {
                        chatMessageItem.fromChatMessageDao(chatMessage);
                        // Example: with readSeq 10, items with seq 8 or 10 get status 5, while an
                        // item with seq 11 keeps the status fromChatMessageDao gave it.
                        if (chatMessageItem.getMsgSeq() <= readSeq) {
                            chatMessageItem.setMsgSendStatus(5);
                        }

                        // For a recalled message, the stored item with the same thread key and seq
                        // is looked up, and its recall time, when positive, replaces the decoded
                        // one, so a re-sync keeps the locally recorded recall time.
                        if (chatMessageItem.isRecallStatus()) {
                            AbsChatMessageItem localMessage = ChatMessageDBRepository.getThreadMessageBySeq(ChatThreadItemCache.CacheKey.getKeyFromMessage
                                    (chatMessageItem), chatMessageItem.getMsgSeq());
                            if (localMessage != null && localMessage.getRecallLocalTime() > 0) {
                                chatMessageItem.setRecallLocalTime(localMessage.getRecallLocalTime());
                            }
                        }


                        // 秘聊中只保留对方发送且未撤回的消息
                        if ((!chatMessageItem.isSecretChat())
                                || (chatMessageItem.isSecretChat() && chatMessageItem.getFromUserId() != myUid && !chatMessageItem.isRecallStatus())) {
                            // Example of the filter above: in a secret chat a message sent by
                            // myUid is dropped, a recalled message from the peer is dropped, and
                            // an unrecalled message from the peer is kept; outside secret chat
                            // every converted item is kept.
                            chatMessageItems.add(chatMessageItem);
                        }
                    }
                }
            }
            MyLog.verbose("ChatMessageApi sync  single result ==  " + chatMessageItems);
            return chatMessageItems;
        }
        return null;
    }

    /**
     * 从服务端同步聊天记录接口
     */
    public static List<AbsChatMessageItem> pullOldSingleChat(long uid, long peer, long seq, int limit, int chatType) {
        // Returns older single-chat messages starting at seq. Unlike syncSingleChat it never
        // returns null, giving an empty list when the reply is missing or ret is non-zero, and it
        // applies neither the secret-chat filter nor the recall-time lookup.
        List<AbsChatMessageItem> absChatMessageItems = new ArrayList<>();
        PullOldChatMessageRequest.Builder pullOldChatMessage = new PullOldChatMessageRequest.Builder().setUid(uid).setPeer(peer)
                .setStartSeq(seq).setChatType(chatType == 3 ? 5 : 1);
        if (limit > 0) {
            pullOldChatMessage.setLimit(limit);
        }
        PullOldChatMessageRequest request = pullOldChatMessage.build();
        MyLog.verbose("ChatMessageApi  pull old message " + request);
        PullOldChatMessageResponse response = ProtoRequestSender.send(request, "miliaov2.chat.pullOld", PullOldChatMessageResponse.ADAPTER);
        if (response != null && response.getRet() == 0) {
            MyLog.verbose("ChatMessageApi pull old messages ：  " + response.getChatMessageList().size());
            List<ChatMessage> chatMessages = response.getChatMessageList();
            // Items at or below the peer's read sequence are marked with send status 5 as in
            // syncSingleChat, but no read-sequence event is posted here.
            long readSeq = response.getPeerReadSeq();
            for (int i = 0; i < chatMessages.size(); ++i) {
                ChatMessage chatMessagePb = chatMessages.get(i);
                if (chatMessagePb != null) {
                    AbsChatMessageItem messageItem = ChatMessageItemFactory.create(chatMessagePb.getMsgType());
                    if (messageItem != null) {
                        messageItem.fromChatMessageDao(chatMessagePb);
                        if (messageItem.getMsgSeq() <= readSeq) {
                            messageItem.setMsgSendStatus(5);
                        }
                        absChatMessageItems.add(messageItem);
                    }
                }
            }
        }
        MyLog.verbose("ChatMessageApi single pull old  result ==  " + absChatMessageItems);
        return absChatMessageItems;
    }

    /**
     * 删除自己的单聊消息
     */
    public static boolean deleteSingleChat(long toUserId, long delSeq, int chatType) {
        // The logged-in uid fills both the uid and deleter fields, and the current time in
        // milliseconds is sent as the cid; chatType maps 3 to 5 and others to 1.
        long myUid = UserInfoManager2.getInstance().getUid();
        DeleteChatMessageRequest request = new DeleteChatMessageRequest.Builder().setUid(myUid).setPeer(toUserId)
                .setSeq(delSeq).setChatType(chatType == 3 ? 5 : 1)
                .setCid(System.currentTimeMillis())
                .setDeleter(myUid).build();
        DeleteChatMessageResponse response = ProtoRequestSender.send(request, "miliaov2.chat.deleteMsg",
                DeleteChatMessageResponse.ADAPTER);

        // A missing reply and a non-zero ret both return false; they are told apart only in the
        // log.
        if (response == null) {
            MyLog.warn("ChatMessageApi delete single chat message response == null");
            return false;
        }

        MyLog.verbose("ChatMessageApi delete single chat message response : " + response);
        if (response.getRet() == 0) {
            return true;
        } else {
            MyLog.warn("ChatMessageApi delete single chat message response.getRet() != 0, is : " + response.getRet());
        }
        return false;
    }

    /**
     * 删除自己的群聊消息
     */
    public static boolean deleteGroupChat(long groupId, long delSeq) {
        // Group counterpart of deleteSingleChat: no chat type is sent, the sequence goes in delSeq
        // and the logged-in uid in uuid; the result rules are the same.
        long myUid = UserInfoManager2.getInstance().getUid();
        DeleteGroupMessageRequest request = new DeleteGroupMessageRequest.Builder().setDelSeq(delSeq)
                .setGroupId(groupId)
                .setCid(System.currentTimeMillis())
                .setUuid(myUid).build();
        DeleteGroupMessageResponse response = ProtoRequestSender.send(request, "miliaov2.group.deleteMsg",
                DeleteGroupMessageResponse.ADAPTER);

        if (response == null) {
            MyLog.warn("ChatMessageApi delete group chat message response == null");
            return false;
        }

        MyLog.verbose("ChatMessageApi delete group chat message response : " + response);
        if (response.getRet() == 0) {
            return true;
        } else {
            MyLog.warn("ChatMessageApi delete group chat message response.getRet() != 0, is : " + response.getRet());
        }
        return false;
    }

    /**
     * 撤回单聊的消息
     */
    public static boolean recallSingleChat(long myUid, long uid2, long seq, int chatType) {
        // myUid is sent as the owning uid, while the recaller field always takes the logged-in uid
        // from UserInfoManager2 rather than the myUid argument.
        int type = chatType == 3 ? 5 : 1;

        RecallChatMessageRequest request = new RecallChatMessageRequest.Builder()
                .setUid(myUid).setPeer(uid2).setSeq(seq).setChatType(type).
                        setRecaller(UserInfoManager2.getInstance().getUid())
                .setCid(System.currentTimeMillis())
                .build();

        MyLog.verbose("ChatMessageApi recall single chat message requeset : " + request.toString());

        RecallChatMessageResponse response = ProtoRequestSender.send
                (request, "miliaov2.chat.recallMsg", RecallChatMessageResponse.ADAPTER);

        if (response == null) {
            MyLog.warn("ChatMessageApi recall single chat message response == null");
            return false;
        }

        MyLog.verbose("ChatMessageApi recall single chat message response : " + response);
        if (response.getRet() == 0) {
            return true;
        } else {
            MyLog.warn("ChatMessageApi recall single chat message response.getRet() != 0, is : " + response.getRet());
        }

        return false;
    }

    /**
     * 发送单聊已读回执
     */
    public static boolean sendSingleReadReceipt(long uuid, long to, long readSeq, int chatType) {
        // Reports readSeq as the read position in the thread with to; true only for a reply with
        // ret 0, and failures are not logged.
        int type = chatType == 3 ? 5 : 1;
        SendChatReadMessageRequest request = new SendChatReadMessageRequest.Builder()
                .setUid(uuid)
                .setPeer(to)
                .setChatType(type)
                .setReadSeq(readSeq).build();
        SendChatReadMessageResponse response = ProtoRequestSender.send
                (request, "miliaov2.chat.readMsg", SendChatReadMessageResponse.ADAPTER);

        if (response != null && response.getRet() == 0) {
            return true;
        }
        return false;
    }

    /***
     * 发送单聊消息，超时时间3.5秒
     */
    public static SendChatMessageResponse sendSingleChat(AbsChatMessageItem chatMessageItem) {
        // The item's msgId becomes the request cid and isLocal() sets the resend flag, so both
        // come straight from the item's own state.
        SendChatMessageRequest.Builder requestBuilder = new SendChatMessageRequest.Builder();
        requestBuilder.setFrom(chatMessageItem.getFromUserId())
                .setTo(chatMessageItem.getToUserId())
                .setMsgType(chatMessageItem.getMsgType())
                .setCid(chatMessageItem.getMsgId())
                .setResend(chatMessageItem.isLocal())
                .setRefMsg(chatMessageItem.getRefMsg())
                .setChatType(chatMessageItem.getChatType());
        // A ChatGroupInfo is attached to every single-chat request, filled from the item's group
        // name and group id getters whatever they return.
        ChatGroupInfo chatGroupInfo = new ChatGroupInfo.Builder()
                .setGroupName(chatMessageItem.getGroupName2())
                .setGroupId(chatMessageItem.getGroupId2()).build();
        requestBuilder.setChatGroup(chatGroupInfo);
        // A null or empty body leaves msgBody unset; the typed payload travels separately in
        // msgExt.
        if (!TextUtils.isEmpty(chatMessageItem.getBody())) {
            requestBuilder.setMsgBody(chatMessageItem.getBody());
        }
        // Both ext helpers return null when there is nothing to encode, for example plain text or
        // a non-secret chat, and the matching field is then left unset.
        ByteString msgExt = getMsgExtForType(chatMessageItem);
        if (msgExt != null) {
            requestBuilder.setMsgExt(msgExt);
        }
        ByteString chatExt = getChatExtInfo(chatMessageItem);
        if (chatExt != null) {
            requestBuilder.setChatExt(chatExt);
        }
        SendChatMessageRequest request = requestBuilder.build();
        MyLog.debugWithTag("ChatMessageApi", " post a chat message request == " + request.toString());
        // The send is counted before the call, so every attempt is recorded whether or not a reply
        // arrives.
        ProtoRequestSender.recordEvent("", "send_single_message");
        // Unlike the other calls here, this one goes through sendWithTimeout with a 3500 ms limit.
        SendChatMessageResponse response = ProtoRequestSender.sendWithTimeout(request, "miliaov2.chat.sendMsg",
                SendChatMessageResponse.ADAPTER, 3500);
        MyLog.debugWithTag("ChatMessageApi", " post a chat message response == " + response);
        // No answer is returned as null, which the sender tries again.
        if (response == null) {
            return null;
        }
        // A received reply is reported with code 0 when ret is 0 and code 1 otherwise, with the
        // server ret attached; the response is returned in both cases so the caller can inspect
        // ret itself.
        if (response.getRet() == 0) {
            ProtoRequestSender.reportResult(0, "miliaov2.chat.sendMsg", response.getRet());
        } else {
            ProtoRequestSender.reportResult(1, "miliaov2.chat.sendMsg", response.getRet());
        }
        return response;
    }

    /**
     * 撤回群聊的消息提示
     */
    public static boolean recallGroupChat(long from, long groupId, long delSeq) {
        // Always uses the miliaov2 group method; see recallGroupChatRouted.
        return recallGroupChatRouted(from, groupId, delSeq, false);
    }

    /**
     * isRouteType true sends to duoliao.group.recallMsg and false to miliaov2.group.recallMsg with
     * the same request body. from is passed as given, while recaller is always the logged-in uid
     * and cid the current time in milliseconds.
     */
    public static boolean recallGroupChatRouted(long from, long groupId, long delSeq, boolean isRouteType) {
        RecallGroupMessageRequest request = new RecallGroupMessageRequest.Builder().setFrom(from)
                .setGroupId(groupId)
                .setCid(System.currentTimeMillis())
                .setRecaller(UserInfoManager2.getInstance().getUid())
                .setDelSeq(delSeq).build();

        MyLog.verbose("ChatMessageApi recall group chat message requeset : " + request.toString());
        RecallGroupMessageResponse response = ProtoRequestSender.send
                (request,
                        isRouteType ? "duoliao.group.recallMsg" : "miliaov2.group.recallMsg",
                        RecallGroupMessageResponse.ADAPTER);
        if (response == null) {
            MyLog.warnWithTag("ChatMessageApi", "recall group chat message failed, response == null");
            return false;
        }

        if (response.getRet() != 0) {
            MyLog.warnWithTag("ChatMessageApi", "recall group chat message failed, response.getRet() != 0, is " + response
                    .getRet());

            // Besides returning false, ret 6104 posts a GroupStatusEvent for groupId on the
            // default EventBus; other non-zero codes only log.
            if (response.getRet() == 6104) {
                EventBus.getDefault().post(new Events.GroupStatusEvent(groupId));
            }

            return false;
        }
        return true;
    }

    /**
     * 群聊的同步
     */
    public static Pair<List<AbsChatMessageItem>, List<AbsChatMessageItem>> syncGroupChat(long from, long groupId, int limit, long maxSeq) {
        // Always uses the miliaov2 group sync method; see syncGroupChatRouted.
        return syncGroupChatRouted(from, groupId, limit, maxSeq, false);
    }

    /**
     * Returns a Pair whose first list holds regular group messages and whose second holds recalled
     * ones, or null on a missing reply, on ret 6104 (after posting GroupStatusEvent) or on any
     * other non-zero ret. Example: a reply with three messages, one of unknown type, plus one
     * recall gives lists of size 2 and 1.
     */
    public static Pair<List<AbsChatMessageItem>, List<AbsChatMessageItem>> syncGroupChatRouted(long from, long groupId, int
            limit, long maxSeq, boolean isRouteType) {
        SyncGroupMessageRequest.Builder builder = new SyncGroupMessageRequest.Builder().setMaxSeq(maxSeq)
                .setFrom(from).setGroupId(groupId);

        if (limit > 0) {
            builder.setLimit(limit);
        }
        builder.setCid(System.currentTimeMillis());

        SyncGroupMessageRequest request = builder.build();
        MyLog.verbose("ChatMessageApi group sync message request : " + request.toString());
        SyncGroupMessageResponse syncGroupMessageResponse = ProtoRequestSender.send
                (request,
                        isRouteType ? "duoliao.group.syncMsg" : "miliaov2.group.syncMsg",
                        SyncGroupMessageResponse.ADAPTER);

        MyLog.debugWithTag("ChatMessageApi", "group sync message response：" + syncGroupMessageResponse);
        if (syncGroupMessageResponse == null) {
            MyLog.warn("ChatMessageApi group sync message response == null");
            return null;
        }

        // 6104 is checked before the success test so the status event is posted even though the
        // method then returns null.
        if (syncGroupMessageResponse.getRet() == 6104) {
            EventBus.getDefault().post(new Events.GroupStatusEvent(groupId));
            return null;
        }

        if (syncGroupMessageResponse.getRet() == 0) {
            // Null entries are skipped silently, while entries whose type the factory cannot
            // create log a warning and are skipped.
            List<GroupMessage> groupMessages = syncGroupMessageResponse.getGroupMessageList();
            List<AbsChatMessageItem> chatMessageItems = new ArrayList<>();

            for (int i = 0; i < groupMessages.size(); ++i) {
                GroupMessage groupMessage = groupMessages.get(i);
                if (groupMessage != null) {
                    AbsChatMessageItem chatMessage = ChatMessageItemFactory.create(groupMessage.getMsgType());
                    if (chatMessage != null) {
                        // Group messages decode with fromGroupMessagePb instead of
                        // fromChatMessageDao, and no read-status marking or secret-chat filter is
                        // applied on this path.
                        chatMessage.fromGroupMessagePb(groupMessage);
                        chatMessageItems.add(chatMessage);
                    } else {
                        MyLog.warn("ChatMessageApi group sync message item == null");
                    }
                }
            }

            // Recalled messages come in a separate list; they are converted the same way and then
            // take any positive stored recall time, as in the single-chat sync.
            List<GroupMessage> recallMessages = syncGroupMessageResponse.getRecallMessageList();
            List<AbsChatMessageItem> recallChatMessageItems = new ArrayList<>();

            for (int i = 0; i < recallMessages.size(); ++i) {
                GroupMessage groupMessage = recallMessages.get(i);
                if (groupMessage != null) {
                    AbsChatMessageItem chatMessage = ChatMessageItemFactory.create(groupMessage.getMsgType());
                    if (chatMessage != null) {
                        chatMessage.fromGroupMessagePb(groupMessage);

                        // 本地已存有撤回时间时沿用该时间
                        AbsChatMessageItem messageItem = ChatMessageDBRepository.getThreadMessageBySeq(ChatThreadItemCache.CacheKey.getKeyFromMessage
                                (chatMessage), chatMessage.getMsgSeq());
                        if (messageItem != null && messageItem.getRecallLocalTime() > 0) {
                            chatMessage.setRecallLocalTime(messageItem.getRecallLocalTime());
                        }

                        recallChatMessageItems.add(chatMessage);
                    } else {
                        MyLog.warn("ChatMessageApi group sync message item == null");
                    }
                }
            }

            return new Pair<>(chatMessageItems, recallChatMessageItems);
        }
        return null;
    }

    /**
     * Always uses the miliaov2 group pull method; see pullOldGroupChatRouted.
     */
    public static List<AbsChatMessageItem> pullOldGroupChat(long from, long groupId, long seq, int limit) {
        return pullOldGroupChatRouted(from, groupId, seq, limit, false);
    }

    public static List<AbsChatMessageItem> pullOldGroupChatRouted(long from, long groupId, long seq, int limit,
                                                                  boolean isRouteType) {
        // Never returns null: the list stays empty on a missing reply, on ret 6104 (which also
        // posts GroupStatusEvent) or on any other non-zero ret. isRouteType picks the duoliao or
        // miliaov2 pullOld method.
        List<AbsChatMessageItem> absChatMessageItems = new ArrayList<>();
        PullOldGroupMessageRequest.Builder pullOldGroupMessages = new PullOldGroupMessageRequest.Builder()
                .setFrom(from).setGroupId(groupId).setStartSeq(seq);
        if (limit > 0) {
            pullOldGroupMessages.setLimit(limit);
        }
        PullOldGroupMessageRequest pullOldGroupMessageRequest = pullOldGroupMessages.build();
        MyLog.debugWithTag("ChatMessageApi", "groupPullOldMessage request=" + pullOldGroupMessageRequest.toString());
        PullOldGroupMessageResponse pullOldGroupMessageResponse = ProtoRequestSender.send
                (pullOldGroupMessageRequest,
                        isRouteType ? "duoliao.group.pullOld" : "miliaov2.group.pullOld",
                        PullOldGroupMessageResponse.ADAPTER);

        if (pullOldGroupMessageResponse == null) {
            MyLog.warn("ChatMessageApi groupPullOldMessage response == null");
            return absChatMessageItems;
        }

        if (pullOldGroupMessageResponse.getRet() == 6104) {
            EventBus.getDefault().post(new Events.GroupStatusEvent(groupId));
            return absChatMessageItems;
        }

        if (pullOldGroupMessageResponse.getRet() == 0) {
            List<GroupMessage> groupMessageList = pullOldGroupMessageResponse.getGroupMessageList();
            for (int i = 0; i < groupMessageList.size(); ++i) {
                GroupMessage groupMessagePb = groupMessageList.get(i);
                if (groupMessagePb != null) {
                    AbsChatMessageItem messageItem = ChatMessageItemFactory.create(groupMessagePb.getMsgType());
                    if (messageItem == null) {
                        continue;
                    }
                    messageItem.fromGroupMessagePb(groupMessagePb);
                    // Audio items are marked read with setHasRead(true); every other type keeps
                    // the state fromGroupMessagePb gave it.
                    if (messageItem instanceof AudioChatMessageItem) {
                        ((AudioChatMessageItem) messageItem).setHasRead(true);
                    }
                    absChatMessageItems.add(messageItem);
                }
            }
        }
        return absChatMessageItems;
    }

    /**
     * 同步群聊的已读
     */
    public static boolean sendGroupReadReceipt(long from, long groupId, long readSeq) {
        // Reports readSeq for the group with a time-based cid; the response is logged only on
        // success, and both a missing reply and a non-zero ret give false.
        SendGroupReadMessageRequest sendGroupReadRequest = new SendGroupReadMessageRequest.Builder()
                .setFrom(from)
                .setGroupId(groupId)
                .setReadSeq(readSeq)
                .setCid(System.currentTimeMillis())
                .build();
        MyLog.verbose("ChatMessageApi sendGroupReadAsync request.toString() : " + sendGroupReadRequest.toString());
        SendGroupReadMessageResponse sendGroupReadResponse = ProtoRequestSender.send
                (sendGroupReadRequest, "miliaov2.group.readMsg", SendGroupReadMessageResponse.ADAPTER);
        if (sendGroupReadResponse != null && sendGroupReadResponse.getRet() == 0) {
            MyLog.debug("ChatMessageApi sendGroupReadAsync response.toString() : " + sendGroupReadResponse.toString());
            return true;
        } else {
            return false;
        }
    }

    /**
     * 发送群消息
     */
    public static SendGroupMessageResponse sendGroupChat(AbsChatMessageItem messageItem) {
        // A null item throws IllegalArgumentException after a warning log, so callers must pass a
        // built item.
        if (messageItem == null) {
            MyLog.warn("ChatMessageApi send group  message item == null");
            throw new IllegalArgumentException("messageItem == null");
        }
        // The group request takes its own quote type, so a quoted RefChatMessage is copied field
        // by field (from, seq, msgType, msgBody) into a RefGroupMessage; with no quote, refMsg is
        // set to null.
        RefChatMessage refChatMessage = messageItem.getRefMsg();
        RefGroupMessage refGroupMessage = null;
        if (refChatMessage != null) {
            refGroupMessage = new RefGroupMessage(refChatMessage.getFrom(), refChatMessage.getSeq(),
                    refChatMessage.getMsgType(), refChatMessage.getMsgBody());
        }

        SendGroupMessageRequest.Builder builder = new SendGroupMessageRequest.Builder();
        // The item's toUserId is used as the group id, and no ChatGroupInfo or chatExt is added,
        // so secret-chat settings are never sent for group messages.
        builder.setFrom(messageItem.getFromUserId())
                .setGroupId(messageItem.getToUserId())
                .setMsgType(messageItem.getMsgType())
                .setCid(messageItem.getMsgId())
                .setRefMsg(refGroupMessage)
                .setResend(messageItem.isLocal());

        if (!TextUtils.isEmpty(messageItem.getBody())) {
            builder.setMsgBody(messageItem.getBody());
        }
        ByteString msgExt = getMsgExtForType(messageItem);
        if (msgExt != null) {
            builder.setMsgExt(msgExt);
        }
        SendGroupMessageRequest sendChatMessageRequest = builder.build();
        MyLog.debugWithTag("ChatMessageApi", " send group message request == " + sendChatMessageRequest.toString());

        ProtoRequestSender.recordEvent("", "send_group_message");

        // A plain send with no explicit timeout and no reportResult call; a null reply is returned
        // to the caller unchanged.
        SendGroupMessageResponse sendChatMessageResponse = ProtoRequestSender.send(sendChatMessageRequest,
                "miliaov2.group.sendMsg", SendGroupMessageResponse.ADAPTER);

        MyLog.debugWithTag("ChatMessageApi", " send group message response = " + sendChatMessageResponse);
        return sendChatMessageResponse;
    }

    /***
     * 根据消息类型填充到proto的ext字段
     */
    protected static ByteString getMsgExtForType(AbsChatMessageItem messageItem) {
        // Picks the encoder by the first instanceof test that matches, in the order written, so a
        // class passing two tests uses the earlier branch. Each branch fills a protobuf builder,
        // serializes it with toByteArray and wraps the bytes in an okio ByteString.
        if (messageItem == null) {
            MyLog.warn("ChatMessageApi getMsgExtBasedByMessageType messageItem == null");
            return null;
        }
        // Plain text returns null, leaving msgExt unset; its text goes through the body field.
        if (messageItem instanceof PlainChatMessageItem) { // 文字
            return null;
        } else if (messageItem instanceof AudioChatMessageItem) { // 音频
            AudioChatMessageItem audio = (AudioChatMessageItem) messageItem;
            AudioMessage.Builder builder = new AudioMessage.Builder()
                    .setMimeType(audio.getMimeType())
                    .setUrl(audio.getUrl())
                    .setDuration(audio.getDuration());

            // Optional strings are set only when TextUtils.isEmpty is false, that is non-null and
            // non-empty; the size is set only when positive, so a zero size is left out.
            if (!TextUtils.isEmpty(audio.getMd5())) {
                builder.setMd5(audio.getMd5());
            }
            if (!TextUtils.isEmpty(audio.getFileName())) {
                builder.setFileName(audio.getFileName());
            }
            if (audio.getFileSize() > 0) {
                builder.setSize(audio.getFileSize());
            }

            return ByteString.of(builder.build().toByteArray());
        } else if (messageItem instanceof ImageMessageItem) { // 图片
            ImageMessageItem image = (ImageMessageItem) messageItem;
            // Dimensions, size and the original flag are always written; only md5 and file name
            // depend on being non-empty.
            ImageMessage.Builder builder = new ImageMessage.Builder()
                    .setMimeType(image.getMimeType())
                    .setUrl(image.getUrl())
                    .setWidth(image.getWidth())
                    .setHeight(image.getHeight())
                    .setSize(image.getSize())
                    .setIsOriginal(image.isOriginal());

            if (!TextUtils.isEmpty(image.getMd5())) {
                builder.setMd5(image.getMd5());
            }
            if (!TextUtils.isEmpty(image.getFileName())) {
                builder.setFileName(image.getFileName());
            }

            return ByteString.of(builder.build().toByteArray());
        } else if (messageItem instanceof VideoChatMessageItem) { // 视频
            VideoChatMessageItem video = (VideoChatMessageItem) messageItem;
            // url, size, dimensions and play time are always written, while cover url, md5, file
            // name and cover md5 are added only when non-empty.
            VideoMessage.Builder builder = new VideoMessage.Builder()
                    .setMimeType(video.getMimeType())
                    .setUrl(video.getUrl())
                    .setWidth(video.getWidth())
                    .setHeight(video.getHeight())
                    .setPlayTime(video.getPlayTime())
                    .setSize(video.getSize());

            if (!TextUtils.isEmpty(video.getCoverUrl())) {
                builder.setCoverUrl(video.getCoverUrl());
            }
            if (!TextUtils.isEmpty(video.getMd5())) {
                builder.setMd5(video.getMd5());
            }
            if (!TextUtils.isEmpty(video.getFileName())) {
                builder.setFileName(video.getFileName());
            }
            if (!TextUtils.isEmpty(video.getCoverMd5())) {
                builder.setCoverMd5(video.getCoverMd5());
            }

            return ByteString.of(builder.build().toByteArray());
        } else if (messageItem instanceof FileChatMessageItem) { // 文件
            FileChatMessageItem fileChatMessageItem = (FileChatMessageItem) messageItem;
            // Only fileSize is always written; every string field, including the resource id sent
            // as resid, is skipped when null or empty.
            FileMessage.Builder builder = new FileMessage.Builder()
                    .setFileSize(fileChatMessageItem.getFileSize());
            if (!TextUtils.isEmpty(fileChatMessageItem.getMimeType())) {
                builder.setMimeType(fileChatMessageItem.getMimeType());
            }
            if (!TextUtils.isEmpty(fileChatMessageItem.getUrl())) {
                builder.setUrl(fileChatMessageItem.getUrl());
            }
            if (!TextUtils.isEmpty(fileChatMessageItem.getMd5())) {
                builder.setMd5(fileChatMessageItem.getMd5());
            }
            if (!TextUtils.isEmpty(fileChatMessageItem.getFileName())) {
                builder.setFileName(fileChatMessageItem.getFileName());
            }
            if (!TextUtils.isEmpty(fileChatMessageItem.getResourceId())) {
                builder.setResid(fileChatMessageItem.getResourceId());
            }
            if (!TextUtils.isEmpty(fileChatMessageItem.getExtension())) {
                builder.setExtension(fileChatMessageItem.getExtension());
            }

            return ByteString.of(builder.build().toByteArray());
        } else if (messageItem instanceof LocationMessageItem) { // 位置信息
            LocationMessageItem location = (LocationMessageItem) messageItem;

            // Location has no optional parts: by, latitude and longitude are encoded directly.
            return ByteString.of(
                    new LocationMessage.Builder()
                            .setBy(location.getBy())
                            .setLatitude(location.getLatitude())
                            .setLongitude(location.getLongitude())
                            .build()
                            .toByteArray()
            );

        } else if (messageItem instanceof AnimeSmileyMessageItem) { // 伪动态表情
            AnimeSmileyMessageItem smiley = (AnimeSmileyMessageItem) messageItem;

            // Only the smiley id is sent for this type.
            return ByteString.of(
                    new SmileyMessage.Builder().setId(smiley.getSmileyId()).build().toByteArray()
            );
        } else if (messageItem instanceof UserCardChatMessageItem) { // 名片信息
            UserCardChatMessageItem userCard = (UserCardChatMessageItem) messageItem;

            // uid, name and age are always set, while icon, sex and corp are checked against null
            // only, so an empty string is still written.
            UserCardMessage.Builder builder = new UserCardMessage.Builder().setUid(userCard.getUid())
                    .setName(userCard.getName())
                    .setAge(userCard.getAge());

            if (userCard.getIcon() != null) {
                builder.setIcon(userCard.getIcon());
            }

            if (userCard.getSex() != null) {
                builder.setSex(userCard.getSex());
            }

            if (userCard.getCorp() != null) {
                builder.setCorp(userCard.getCorp());
            }

            return ByteString.of(builder.build().toByteArray());
        } else if (messageItem instanceof GroupCardMessageItem) { // 群名片信息
            GroupCardMessageItem groupCard = (GroupCardMessageItem) messageItem;

            // The card's group id and getGroupName3 name are always written; the icon is added
            // only when non-null.
            GroupCard.Builder builder = new GroupCard.Builder().setGroupId(groupCard.getGroupId())
                    .setName(groupCard.getGroupName3());

            if (groupCard.getIcon() != null) {
                builder.setIcon(groupCard.getIcon());
            }

            return ByteString.of(builder.build().toByteArray());
        } else if (messageItem instanceof ContactCardMessageItem) { // 联系人名片信息
            ContactCardMessageItem contactCard = (ContactCardMessageItem) messageItem;
            ContactCard.Builder builder = new ContactCard.Builder();

            if (!TextUtils.isEmpty(contactCard.getName())) {
                builder.setName(contactCard.getName());
            }

            // Phone and email lists are added only when non-null and non-empty, so a card with
            // neither encodes with no list entries.
            if (contactCard.getPhones() != null && !contactCard.getPhones().isEmpty()) {
                builder.addAllPhone(contactCard.getPhones());
            }

            if (contactCard.getEmails() != null && !contactCard.getEmails().isEmpty()) {
                builder.addAllEmail(contactCard.getEmails());
            }
            return ByteString.of(builder.build().toByteArray());
        } else if (messageItem instanceof AtMessageItem) { // 群@消息
            AtMessageItem atMessage = (AtMessageItem) messageItem;
            AtMessage.Builder builder = new AtMessage.Builder();
            builder.setAtType(atMessage.getAtType());
            // The at type is always sent, but the user list is attached only when the type is 1;
            // any other type goes out without users.
            if (atMessage.getAtType() == 1) {
                builder.addAllAtUsers(atMessage.getAtUserInfoList());
            }
            return ByteString.of(builder.build().toByteArray());
        } else if (messageItem instanceof CustomSmileyChatMessageItem) { // 自定义表情
            CustomSmileyChatMessageItem customSmiley = (CustomSmileyChatMessageItem) messageItem;

            // Mime type, url, dimensions, size and file name are written directly; md5 is added
            // only when non-empty.
            CustomSmileyMessage.Builder builder = new CustomSmileyMessage.Builder()
                    .setMimeType(customSmiley.getMimeType())
                    .setUrl(customSmiley.getUrl())
                    .setWidth(customSmiley.getWidth())
                    .setHeight(customSmiley.getHeight())
                    .setSize(customSmiley.getSize())
                    .setFileName(customSmiley.getFileName());

            if (!TextUtils.isEmpty(customSmiley.getMd5())) {
                builder.setMd5(customSmiley.getMd5());
            }
            if (!TextUtils.isEmpty(customSmiley.getFileName())) {
                builder.setFileName(customSmiley.getFileName());
            }

            return ByteString.of(builder.build().toByteArray());
        } else if (messageItem instanceof VoipAudioChatMessageItem) { // voip
            VoipAudioChatMessageItem voip = (VoipAudioChatMessageItem) messageItem;

            VoipStateMessage.Builder builder = new VoipStateMessage.Builder();
            // The call state is copied as it stands: duration, caller id, hang-up id and status.
            builder.setCallDuration(voip.getCallDuration())
                    .setCallerId(voip.getCallerId())
                    .setHangupId(voip.getHangupId())
                    .setStatus(voip.getStatus());

            return ByteString.of(builder.build().toByteArray());
        } else if (messageItem instanceof ShareChatMessageItem) { // 分享消息
            ShareChatMessageItem shareMessage = (ShareChatMessageItem) messageItem;
            ShareMessage.Builder builder = new ShareMessage.Builder();
            // Concatenating with an empty string turns the ext JSON into text, so a null value is
            // sent as the characters null.
            builder.setDesc(shareMessage.getDesc())
                    .setIcon(shareMessage.getIcon())
                    .setTitle(shareMessage.getTitle())
                    .setShareUrl(shareMessage.getShareUrl())
                    .setSource(shareMessage.getSource())
                    .setExtJson("" + shareMessage.getExtJson());
            return ByteString.of(builder.build().toByteArray());
        } else if (messageItem instanceof RedPacketMessageItem) {
            RedPacketMessageItem redPacketMessageItem = (RedPacketMessageItem) messageItem;
            RedPacketMessage.Builder builder = new RedPacketMessage.Builder();
            // The packet id and the item's packet description, sent as packetMessage, make up this
            // ext.
            builder.setPacketId(redPacketMessageItem.getPacketId())
                    .setPacketMessage(redPacketMessageItem.getPacketDesc()).build();

            return ByteString.of(builder.build().toByteArray());
        } else if (messageItem instanceof QuickGameMessageItem) {
            QuickGameMessageItem redPacketMessageItem = (QuickGameMessageItem) messageItem;
            // The game info is already a protobuf message, so its bytes are used directly without
            // a builder.
            return ByteString.of(redPacketMessageItem.getGameInfo().toByteArray());
        }

        // Any other type is logged and the message goes out without msgExt.
        MyLog.warn("ChatMessageApi getMsgExtBasedByMessageType unknown type of messageItem ");
        return null;
    }

    /***
     * 返回chatExt信息
     */
    protected static ByteString getChatExtInfo(AbsChatMessageItem messageItem) {
        if (messageItem == null) {
            MyLog.warn("ChatMessageApi getChatExt messageItem == null");
            return null;
        }
        // Only secret-chat items produce a chatExt, carrying the item's snap interval as the
        // expire interval; all others return null so the field is omitted.
        if (messageItem.isSecretChat()) {
            SecretChatExtInfo.Builder builder = new SecretChatExtInfo.Builder();
            builder.setExpireInterval(messageItem.getSnapInterval()).build();
            return ByteString.of(builder.build().toByteArray());
        } else {
            return null;
        }
    }

    /**
     * 发送Composing消息
     *
     * @param chatType 聊天类型
     */
    public static boolean sendComposingStatus(long from, long to, int chatType) {
        // Sends a composing notice from from to to; chatType maps 3 to 5 and others to 1 as
        // elsewhere, and the result is true only for a reply with ret 0.
        SendComposingMessageRequest composingMessageRequest = new SendComposingMessageRequest.Builder()
                .setFrom(from)
                .setTo(to)
                .setChatType(chatType == 3 ? 5 : 1)
                .build();
        MyLog.verbose("ChatMessageApi send composing status request : " + composingMessageRequest.toString());
        SendComposingMessageResponse SendComposingResponse = ProtoRequestSender.send
                (composingMessageRequest, "miliaov2.chat.composing", SendComposingMessageResponse.ADAPTER);
        if (SendComposingResponse != null && SendComposingResponse.getRet() == 0) {
            return true;
        }
        return false;
    }


}
