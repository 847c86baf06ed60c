/*
 * One-to-one chat state of the stand-in server (stand-in, not the real service): the messages of
 * each conversation with their per-conversation seq, and how far each side has read, kept in
 * memory while the server runs.
 */
package com.xiaomi.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatStore {

    /** One stored message; status and recaller change when it is recalled or deleted. */
    public static class Msg {
        public long from;
        public long to;
        public long seq;
        public long timestamp;
        public long cid;
        public int msgType;
        public String msgBody;
        public okio.ByteString msgExt;
        public int msgStatus;
        public Integer fromAppid;
        public long recaller;
        /** Deleted on the sender's / the receiver's side only. */
        public boolean deletedByFrom;
        public boolean deletedByTo;
        public int chatType;
        public com.xiaomi.channel.proto.MiTalkChatMessage.ChatGroupInfo chatGroup;
        public okio.ByteString chatExt;
        public com.xiaomi.channel.proto.MiTalkChatMessage.RefChatMessage refMsg;
    }

    /** The messages between two users in one chat type, oldest first. */
    public static class Conversation {
        public final long low;
        public final long high;
        public final int chatType;
        public final List<Msg> messages = new ArrayList<>();
        /** Highest seq each side said it has read. */
        public final Map<Long, Long> readSeq = new HashMap<>();
        /** Seq up to which each side removed the thread from its list (deleteThread). */
        public final Map<Long, Long> threadDeletedAt = new HashMap<>();
        /** Server time of the last change (message, recall, delete, read), for thread sync. */
        public long updatedTs;
        private long mLastSeq;

        Conversation(long low, long high, int chatType) {
            this.low = low;
            this.high = high;
            this.chatType = chatType;
        }

        public long nextSeq() {
            return ++mLastSeq;
        }

        public long lastSeq() {
            return mLastSeq;
        }

        public Msg bySeq(long seq) {
            for (Msg m : messages) {
                if (m.seq == seq) {
                    return m;
                }
            }
            return null;
        }

        public Msg byCid(long from, long cid) {
            for (Msg m : messages) {
                if (m.from == from && m.cid == cid) {
                    return m;
                }
            }
            return null;
        }

        public long readSeqOf(long uid) {
            Long seq = readSeq.get(uid);
            return seq != null ? seq : 0;
        }
    }

    /** One stored group message; status and recaller change when it is recalled. */
    public static class GroupMsg {
        public long from;
        public long groupId;
        public long seq;
        public long timestamp;
        public long cid;
        public int msgType;
        public String msgBody;
        public okio.ByteString msgExt;
        public int msgStatus;
        public long recaller;
        public com.xiaomi.channel.proto.MiTalkChatMessage.RefGroupMessage refMsg;
    }

    /**
     * A group chat: its members and messages (oldest first). Groups exist only when made with
     * addGroup; the server takes no member list from a sending client.
     */
    public static class Group {
        public final long id;
        public String name = "";
        public final java.util.Set<Long> members = new java.util.LinkedHashSet<>();
        public final List<GroupMsg> messages = new ArrayList<>();
        /** Highest seq each member said it has read. */
        public final Map<Long, Long> readSeq = new HashMap<>();
        /** Seqs each member deleted on its own side. */
        public final Map<Long, java.util.Set<Long>> deleted = new HashMap<>();
        /** Seq up to which each member removed the thread from its list (deleteThread). */
        public final Map<Long, Long> threadDeletedAt = new HashMap<>();
        /** Server time of the last change (members, message, recall), for thread sync. */
        public long updatedTs;
        private long mLastSeq;

        Group(long id) {
            this.id = id;
        }

        public long nextSeq() {
            return ++mLastSeq;
        }

        public long lastSeq() {
            return mLastSeq;
        }

        public GroupMsg bySeq(long seq) {
            for (GroupMsg m : messages) {
                if (m.seq == seq) {
                    return m;
                }
            }
            return null;
        }

        public GroupMsg byCid(long from, long cid) {
            for (GroupMsg m : messages) {
                if (m.from == from && m.cid == cid) {
                    return m;
                }
            }
            return null;
        }

        public boolean isDeletedFor(long uid, long seq) {
            java.util.Set<Long> seqs = deleted.get(uid);
            return seqs != null && seqs.contains(seq);
        }
    }

    /** Notices (NoticeCommands). */
    public final NoticeStore notices = new NoticeStore();

    private final Map<String, Conversation> mConversations = new ConcurrentHashMap<>();
    private final Map<Long, Group> mGroups = new ConcurrentHashMap<>();

    /** Makes the group known with these members (or adds them to it). */
    public synchronized Group addGroup(long id, String name, long... members) {
        Group g = mGroups.get(id);
        if (g == null) {
            g = new Group(id);
            mGroups.put(id, g);
        }
        synchronized (g) {
            if (name != null) {
                g.name = name;
            }
            for (long member : members) {
                g.members.add(member);
            }
            g.updatedTs = System.currentTimeMillis();
        }
        return g;
    }

    /** Every group the user is a member of. */
    public List<Group> groupsOf(long uid) {
        List<Group> list = new ArrayList<>();
        for (Group g : mGroups.values()) {
            synchronized (g) {
                if (g.members.contains(uid)) {
                    list.add(g);
                }
            }
        }
        return list;
    }

    /** The group, or null when the server does not know it. */
    public Group group(long id) {
        return mGroups.get(id);
    }

    /** The conversation of the two users in this chat type, made on first use. */
    public synchronized Conversation conversation(long a, long b, int chatType) {
        long low = Math.min(a, b);
        long high = Math.max(a, b);
        String key = low + ":" + high + ":" + chatType;
        Conversation c = mConversations.get(key);
        if (c == null) {
            c = new Conversation(low, high, chatType);
            mConversations.put(key, c);
        }
        return c;
    }

    /** Every conversation the user takes part in. */
    public synchronized List<Conversation> conversationsOf(long uid) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : mConversations.values()) {
            if (c.low == uid || c.high == uid) {
                list.add(c);
            }
        }
        return list;
    }
}
