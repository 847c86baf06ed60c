/*
 * Maps DuoliaoGroupInfo to the DUOLIAO_GROUP_INFO table for greenDAO's AbstractDao, which calls
 * bindValues when writing and readKey or readEntity followed by attachEntity when loading.
 * Properties gives each column an ordinal that stays aligned across four places: createTable's
 * column order, the 1-based statement slots in bindValues (ordinal plus one), and the cursor
 * offsets in both readEntity methods. attachEntity hands this DAO's session to each entity, which
 * makes its members list and its delete, update and refresh shortcuts usable. GROUP_ID is the key,
 * and updateKeyAfterInsert writes the insert's row id back into it.
 */
package com.xiaomi.channel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DUOLIAO_GROUP_INFO".
*/
public class DuoliaoGroupInfoDao extends AbstractDao<DuoliaoGroupInfo, Long> {

    /**
     * Kept in step with the table name that createTable and dropTable write literally into their
     * SQL.
     */
    public static final String TABLENAME = "DUOLIAO_GROUP_INFO";

    /**
     * Properties of entity DuoliaoGroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key; only GroupId sets it to true. The ordinal 0
         * here must match offset + 0 in readKey and readEntity.
         */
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
        public final static Property LocalUser = new Property(11, Long.class, "localUser", false, "LOCAL_USER");
        public final static Property MyStatusInGroup = new Property(12, Integer.class, "myStatusInGroup", false, "MY_STATUS_IN_GROUP");
        public final static Property SearchKey = new Property(13, String.class, "searchKey", false, "SEARCH_KEY");
        public final static Property Ext = new Property(14, String.class, "ext", false, "EXT");
    }

    /**
     * Stays null when the single-argument constructor is used; attachEntity then passes null, and
     * loaded entities stay detached.
     */
    private DaoSession daoSession;


    public DuoliaoGroupInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DuoliaoGroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS
        // 'DUOLIAO_GROUP_INFO' (", and the same prefix is reused for the GROUP_ID index created
        // afterwards.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GROUP_ID is declared INTEGER PRIMARY KEY, which SQLite treats as an alias of the rowid,
        // so the row id from an insert is this key. Column order here must match the Property
        // ordinals.
        db.execSQL("CREATE TABLE " + constraint + "'DUOLIAO_GROUP_INFO' (" + //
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
                "'LOCAL_USER' INTEGER," + // 11: localUser
                "'MY_STATUS_IN_GROUP' INTEGER," + // 12: myStatusInGroup
                "'SEARCH_KEY' TEXT," + // 13: searchKey
                "'EXT' TEXT);"); // 14: ext
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DUOLIAO_GROUP_INFO_GROUP_ID ON DUOLIAO_GROUP_INFO"
                + " (GROUP_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the SQL is "DROP TABLE 'DUOLIAO_GROUP_INFO'", which SQLite rejects
        // with an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DUOLIAO_GROUP_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DuoliaoGroupInfo entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Clearing first resets every slot to NULL, so a skipped field cannot keep the
        // previous entity's value.
        stmt.clearBindings();
        // Each slot number is the Property ordinal plus one: groupId, ordinal 0, goes to slot 1,
        // and groupName, ordinal 2, goes to slot 3.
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
            // Integer values are widened to long for binding and read back with getInt in
            // readEntity.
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
 
        Long localUser = entity.getLocalUser();
        if (localUser != null) {
            stmt.bindLong(12, localUser);
        }
 
        Integer myStatusInGroup = entity.getMyStatusInGroup();
        if (myStatusInGroup != null) {
            stmt.bindLong(13, myStatusInGroup);
        }
 
        String searchKey = entity.getSearchKey();
        if (searchKey != null) {
            stmt.bindString(14, searchKey);
        }
 
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(15, ext);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(DuoliaoGroupInfo entity) {
        // After the base-class handling, the entity receives this DAO's session, so its getMembers
        // and shortcut methods work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the same reader work when this entity's columns do not start at index 0
        // of the cursor row; the key is always the first of its columns.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DuoliaoGroupInfo readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so a NULL becomes a Java null instead
        // of the number the cursor getter would give.
        DuoliaoGroupInfo entity = new DuoliaoGroupInfo( //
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
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // localUser
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // myStatusInGroup
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // searchKey
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // ext
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DuoliaoGroupInfo entity, int offset) {
        // Overwrites every field of an existing instance, setting a field to null where the column
        // is NULL. The cached members list is not touched, so call resetMembers if it should be
        // reloaded.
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
        entity.setLocalUser(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setMyStatusInGroup(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSearchKey(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExt(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DuoliaoGroupInfo entity, long rowId) {
        // Because GROUP_ID aliases the rowid, the rowId returned by the insert is the stored key.
        // It overwrites whatever groupId the entity held before.
        entity.setGroupId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DuoliaoGroupInfo entity) {
        // A null entity gives a null key. Any other entity gives its boxed groupId, which is 0
        // when it was never set.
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
