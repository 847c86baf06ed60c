package com.xiaomi.channel.dao;

/**
 * Entity mapped to table GROUP_INFO: one group the account knows, keyed by its group id.
 */
public class GroupInfo {

    private long groupId;
    private Long groupOwner;
    private String groupName;
    private String groupIcon;
    private Integer groupCount;
    private String groupDescription;
    private String groupAnnounce;
    private Integer groupType;
    private Integer myPrivilege;
    private Long groupDetailTs;
    private Long groupMembersTs;
    private Integer myStatusInGroup;
    private String searchKey;
    private String ext;

    public GroupInfo() {
    }

    public GroupInfo(long groupId) {
        this.groupId = groupId;
    }

    public GroupInfo(long groupId, Long groupOwner, String groupName, String groupIcon, Integer groupCount, String groupDescription, String groupAnnounce, Integer groupType, Integer myPrivilege, Long groupDetailTs, Long groupMembersTs, Integer myStatusInGroup, String searchKey, String ext) {
        this.groupId = groupId;
        this.groupOwner = groupOwner;
        this.groupName = groupName;
        this.groupIcon = groupIcon;
        this.groupCount = groupCount;
        this.groupDescription = groupDescription;
        this.groupAnnounce = groupAnnounce;
        this.groupType = groupType;
        this.myPrivilege = myPrivilege;
        this.groupDetailTs = groupDetailTs;
        this.groupMembersTs = groupMembersTs;
        this.myStatusInGroup = myStatusInGroup;
        this.searchKey = searchKey;
        this.ext = ext;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public Long getGroupOwner() {
        return groupOwner;
    }

    public void setGroupOwner(Long groupOwner) {
        this.groupOwner = groupOwner;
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

    public Integer getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(Integer groupCount) {
        this.groupCount = groupCount;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public String getGroupAnnounce() {
        return groupAnnounce;
    }

    public void setGroupAnnounce(String groupAnnounce) {
        this.groupAnnounce = groupAnnounce;
    }

    public Integer getGroupType() {
        return groupType;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    public Integer getMyPrivilege() {
        return myPrivilege;
    }

    public void setMyPrivilege(Integer myPrivilege) {
        this.myPrivilege = myPrivilege;
    }

    public Long getGroupDetailTs() {
        return groupDetailTs;
    }

    public void setGroupDetailTs(Long groupDetailTs) {
        this.groupDetailTs = groupDetailTs;
    }

    public Long getGroupMembersTs() {
        return groupMembersTs;
    }

    public void setGroupMembersTs(Long groupMembersTs) {
        this.groupMembersTs = groupMembersTs;
    }

    public Integer getMyStatusInGroup() {
        return myStatusInGroup;
    }

    public void setMyStatusInGroup(Integer myStatusInGroup) {
        this.myStatusInGroup = myStatusInGroup;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
