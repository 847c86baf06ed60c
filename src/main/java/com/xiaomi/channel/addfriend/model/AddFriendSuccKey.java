/*
 * Holds a target id and a follower id, set once by the constructor and returned as boxed Long
 * values.
 */
package com.xiaomi.channel.addfriend.model;

public class AddFriendSuccKey {
    private Long targetId;
    private Long followerId;

    public AddFriendSuccKey(long targetId, long followerId) {
        this.targetId = targetId;
        this.followerId = followerId;
    }

    public Long getTargetId() {
        return targetId;
    }

    public Long getFollowerId() {
        return followerId;
    }
}
