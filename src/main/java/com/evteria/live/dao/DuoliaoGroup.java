/*
 * Holds the stored state of one group as plain fields with getters and setters, and is the entity
 * class registered with duoliaoGroupDao in DaoSession. It implements Serializable, so a whole
 * object can be written out and read back, for example to pass it between components. The
 * all-argument constructor sets all 14 fields in declaration order.
 */
package com.evteria.live.dao;

import java.io.Serializable;

/**
 * 存储多聊建群的情况
 *
 */
public class DuoliaoGroup implements Serializable {
    /**
     * groupId is a Long and may be null, unlike creatorId, type and version, which are primitives
     * and default to zero.
     */
    private Long groupId;
    /**
     * As a primitive this can never be null. An object built with the empty constructor reports 0
     * here until setCreatorId is called.
     */
    private long creatorId;
    private String groupName;
    private String groupIcon;
    private String description;
    private Integer memberCount;
    private Long createTime;
    private Integer status;
    private Long updateTime;
    private Long ownerId;
    /**
     * A nullable Long, so a group with no recorded sequence reads back as null, not 0.
     */
    private Long lastMsgSeq;
    /**
     * Primitive int: a group whose type was never set reads as 0.
     */
    private int type;    // 群类型
    private String extra;
    /**
     * Primitive long, so it is 0 on a freshly built object rather than null.
     */
    private long version;

    public DuoliaoGroup() {
    }

    /**
     * The wrapper parameters accept null, but creatorId, type and version are primitives. Passing
     * a null Long or Integer for any of them unboxes at the call site and throws
     * NullPointerException.
     */
    public DuoliaoGroup(Long groupId, long creatorId, String groupName, String groupIcon, String description, Integer memberCount, Long createTime, Integer status, Long updateTime, Long ownerId, Long lastMsgSeq, int type, String extra, long version) {
        this.groupId = groupId;
        this.creatorId = creatorId;
        this.groupName = groupName;
        this.groupIcon = groupIcon;
        this.description = description;
        this.memberCount = memberCount;
        this.createTime = createTime;
        this.status = status;
        this.updateTime = updateTime;
        this.ownerId = ownerId;
        this.lastMsgSeq = lastMsgSeq;
        this.type = type;
        this.extra = extra;
        this.version = version;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public Long getLastMsgSeq() {
        return lastMsgSeq;
    }

    public void setLastMsgSeq(Long lastMsgSeq) {
        this.lastMsgSeq = lastMsgSeq;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
