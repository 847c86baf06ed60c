package com.mi.live.data.model;

/**
 * 关注状态变化：type 1 关注，2 取消关注；目标用户 id 以 targetId / uid / uuid / target 读出。
 */
public class FollowEvent {
    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_UNFOLLOW = 2;

    public final int type;
    public final long targetId;
    public final long uid;
    public final long uuid;
    public final long target;
    /** 关注后是否互相关注 */
    public final boolean isBothway;
    public final boolean isFollowing;
    /** 1 为互相关注 */
    public final int relationType;
    public final boolean isFollow;
    public final String source;

    public FollowEvent(int type, long targetId, boolean isBothway, String source) {
        this.type = type;
        this.targetId = targetId;
        this.uid = targetId;
        this.uuid = targetId;
        this.target = targetId;
        this.isBothway = isBothway;
        this.isFollowing = isBothway;
        this.relationType = isBothway ? 1 : 0;
        this.isFollow = type == TYPE_FOLLOW;
        this.source = source;
    }

    public FollowEvent(int type, long targetId) {
        this(type, targetId, false, null);
    }
}
