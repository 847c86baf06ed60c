package com.xiaomi.channel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table GROUP_INFO.
*/
public class GroupInfoDao extends AbstractDao<GroupInfo, Long> {

    public static final String TABLENAME = "GROUP_INFO";

    /**
     * Properties of entity GroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property GroupId = new Property(0, long.class, "groupId", true, "GROUP_ID");
        public final static Property GroupOwner = new Property(1, Long.class, "groupOwner", false, "GROUP_OWNER");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupIcon = new Property(3, String.class, "groupIcon", false, "GROUP_ICON");
        public final static Property GroupCount = new Property(4, Integer.class, "groupCount", false, "GROUP_COUNT");
        public final static Property GroupDescription = new Property(5, String.class, "groupDescription", false, "GROUP_DESCRIPTION");
        public final static Property GroupAnnounce = new Property(6, String.class, "groupAnnounce", false, "GROUP_ANNOUNCE");
        public final static Property GroupType = new Property(7, Integer.class, "groupType", false, "GROUP_TYPE");
        public final static Property MyPrivilege = new Property(8, Integer.class, "myPrivilege", false, "MY_PRIVILEGE");
        public final static Property GroupDetailTs = new Property(9, Long.class, "groupDetailTs", false, "GROUP_DETAIL_TS");
        public final static Property GroupMembersTs = new Property(10, Long.class, "groupMembersTs", false, "GROUP_MEMBERS_TS");
        public final static Property MyStatusInGroup = new Property(11, Integer.class, "myStatusInGroup", false, "MY_STATUS_IN_GROUP");
        public final static Property SearchKey = new Property(12, String.class, "searchKey", false, "SEARCH_KEY");
        public final static Property Ext = new Property(13, String.class, "ext", false, "EXT");
    };


    public GroupInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_INFO' (" + //
                "'GROUP_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: groupId
                "'GROUP_OWNER' INTEGER," + // 1: groupOwner
                "'GROUP_NAME' TEXT," + // 2: groupName
                "'GROUP_ICON' TEXT," + // 3: groupIcon
                "'GROUP_COUNT' INTEGER," + // 4: groupCount
                "'GROUP_DESCRIPTION' TEXT," + // 5: groupDescription
                "'GROUP_ANNOUNCE' TEXT," + // 6: groupAnnounce
                "'GROUP_TYPE' INTEGER," + // 7: groupType
                "'MY_PRIVILEGE' INTEGER," + // 8: myPrivilege
                "'GROUP_DETAIL_TS' INTEGER," + // 9: groupDetailTs
                "'GROUP_MEMBERS_TS' INTEGER," + // 10: groupMembersTs
                "'MY_STATUS_IN_GROUP' INTEGER," + // 11: myStatusInGroup
                "'SEARCH_KEY' TEXT," + // 12: searchKey
                "'EXT' TEXT);"); // 13: ext
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGroupId());
 
        Long groupOwner = entity.getGroupOwner();
        if (groupOwner != null) {
            stmt.bindLong(2, groupOwner);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
 
        String groupIcon = entity.getGroupIcon();
        if (groupIcon != null) {
            stmt.bindString(4, groupIcon);
        }
 
        Integer groupCount = entity.getGroupCount();
        if (groupCount != null) {
            stmt.bindLong(5, groupCount);
        }
 
        String groupDescription = entity.getGroupDescription();
        if (groupDescription != null) {
            stmt.bindString(6, groupDescription);
        }
 
        String groupAnnounce = entity.getGroupAnnounce();
        if (groupAnnounce != null) {
            stmt.bindString(7, groupAnnounce);
        }
 
        Integer groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindLong(8, groupType);
        }
 
        Integer myPrivilege = entity.getMyPrivilege();
        if (myPrivilege != null) {
            stmt.bindLong(9, myPrivilege);
        }
 
        Long groupDetailTs = entity.getGroupDetailTs();
        if (groupDetailTs != null) {
            stmt.bindLong(10, groupDetailTs);
        }
 
        Long groupMembersTs = entity.getGroupMembersTs();
        if (groupMembersTs != null) {
            stmt.bindLong(11, groupMembersTs);
        }
 
        Integer myStatusInGroup = entity.getMyStatusInGroup();
        if (myStatusInGroup != null) {
            stmt.bindLong(12, myStatusInGroup);
        }
 
        String searchKey = entity.getSearchKey();
        if (searchKey != null) {
            stmt.bindString(13, searchKey);
        }
 
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(14, ext);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupInfo readEntity(Cursor cursor, int offset) {
        GroupInfo entity = new GroupInfo( //
            cursor.getLong(offset + 0), // groupId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // groupOwner
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupIcon
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // groupCount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // groupDescription
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // groupAnnounce
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // groupType
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // myPrivilege
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // groupDetailTs
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // groupMembersTs
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // myStatusInGroup
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // searchKey
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // ext
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupInfo entity, int offset) {
        entity.setGroupId(cursor.getLong(offset + 0));
        entity.setGroupOwner(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setGroupDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupAnnounce(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMyPrivilege(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setGroupDetailTs(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setGroupMembersTs(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setMyStatusInGroup(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSearchKey(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExt(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupInfo entity, long rowId) {
        entity.setGroupId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupInfo entity) {
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
