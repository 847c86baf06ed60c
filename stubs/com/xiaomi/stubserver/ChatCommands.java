/*
 * One-to-one chat commands of the stand-in server (stand-in, not the real service): sending a
 * message (kept in the Store with a per-conversation seq and a timestamp, and pushed to the
 * receiver's sessions), syncing newer and pulling older messages, recalling, deleting and read
 * receipts, all from the messages the Store holds.
 */
package com.xiaomi.stubserver;

import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessagePush;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatThread;
import com.xiaomi.channel.proto.MiTalkChatMessage.MsgUser;
import com.xiaomi.channel.proto.MiTalkChatMessage.ClearChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.ClearChatMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.DeleteChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.DeleteThreadRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.DeleteThreadResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.DeleteChatMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.MessageStatus;
import com.xiaomi.channel.proto.MiTalkChatMessage.PullOldChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.PullOldChatMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.RecallChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.RecallChatMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendChatMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendChatReadMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendChatReadMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatThreadsRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatThreadsResponse;

import java.util.ArrayList;
import java.util.List;

class ChatCommands {

    /** Answer code for a request this server cannot take (not signed in, bad ids, empty message). */
    static final int RET_INVALID = 1;
    /** Answer code the client reads as "the receiver refuses your messages" (it has blocked you). */
    static final int RET_REFUSED = 6014;
    /** Page size when the request gives no limit. */
    static final int DEFAULT_LIMIT = 20;
    /** Largest page given out. */
    static final int MAX_LIMIT = 100;
    /** Chat type used when the request gives none (plain single chat). */
    static final int DEFAULT_CHAT_TYPE = 1;

    /** The message as the viewer sees it: its side's deletion shows in the status. */
    static ChatMessage toProto(ChatStore.Msg m, long viewer) {
        ChatMessage.Builder b = new ChatMessage.Builder()
                .setFrom(m.from).setTo(m.to).setSeq(m.seq).setTimestamp(m.timestamp).setCid(m.cid)
                .setMsgType(m.msgType).setMsgStatus(statusFor(m, viewer)).setChatType(m.chatType);
        if (m.msgBody != null) {
            b.setMsgBody(m.msgBody);
        }
        if (m.msgExt != null) {
            b.setMsgExt(m.msgExt);
        }
        if (m.fromAppid != null) {
            b.setFromAppid(m.fromAppid);
        }
        if (m.recaller > 0) {
            b.setRecaller(m.recaller);
        }
        if (m.chatGroup != null) {
            b.setChatGroup(m.chatGroup);
        }
        if (m.chatExt != null) {
            b.setChatExt(m.chatExt);
        }
        if (m.refMsg != null) {
            b.setRefMsg(m.refMsg);
        }
        return b.build();
    }

    static int limit(Integer requested) {
        if (requested == null || requested <= 0) {
            return DEFAULT_LIMIT;
        }
        return Math.min(requested, MAX_LIMIT);
    }

    static int chatType(Integer requested) {
        return requested != null && requested > 0 ? requested : DEFAULT_CHAT_TYPE;
    }

    /** The user asking is the signed-in account; a request naming another user is refused. */
    static boolean isSelf(Long uid, StubServer.Session session) {
        return session.getUuid() > 0 && (uid == null || uid == session.getUuid());
    }

    static void register(final StubServer server) {
        final Store store = server.store();
        final ChatStore chats = store.chat;

        server.register("miliaov2.chat.sendMsg", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                SendChatMessageRequest req = SendChatMessageRequest.ADAPTER.decode(body);
                long from = session.getUuid();
                boolean empty = (req.msg_body == null || req.msg_body.isEmpty())
                        && (req.msg_ext == null || req.msg_ext.size() == 0);
                if (!isSelf(req.from, session) || req.to == null || req.to <= 0 || req.to == from
                        || store.byUuid(req.to) == null || empty) {
                    return new StubServer.Reply(RET_INVALID, new SendChatMessageResponse.Builder()
                            .setRet(RET_INVALID).setErrorMsg("invalid message").build().encode());
                }
                Store.Account receiver = store.byUuid(req.to);
                synchronized (receiver) {
                    if (receiver.blocked.containsKey(from)) {
                        return new StubServer.Reply(RET_REFUSED, new SendChatMessageResponse.Builder()
                                .setRet(RET_REFUSED).setErrorMsg("refused").build().encode());
                    }
                }
                int chatType = chatType(req.chat_type);
                ChatStore.Conversation c = chats.conversation(from, req.to, chatType);
                ChatStore.Msg m;
                boolean fresh = false;
                synchronized (c) {
                    // A resend of a message already taken (same sender and client id) keeps its seq.
                    m = req.cid != null ? c.byCid(from, req.cid) : null;
                    if (m == null) {
                        m = new ChatStore.Msg();
                        m.from = from;
                        m.to = req.to;
                        m.seq = c.nextSeq();
                        m.timestamp = System.currentTimeMillis();
                        m.cid = req.cid != null ? req.cid : 0;
                        m.msgType = req.msg_type != null ? req.msg_type : 0;
                        m.msgBody = req.msg_body;
                        m.msgExt = req.msg_ext;
                        m.msgStatus = MessageStatus.OK.getValue();
                        m.fromAppid = req.from_appid;
                        m.chatType = chatType;
                        m.chatGroup = req.chat_group;
                        m.chatExt = req.chat_ext;
                        m.refMsg = req.refMsg;
                        c.messages.add(m);
                        c.updatedTs = m.timestamp;
                        fresh = true;
                    }
                }
                ChatMessage proto;
                synchronized (c) {
                    proto = toProto(m, req.to);
                }
                if (fresh) {
                    server.push(req.to, "miliaov2.push.chatMsg",
                            new ChatMessagePush.Builder().setChatMsg(proto).build().encode());
                }
                return new StubServer.Reply(0, new SendChatMessageResponse.Builder().setRet(0)
                        .setSeq(m.seq).setSid(String.valueOf(m.timestamp)).build().encode());
            }
        });

        server.register("miliaov2.chat.syncMsg", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                SyncChatMessageRequest req = SyncChatMessageRequest.ADAPTER.decode(body);
                long me = session.getUuid();
                if (!isSelf(req.uid, session) || req.peer == null || req.peer <= 0) {
                    return new StubServer.Reply(RET_INVALID, new SyncChatMessageResponse.Builder()
                            .setRet(RET_INVALID).build().encode());
                }
                long after = req.max_seq != null ? req.max_seq : 0;
                int limit = limit(req.limit);
                ChatStore.Conversation c = chats.conversation(me, req.peer, chatType(req.chat_type));
                List<ChatMessage> newer = new ArrayList<>();
                List<ChatMessage> recalled = new ArrayList<>();
                long peerRead;
                synchronized (c) {
                    // newest first, the newest page after the client's seq; older ones come by pullOld
                    for (int i = c.messages.size() - 1; i >= 0; i--) {
                        ChatStore.Msg m = c.messages.get(i);
                        if (m.seq > after) {
                            if (newer.size() < limit) {
                                newer.add(toProto(m, me));
                            }
                        } else if (m.recaller > 0) {
                            // recalls of messages the client already holds
                            recalled.add(toProto(m, me));
                        }
                    }
                    peerRead = c.readSeqOf(req.peer);
                }
                return new StubServer.Reply(0, new SyncChatMessageResponse.Builder().setRet(0)
                        .addAllChatMessage(newer).addAllRecallMessage(recalled)
                        .setPeerReadSeq(peerRead).build().encode());
            }
        });

        server.register("miliaov2.chat.pullOld", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                PullOldChatMessageRequest req = PullOldChatMessageRequest.ADAPTER.decode(body);
                long me = session.getUuid();
                if (!isSelf(req.uid, session) || req.peer == null || req.peer <= 0) {
                    return new StubServer.Reply(RET_INVALID, new PullOldChatMessageResponse.Builder()
                            .setRet((long) RET_INVALID).build().encode());
                }
                // a start seq of 0 or none means from the newest message on
                long before = req.start_seq != null && req.start_seq > 0 ? req.start_seq : Long.MAX_VALUE;
                int limit = limit(req.limit);
                ChatStore.Conversation c = chats.conversation(me, req.peer, chatType(req.chat_type));
                List<ChatMessage> older = new ArrayList<>();
                long peerRead;
                synchronized (c) {
                    for (int i = c.messages.size() - 1; i >= 0 && older.size() < limit; i--) {
                        ChatStore.Msg m = c.messages.get(i);
                        if (m.seq < before) {
                            older.add(toProto(m, me));
                        }
                    }
                    peerRead = c.readSeqOf(req.peer);
                }
                return new StubServer.Reply(0, new PullOldChatMessageResponse.Builder().setRet(0L)
                        .addAllChatMessage(older).setPeerReadSeq(peerRead).build().encode());
            }
        });

        server.register("miliaov2.chat.recallMsg", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                RecallChatMessageRequest req = RecallChatMessageRequest.ADAPTER.decode(body);
                long me = session.getUuid();
                ChatStore.Msg m = null;
                ChatStore.Conversation c = null;
                if (isSelf(req.recaller, session) && req.peer != null && req.seq != null) {
                    long other = req.uid != null && req.uid != me ? req.uid : req.peer;
                    c = chats.conversation(me, other, chatType(req.chat_type));
                    synchronized (c) {
                        m = c.bySeq(req.seq);
                        // only the sender recalls its own message
                        if (m != null && m.from == me) {
                            m.msgStatus = MessageStatus.CHAT_RECALL.getValue();
                            m.recaller = me;
                            c.updatedTs = System.currentTimeMillis();
                        } else {
                            m = null;
                        }
                    }
                }
                if (m == null) {
                    return new StubServer.Reply(RET_INVALID, new RecallChatMessageResponse.Builder()
                            .setRet(RET_INVALID).build().encode());
                }
                return new StubServer.Reply(0, new RecallChatMessageResponse.Builder().setRet(0).build().encode());
            }
        });

        server.register("miliaov2.chat.deleteMsg", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                DeleteChatMessageRequest req = DeleteChatMessageRequest.ADAPTER.decode(body);
                long me = session.getUuid();
                boolean done = false;
                if (isSelf(req.deleter, session) && isSelf(req.uid, session) && req.peer != null && req.seq != null) {
                    ChatStore.Conversation c = chats.conversation(me, req.peer, chatType(req.chat_type));
                    synchronized (c) {
                        ChatStore.Msg m = c.bySeq(req.seq);
                        if (m != null) {
                            done = deleteFor(m, me);
                            c.updatedTs = System.currentTimeMillis();
                        }
                    }
                }
                int ret = done ? 0 : RET_INVALID;
                return new StubServer.Reply(ret, new DeleteChatMessageResponse.Builder().setRet(ret).build().encode());
            }
        });

        server.register("miliaov2.chat.syncThreads", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                SyncChatThreadsRequest req = SyncChatThreadsRequest.ADAPTER.decode(body);
                long me = session.getUuid();
                if (!isSelf(req.uid, session)) {
                    return new StubServer.Reply(RET_INVALID, new SyncChatThreadsResponse.Builder()
                            .setRet(RET_INVALID).build().encode());
                }
                long since = req.timestamp != null ? req.timestamp : 0;
                int chatType = chatType(req.chat_type);
                long now = System.currentTimeMillis();
                List<ChatThread> threads = new ArrayList<>();
                for (ChatStore.Conversation c : chats.conversationsOf(me)) {
                    if (c.chatType != chatType) {
                        continue;
                    }
                    long peer = c.low == me ? c.high : c.low;
                    ChatThread.Builder t = new ChatThread.Builder().setThreadType(chatType);
                    synchronized (c) {
                        // threads changed since the client's cursor (a cursor of 0 = all)
                        if (c.messages.isEmpty() || c.updatedTs < since) {
                            continue;
                        }
                        // a thread the caller deleted comes back only with a newer message
                        Long deletedAt = c.threadDeletedAt.get(me);
                        if (deletedAt != null && c.lastSeq() <= deletedAt) {
                            continue;
                        }
                        long myRead = c.readSeqOf(me);
                        int unread = 0;
                        List<ChatMessage> recalled = new ArrayList<>();
                        for (ChatStore.Msg m : c.messages) {
                            if (m.from == peer && m.seq > myRead && m.recaller == 0) {
                                unread++;
                            }
                            if (m.recaller > 0) {
                                recalled.add(toProto(m, me));
                            }
                        }
                        ChatStore.Msg newest = c.messages.get(c.messages.size() - 1);
                        t.setUnreadCount(unread).setMaxSeq(c.lastSeq()).setPeerReadSeq(c.readSeqOf(peer))
                                .addAllChatMessage(java.util.Collections.singletonList(toProto(newest, me)))
                                .addAllRecallMessage(recalled);
                        if (newest.chatGroup != null) {
                            t.setChatGroup(newest.chatGroup);
                        }
                    }
                    MsgUser.Builder u = new MsgUser.Builder().setUuid(peer);
                    Store.Account p = store.byUuid(peer);
                    if (p != null) {
                        u.setNickname(p.nickname).setAvatar(p.avatar);
                    }
                    threads.add(t.setPeer(u.build()).build());
                }
                return new StubServer.Reply(0, new SyncChatThreadsResponse.Builder().setRet(0)
                        .addAllChatThread(threads).setTimestamp(now).build().encode());
            }
        });

        server.register("miliaov2.chat.clearMsg", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                ClearChatMessageRequest req = ClearChatMessageRequest.ADAPTER.decode(body);
                long me = session.getUuid();
                if (!isSelf(req.uid, session) || req.peer == null || req.peer <= 0) {
                    return new StubServer.Reply(RET_INVALID, new ClearChatMessageResponse.Builder()
                            .setRet(RET_INVALID).build().encode());
                }
                ChatStore.Conversation c = chats.conversation(me, req.peer, chatType(req.chat_type));
                synchronized (c) {
                    // every message is deleted on the caller's side only
                    for (ChatStore.Msg m : c.messages) {
                        deleteFor(m, me);
                    }
                    c.updatedTs = System.currentTimeMillis();
                }
                return new StubServer.Reply(0, new ClearChatMessageResponse.Builder().setRet(0).build().encode());
            }
        });

        server.register("miliaov2.chat.deleteThread", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                DeleteThreadRequest req = DeleteThreadRequest.ADAPTER.decode(body);
                long me = session.getUuid();
                if (!isSelf(req.uid, session) || req.peer == null || req.peer <= 0) {
                    return new StubServer.Reply(RET_INVALID, new DeleteThreadResponse.Builder()
                            .setRet(RET_INVALID).build().encode());
                }
                ChatStore.Conversation c = chats.conversation(me, req.peer, chatType(req.chat_type));
                synchronized (c) {
                    c.threadDeletedAt.put(me, c.lastSeq());
                }
                return new StubServer.Reply(0, new DeleteThreadResponse.Builder().setRet(0).build().encode());
            }
        });

        server.register("miliaov2.chat.readMsg", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                SendChatReadMessageRequest req = SendChatReadMessageRequest.ADAPTER.decode(body);
                long me = session.getUuid();
                if (!isSelf(req.uid, session) || req.peer == null || req.peer <= 0 || req.read_seq == null) {
                    return new StubServer.Reply(RET_INVALID, new SendChatReadMessageResponse.Builder()
                            .setRet(RET_INVALID).build().encode());
                }
                ChatStore.Conversation c = chats.conversation(me, req.peer, chatType(req.chat_type));
                synchronized (c) {
                    long seq = Math.min(req.read_seq, c.lastSeq());
                    if (seq > c.readSeqOf(me)) {
                        c.readSeq.put(me, seq);
                        c.updatedTs = System.currentTimeMillis();
                    }
                }
                return new StubServer.Reply(0, new SendChatReadMessageResponse.Builder().setRet(0).build().encode());
            }
        });
    }

    /** Marks the message deleted on the deleter's side; false if the deleter is neither side. */
    static boolean deleteFor(ChatStore.Msg m, long deleter) {
        if (deleter == m.from) {
            m.deletedByFrom = true;
        } else if (deleter == m.to) {
            m.deletedByTo = true;
        } else {
            return false;
        }
        return true;
    }

    /**
     * The status the viewer gets: the deletion statuses when the viewer deleted it on its side
     * (both sides → CHAT_BOTH_DEL), else the message's own status (OK or CHAT_RECALL).
     */
    static int statusFor(ChatStore.Msg m, long viewer) {
        boolean mine = (viewer == m.from && m.deletedByFrom) || (viewer == m.to && m.deletedByTo);
        if (!mine) {
            return m.msgStatus;
        }
        if (m.deletedByFrom && m.deletedByTo) {
            return MessageStatus.CHAT_BOTH_DEL.getValue();
        }
        return m.deletedByFrom ? MessageStatus.CHAT_FROM_DEL.getValue() : MessageStatus.CHAT_TO_DEL.getValue();
    }
}
