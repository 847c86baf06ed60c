/*
 * Group management state of the stand-in server (stand-in, not the real service), kept in memory
 * while it runs. Which groups exist, their names and member sets live in ChatStore (shared with
 * the group chat commands); this keeps what the group screens need besides: owner, admins,
 * the group's profile fields (icon, description, announcement, settings), member nicknames and
 * join times, when muted members may chat again, and whether the group was dismissed; and the
 * group types offered to make a group by.
 */
package com.xiaomi.stubserver;

import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.channel.proto.NewGroupCommon.TagEntity;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GroupStore {

    /** Member roles as the client reads them. */
    public static final int ROLE_MEMBER = 2;
    public static final int ROLE_ADMIN = 3;
    public static final int ROLE_OWNER = 4;

    /** Group ids this server gives out start here. */
    private static final long FIRST_GROUP_ID = 100000L;

    /** What the server knows about one group besides ChatStore.Group. */
    public static class GroupInfo {
        public final long id;
        public long ownerId;
        public final Set<Long> admins = new LinkedHashSet<>();
        /** Profile fields set by create/update (name and member count come from ChatStore). */
        public GroupBaseInfo profile;
        public final Map<Long, String> memberNick = new HashMap<>();
        public final Map<Long, Long> joinTime = new HashMap<>();
        /** Members who left or were removed, with when (member lists since then carry them as gone). */
        public final Map<Long, Long> leftTime = new HashMap<>();
        /** When each member muted (or unmuted) by the owner or an admin may chat again. */
        public final Map<Long, Long> enabledChatTime = new HashMap<>();
        public final long createTime;
        public long updatedTs;
        public boolean dismissed;

        GroupInfo(long id, long ownerId, long now) {
            this.id = id;
            this.ownerId = ownerId;
            this.createTime = now;
            this.updatedTs = now;
            this.profile = new GroupBaseInfo.Builder().setGroupId(id).build();
        }

        public int roleOf(long uid) {
            if (uid == ownerId) {
                return ROLE_OWNER;
            }
            return admins.contains(uid) ? ROLE_ADMIN : ROLE_MEMBER;
        }
    }

    /** The group types (each with its sub-types) offered when one makes a group; a test stocks them. */
    public final java.util.List<TagEntity> types = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final Map<Long, GroupInfo> mInfos = new HashMap<>();
    private long mNextId = FIRST_GROUP_ID;

    /** The info of every group made or used so far. */
    public synchronized java.util.List<GroupInfo> all() {
        return new java.util.ArrayList<>(mInfos.values());
    }

    /** A group id that neither this store nor the chat store has used. */
    public synchronized long newGroupId(ChatStore chats) {
        while (mInfos.containsKey(mNextId) || chats.group(mNextId) != null) {
            mNextId++;
        }
        return mNextId++;
    }

    /**
     * The info kept for a group the chat store knows; made on first use for groups added there
     * directly (the first member then counts as owner).
     */
    public synchronized GroupInfo infoOf(ChatStore.Group g) {
        GroupInfo info = mInfos.get(g.id);
        if (info == null) {
            long owner = 0;
            long now = System.currentTimeMillis();
            synchronized (g) {
                for (long m : g.members) {
                    owner = m;
                    break;
                }
                info = new GroupInfo(g.id, owner, now);
                for (long m : g.members) {
                    info.joinTime.put(m, now);
                }
            }
            mInfos.put(g.id, info);
        }
        return info;
    }
}
