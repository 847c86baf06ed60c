/*
 * Group chat message commands of the stand-in server (stand-in, not the real service): sending to
 * a group (kept with a per-group seq and pushed to the other members' sessions), syncing newer and
 * pulling older messages, recall, delete on one's own side and read receipts. Groups and their
 * members come from the Store (ChatStore.addGroup); a group the server does not know, or one the
 * asking account is not a member of, is answered with the code the client reads as "group status
 * changed" (6104).
 */
package com.xiaomi.stubserver;

import com.xiaomi.channel.proto.MiTalkChatMessage.ClearGroupMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.ClearGroupMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.DeleteGroupMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.DeleteGroupThreadRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.DeleteGroupThreadResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.DeleteGroupMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessagePush;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupThread;
import com.xiaomi.channel.proto.MiTalkChatMessage.MessageStatus;
import com.xiaomi.channel.proto.MiTalkChatMessage.PullOldGroupMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.PullOldGroupMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.RecallGroupMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.RecallGroupMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendGroupMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendGroupMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendGroupReadMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendGroupReadMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncGroupMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncGroupMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncGroupThreadsRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncGroupThreadsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class GroupChatCommands {

    /** Answer code the client reads as "the group is gone or you are no longer in it". */
    static final int RET_GROUP_STATUS = 6104;

    static GroupMessage toProto(ChatStore.Group g, ChatStore.GroupMsg m, long viewer, Store store) {
        int status = g.isDeletedFor(viewer, m.seq) ? MessageStatus.GROUP_DEL.getValue() : m.msgStatus;
        GroupMessage.Builder b = new GroupMessage.Builder()
                .setFrom(m.from).setGroupId(m.groupId).setMsgSeq(m.seq).setTimestamp(m.timestamp)
                .setCid(m.cid).setMsgType(m.msgType).setMsgStatus(status).setGroupName(g.name);
        if (m.msgBody != null) {
            b.setMsgBody(m.msgBody);
        }
        if (m.msgExt != null) {
            b.setMsgExt(m.msgExt);
        }
        if (m.recaller > 0) {
            b.setRecaller(m.recaller);
        }
        if (m.refMsg != null) {
            b.setRefMsg(m.refMsg);
        }
        Store.Account sender = store.byUuid(m.from);
        if (sender != null) {
            b.setPushNickname(sender.nickname).setPushAvatar(sender.avatar);
        }
        return b.build();
    }

    /** The group when the signed-in account (named by uid, if given) is one of its members, else null. */
    static ChatStore.Group memberGroup(ChatStore chats, Long groupId, Long uid, StubServer.Session session) {
        if (groupId == null || !ChatCommands.isSelf(uid, session)) {
            return null;
        }
        ChatStore.Group g = chats.group(groupId);
        if (g == null) {
            return null;
        }
        synchronized (g) {
            return g.members.contains(session.getUuid()) ? g : null;
        }
    }

    static void register(final StubServer server) {
        final Store store = server.store();
        final ChatStore chats = store.chat;

        server.register("miliaov2.group.sendMsg", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                SendGroupMessageRequest req = SendGroupMessageRequest.ADAPTER.decode(body);
                long from = session.getUuid();
                ChatStore.Group g = memberGroup(chats, req.group_id, req.from, session);
                if (g == null) {
                    return new StubServer.Reply(RET_GROUP_STATUS, new SendGroupMessageResponse.Builder()
                            .setRet(RET_GROUP_STATUS).build().encode());
                }
                boolean empty = (req.msg_body == null || req.msg_body.isEmpty())
                        && (req.msg_ext == null || req.msg_ext.size() == 0);
                if (empty) {
                    return new StubServer.Reply(ChatCommands.RET_INVALID, new SendGroupMessageResponse.Builder()
                            .setRet(ChatCommands.RET_INVALID).build().encode());
                }
                ChatStore.GroupMsg m;
                boolean fresh = false;
                List<Long> others = new ArrayList<>();
                synchronized (g) {
                    m = req.cid != null ? g.byCid(from, req.cid) : null;
                    if (m == null) {
                        m = new ChatStore.GroupMsg();
                        m.from = from;
                        m.groupId = g.id;
                        m.seq = g.nextSeq();
                        m.timestamp = System.currentTimeMillis();
                        m.cid = req.cid != null ? req.cid : 0;
                        m.msgType = req.msg_type != null ? req.msg_type : 0;
                        m.msgBody = req.msg_body;
                        m.msgExt = req.msg_ext;
                        m.msgStatus = MessageStatus.OK.getValue();
                        m.refMsg = req.refMsg;
                        g.messages.add(m);
                        g.updatedTs = m.timestamp;
                        fresh = true;
                        for (long member : g.members) {
                            if (member != from) {
                                others.add(member);
                            }
                        }
                    }
                }
                if (fresh) {
                    GroupMessage proto;
                    synchronized (g) {
                        proto = toProto(g, m, 0, store);
                    }
                    byte[] push = new GroupMessagePush.Builder()
                            .addAllGroupMsg(Collections.singletonList(proto)).build().encode();
                    for (long member : others) {
                        server.push(member, "miliaov2.push.groupMsg", push);
                    }
                }
                return new StubServer.Reply(0, new SendGroupMessageResponse.Builder().setRet(0)
                        .setMsgSeq(m.seq).build().encode());
            }
        });

        server.register("miliaov2.group.syncMsg", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                SyncGroupMessageRequest req = SyncGroupMessageRequest.ADAPTER.decode(body);
                ChatStore.Group g = memberGroup(chats, req.group_id, req.from, session);
                if (g == null) {
                    return new StubServer.Reply(RET_GROUP_STATUS, new SyncGroupMessageResponse.Builder()
                            .setRet(RET_GROUP_STATUS).build().encode());
                }
                long me = session.getUuid();
                long after = req.max_seq != null ? req.max_seq : 0;
                int limit = ChatCommands.limit(req.limit);
                List<GroupMessage> newer = new ArrayList<>();
                List<GroupMessage> recalled = new ArrayList<>();
                synchronized (g) {
                    for (int i = g.messages.size() - 1; i >= 0; i--) {
                        ChatStore.GroupMsg m = g.messages.get(i);
                        if (m.seq > after) {
                            if (newer.size() < limit) {
                                newer.add(toProto(g, m, me, store));
                            }
                        } else if (m.recaller > 0) {
                            recalled.add(toProto(g, m, me, store));
                        }
                    }
                }
                return new StubServer.Reply(0, new SyncGroupMessageResponse.Builder().setRet(0)
                        .addAllGroupMessage(newer).addAllRecallMessage(recalled).build().encode());
            }
        });

        server.register("miliaov2.group.pullOld", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                PullOldGroupMessageRequest req = PullOldGroupMessageRequest.ADAPTER.decode(body);
                ChatStore.Group g = memberGroup(chats, req.group_id, req.from, session);
                if (g == null) {
                    return new StubServer.Reply(RET_GROUP_STATUS, new PullOldGroupMessageResponse.Builder()
                            .setRet((long) RET_GROUP_STATUS).build().encode());
                }
                long me = session.getUuid();
                long before = req.start_seq != null && req.start_seq > 0 ? req.start_seq : Long.MAX_VALUE;
                int limit = ChatCommands.limit(req.limit);
                List<GroupMessage> older = new ArrayList<>();
                synchronized (g) {
                    for (int i = g.messages.size() - 1; i >= 0 && older.size() < limit; i--) {
                        ChatStore.GroupMsg m = g.messages.get(i);
                        if (m.seq < before) {
                            older.add(toProto(g, m, me, store));
                        }
                    }
                }
                return new StubServer.Reply(0, new PullOldGroupMessageResponse.Builder().setRet(0L)
                        .addAllGroupMessage(older).build().encode());
            }
        });

        server.register("miliaov2.group.recallMsg", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                RecallGroupMessageRequest req = RecallGroupMessageRequest.ADAPTER.decode(body);
                ChatStore.Group g = memberGroup(chats, req.group_id, req.recaller, session);
                if (g == null) {
                    return new StubServer.Reply(RET_GROUP_STATUS, new RecallGroupMessageResponse.Builder()
                            .setRet(RET_GROUP_STATUS).build().encode());
                }
                long me = session.getUuid();
                boolean done = false;
                synchronized (g) {
                    ChatStore.GroupMsg m = req.del_seq != null ? g.bySeq(req.del_seq) : null;
                    // the store holds no group roles, so only the sender recalls its own message
                    if (m != null && m.from == me) {
                        m.msgStatus = MessageStatus.GROUP_FROM_RECALL.getValue();
                        m.recaller = me;
                        g.updatedTs = System.currentTimeMillis();
                        done = true;
                    }
                }
                int ret = done ? 0 : ChatCommands.RET_INVALID;
                return new StubServer.Reply(ret, new RecallGroupMessageResponse.Builder().setRet(ret).build().encode());
            }
        });

        server.register("miliaov2.group.deleteMsg", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                DeleteGroupMessageRequest req = DeleteGroupMessageRequest.ADAPTER.decode(body);
                ChatStore.Group g = memberGroup(chats, req.group_id, req.uuid, session);
                if (g == null) {
                    return new StubServer.Reply(RET_GROUP_STATUS, new DeleteGroupMessageResponse.Builder()
                            .setRet(RET_GROUP_STATUS).build().encode());
                }
                long me = session.getUuid();
                boolean done = false;
                synchronized (g) {
                    if (req.del_seq != null && g.bySeq(req.del_seq) != null) {
                        java.util.Set<Long> seqs = g.deleted.get(me);
                        if (seqs == null) {
                            seqs = new java.util.HashSet<>();
                            g.deleted.put(me, seqs);
                        }
                        seqs.add(req.del_seq);
                        done = true;
                    }
                }
                int ret = done ? 0 : ChatCommands.RET_INVALID;
                return new StubServer.Reply(ret, new DeleteGroupMessageResponse.Builder().setRet(ret).build().encode());
            }
        });

        server.register("miliaov2.group.syncThreads", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                SyncGroupThreadsRequest req = SyncGroupThreadsRequest.ADAPTER.decode(body);
                if (!ChatCommands.isSelf(req.from, session)) {
                    return new StubServer.Reply(ChatCommands.RET_INVALID, new SyncGroupThreadsResponse.Builder()
                            .setRet(ChatCommands.RET_INVALID).build().encode());
                }
                long me = session.getUuid();
                boolean all = Boolean.TRUE.equals(req.resync) || req.timestamp == null || req.timestamp <= 0;
                long since = all ? 0 : req.timestamp;
                long now = System.currentTimeMillis();
                List<GroupThread> threads = new ArrayList<>();
                for (ChatStore.Group g : chats.groupsOf(me)) {
                    synchronized (g) {
                        if (!all && g.updatedTs < since) {
                            continue;
                        }
                        // a thread the member deleted comes back only with a newer message
                        Long deletedAt = g.threadDeletedAt.get(me);
                        if (deletedAt != null && g.lastSeq() <= deletedAt) {
                            continue;
                        }
                        Long read = g.readSeq.get(me);
                        long myRead = read != null ? read : 0;
                        int unread = 0;
                        for (ChatStore.GroupMsg m : g.messages) {
                            if (m.from != me && m.seq > myRead && m.recaller == 0 && !g.isDeletedFor(me, m.seq)) {
                                unread++;
                            }
                        }
                        GroupThread.Builder t = new GroupThread.Builder().setGroupId(g.id).setGroupName(g.name)
                                .setUnreadCount(unread).setMaxSeq(g.lastSeq());
                        if (!g.messages.isEmpty()) {
                            t.addAllGroupMessage(Collections.singletonList(
                                    toProto(g, g.messages.get(g.messages.size() - 1), me, store)));
                        }
                        threads.add(t.build());
                    }
                }
                return new StubServer.Reply(0, new SyncGroupThreadsResponse.Builder().setRet(0)
                        .addAllGroupThread(threads).setTimestamp(now).build().encode());
            }
        });

        server.register("miliaov2.group.clearMsg", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                ClearGroupMessageRequest req = ClearGroupMessageRequest.ADAPTER.decode(body);
                ChatStore.Group g = memberGroup(chats, req.group_id, req.from, session);
                if (g == null) {
                    return new StubServer.Reply(RET_GROUP_STATUS, new ClearGroupMessageResponse.Builder()
                            .setRet(RET_GROUP_STATUS).build().encode());
                }
                long me = session.getUuid();
                synchronized (g) {
                    // every message deleted on the caller's side only
                    java.util.Set<Long> seqs = g.deleted.get(me);
                    if (seqs == null) {
                        seqs = new java.util.HashSet<>();
                        g.deleted.put(me, seqs);
                    }
                    for (ChatStore.GroupMsg m : g.messages) {
                        seqs.add(m.seq);
                    }
                }
                return new StubServer.Reply(0, new ClearGroupMessageResponse.Builder().setRet(0).build().encode());
            }
        });

        server.register("miliaov2.group.deleteThread", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                DeleteGroupThreadRequest req = DeleteGroupThreadRequest.ADAPTER.decode(body);
                ChatStore.Group g = memberGroup(chats, req.group_id, req.from, session);
                if (g == null) {
                    return new StubServer.Reply(RET_GROUP_STATUS, new DeleteGroupThreadResponse.Builder()
                            .setRet(RET_GROUP_STATUS).build().encode());
                }
                synchronized (g) {
                    g.threadDeletedAt.put(session.getUuid(), g.lastSeq());
                }
                return new StubServer.Reply(0, new DeleteGroupThreadResponse.Builder().setRet(0).build().encode());
            }
        });

        server.register("miliaov2.group.readMsg", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                SendGroupReadMessageRequest req = SendGroupReadMessageRequest.ADAPTER.decode(body);
                ChatStore.Group g = memberGroup(chats, req.group_id, req.from, session);
                if (g == null || req.read_seq == null) {
                    int ret = g == null ? RET_GROUP_STATUS : ChatCommands.RET_INVALID;
                    return new StubServer.Reply(ret, new SendGroupReadMessageResponse.Builder().setRet(ret).build().encode());
                }
                long me = session.getUuid();
                synchronized (g) {
                    long seq = Math.min(req.read_seq, g.lastSeq());
                    Long old = g.readSeq.get(me);
                    if (old == null || seq > old) {
                        g.readSeq.put(me, seq);
                        g.updatedTs = System.currentTimeMillis();
                    }
                }
                return new StubServer.Reply(0, new SendGroupReadMessageResponse.Builder().setRet(0).build().encode());
            }
        });
    }
}
