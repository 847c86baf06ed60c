package com.evteria.live.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DUOLIAO_GROUP".
*/
public class DuoliaoGroupDao extends AbstractDao<DuoliaoGroup, Long> {

    public static final String TABLENAME = "DUOLIAO_GROUP";

    /**
     * Properties of entity DuoliaoGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property GroupId = new Property(0, Long.class, "groupId", true, "GROUP_ID");
        public final static Property CreatorId = new Property(1, long.class, "creatorId", false, "CREATOR_ID");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupIcon = new Property(3, String.class, "groupIcon", false, "GROUP_ICON");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property MemberCount = new Property(5, Integer.class, "memberCount", false, "MEMBER_COUNT");
        public final static Property CreateTime = new Property(6, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
        public final static Property UpdateTime = new Property(8, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property OwnerId = new Property(9, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property LastMsgSeq = new Property(10, Long.class, "lastMsgSeq", false, "LAST_MSG_SEQ");
        public final static Property Type = new Property(11, int.class, "type", false, "TYPE");
        public final static Property Extra = new Property(12, String.class, "extra", false, "EXTRA");
        public final static Property Version = new Property(13, long.class, "version", false, "VERSION");
    };


    public DuoliaoGroupDao(DaoConfig config) {
        super(config);
    }
    
    public DuoliaoGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DUOLIAO_GROUP' (" + //
                "'GROUP_ID' INTEGER PRIMARY KEY," + // 0: groupId
                "'CREATOR_ID' INTEGER NOT NULL," + // 1: creatorId
                "'GROUP_NAME' TEXT," + // 2: groupName
                "'GROUP_ICON' TEXT," + // 3: groupIcon
                "'DESCRIPTION' TEXT," + // 4: description
                "'MEMBER_COUNT' INTEGER," + // 5: memberCount
                "'CREATE_TIME' INTEGER," + // 6: createTime
                "'STATUS' INTEGER," + // 7: status
                "'UPDATE_TIME' INTEGER," + // 8: updateTime
                "'OWNER_ID' INTEGER," + // 9: ownerId
                "'LAST_MSG_SEQ' INTEGER," + // 10: lastMsgSeq
                "'TYPE' INTEGER NOT NULL," + // 11: type
                "'EXTRA' TEXT," + // 12: extra
                "'VERSION' INTEGER NOT NULL);"); // 13: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DUOLIAO_GROUP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DuoliaoGroup entity) {
        stmt.clearBindings();
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }
        stmt.bindLong(2, entity.getCreatorId());
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
 
        String groupIcon = entity.getGroupIcon();
        if (groupIcon != null) {
            stmt.bindString(4, groupIcon);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        Integer memberCount = entity.getMemberCount();
        if (memberCount != null) {
            stmt.bindLong(6, memberCount);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime);
        }
 
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(10, ownerId);
        }
 
        Long lastMsgSeq = entity.getLastMsgSeq();
        if (lastMsgSeq != null) {
            stmt.bindLong(11, lastMsgSeq);
        }
        stmt.bindLong(12, entity.getType());
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(13, extra);
        }
        stmt.bindLong(14, entity.getVersion());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DuoliaoGroup readEntity(Cursor cursor, int offset) {
        DuoliaoGroup entity = new DuoliaoGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupId
            cursor.getLong(offset + 1), // creatorId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupIcon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // memberCount
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // createTime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // updateTime
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // ownerId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // lastMsgSeq
            cursor.getInt(offset + 11), // type
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // extra
            cursor.getLong(offset + 13) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DuoliaoGroup entity, int offset) {
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreatorId(cursor.getLong(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMemberCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setOwnerId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setLastMsgSeq(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setType(cursor.getInt(offset + 11));
        entity.setExtra(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVersion(cursor.getLong(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DuoliaoGroup entity, long rowId) {
        entity.setGroupId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DuoliaoGroup entity) {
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
