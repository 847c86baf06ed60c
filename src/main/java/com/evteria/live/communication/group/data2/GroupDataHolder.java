/*
 * Plain public-field holders for group data. Each constructor stores its arguments as given and
 * keeps the members list by reference.
 */
package com.evteria.live.communication.group.data2;

import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.List;

/**
 * 封装一些群相关的数据结构
 */
public class GroupDataHolder {

    /**
     * Wraps one group id.
     */
    public static class GroupIdHolder {
        public long groupId;

        public GroupIdHolder(long groupId) {
            this.groupId = groupId;
        }
    }

    public static class EmptyHolder2 {}

    /**
     * One page of members, with the cursor it was fetched at, the next cursor and a hasMore flag,
     * each stored exactly as passed in.
     */
    public static class GroupMemberPage {
        public long cursor;
        public List<GroupMemberModel> members;
        public long nextCursor;
        public boolean hasMore;
        public GroupMemberPage(long cursor, List<GroupMemberModel> members, long nextCursor, boolean hasMore) {
            this.cursor = cursor;
            this.members = members;
            this.nextCursor = nextCursor;
            this.hasMore = hasMore;
        }
    }

}
