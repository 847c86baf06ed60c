package com.xiaomi.channel.dao;

/**
 * Entity mapped to table DUOLIAO_GROUP_MEMBER: one member of one group.
 */
public class DuoliaoGroupMember {

    private Long id;
    private long groupId;
    private long memberId;
    private Integer memberRole;
    private String memberNickName;
    private String accountNickName;
    private Integer status;
    private Long avatarTs;
    private Long enterTs;
    private String ext;

    public DuoliaoGroupMember() {
    }

    public DuoliaoGroupMember(Long id) {
        this.id = id;
    }

    public DuoliaoGroupMember(Long id, long groupId, long memberId, Integer memberRole, String memberNickName, String accountNickName, Integer status, Long avatarTs, Long enterTs, String ext) {
        this.id = id;
        this.groupId = groupId;
        this.memberId = memberId;
        this.memberRole = memberRole;
        this.memberNickName = memberNickName;
        this.accountNickName = accountNickName;
        this.status = status;
        this.avatarTs = avatarTs;
        this.enterTs = enterTs;
        this.ext = ext;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public Integer getMemberRole() {
        return memberRole;
    }

    public void setMemberRole(Integer memberRole) {
        this.memberRole = memberRole;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public String getAccountNickName() {
        return accountNickName;
    }

    public void setAccountNickName(String accountNickName) {
        this.accountNickName = accountNickName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getAvatarTs() {
        return avatarTs;
    }

    public void setAvatarTs(Long avatarTs) {
        this.avatarTs = avatarTs;
    }

    public Long getEnterTs() {
        return enterTs;
    }

    public void setEnterTs(Long enterTs) {
        this.enterTs = enterTs;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
