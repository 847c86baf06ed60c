/*
 * Holds one row of the DUOLIAO_GROUP_INFO table as a greenDAO entity: a primitive long key plus
 * fourteen nullable columns, filled through the constructors or setters. Once the DAO attaches it
 * through __setDaoSession, it keeps that session and its own DAO. The delete, update and refresh
 * shortcuts depend on that DAO, and the lazily loaded members list depends on the session. The
 * members list is queried by groupId on the first getMembers call, then cached until resetMembers
 * clears it. Field changes reach the database only when update is called on the entity or through
 * the DAO.
 */
package com.xiaomi.channel.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * 群
 */
public class DuoliaoGroupInfo {

    /**
     * Primary key, kept as a primitive so it can never be null; the no-argument constructor leaves
     * it at 0.
     */
    private long groupId;
    /**
     * The other columns use boxed types or String so that null can stand for SQL NULL; bindValues
     * leaves a null field's slot unbound.
     */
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
    private Long localUser;
    private Integer myStatusInGroup;
    private String searchKey;
    private String ext;

    /**
     * Null until __setDaoSession runs with a session; while null, getMembers throws DaoException.
     * Marked transient, so Java serialization skips it.
     */
    private transient DaoSession daoSession;
    private transient DuoliaoGroupInfoDao myDao;
    /**
     * Cached result of the member query; null means not loaded yet or cleared by resetMembers.
     */
    private List<DuoliaoGroupMember> members;

    public DuoliaoGroupInfo() {
    }

    public DuoliaoGroupInfo(long groupId) {
        this.groupId = groupId;
    }

    /**
     * Parameters follow the column order 0 to 14 that readEntity reads from the cursor, so
     * reordering them breaks loading.
     */
    public DuoliaoGroupInfo(long groupId, Long groupOwner, String groupName, String groupIcon, Integer groupCount, String groupDescription, String groupAnnounce, Integer groupType, Integer myPrivilege, Long groupDetailTs, Long groupMembersTs, Long localUser, Integer myStatusInGroup, String searchKey, String ext) {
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
        this.localUser = localUser;
        this.myStatusInGroup = myStatusInGroup;
        this.searchKey = searchKey;
        this.ext = ext;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, because daoSession and myDao both become null.
        myDao = daoSession != null ? daoSession.getDuoliaoGroupInfoDao() : null;
    }

    public long getGroupId() {
        return groupId;
    }

    /**
     * On an attached entity this changes which row update, delete and refresh address, and which
     * members a not-yet-loaded getMembers queries.
     */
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

    public Long getLocalUser() {
        return localUser;
    }

    public void setLocalUser(Long localUser) {
        this.localUser = localUser;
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DuoliaoGroupMember> getMembers() {
        if (members == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            } 
            // The query runs outside the lock, so two threads may both query. The re-check inside
            // the lock stores only the first result, and both callers then return that stored
            // list.
            List<DuoliaoGroupMember> membersNew = daoSession.getDuoliaoGroupMemberDao()._queryDuoliaoGroupInfo_Members(groupId);
            synchronized (this) {
                if(members == null) {
                    members = membersNew;
                }
            }
        }
        // Later calls return this same cached list until resetMembers, even if groupId changes in
        // between.
        return members;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMembers() {
        // Synchronized on the same monitor as the assignment in getMembers, so a reset cannot
        // interleave with that store.
        members = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null when the entity was never attached or was attached with a null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        } 
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        } 
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        } 
        myDao.refresh(this);
    }
}
