package com.xiaomi.channel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GROUP_MEMBER": the members of each group, one row per group and member. The
 * "live" database drops its own old table of this name at version 94.
 */
public class GroupMemberDao extends AbstractDao<GroupMember, Long> {

    public static final String TABLENAME = "GROUP_MEMBER";

    /**
     * Properties of entity GroupMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, long.class, "groupId", false, "GROUP_ID");
        public final static Property MemberId = new Property(2, long.class, "memberId", false, "MEMBER_ID");
        public final static Property MemberRole = new Property(3, Integer.class, "memberRole", false, "MEMBER_ROLE");
        public final static Property MemberNickName = new Property(4, String.class, "memberNickName", false, "MEMBER_NICK_NAME");
        public final static Property AccountNickName = new Property(5, String.class, "accountNickName", false, "ACCOUNT_NICK_NAME");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property AvatarTs = new Property(7, Long.class, "avatarTs", false, "AVATAR_TS");
        public final static Property EnterTs = new Property(8, Long.class, "enterTs", false, "ENTER_TS");
        public final static Property Ext = new Property(9, String.class, "ext", false, "EXT");
    };


    public GroupMemberDao(DaoConfig config) {
        super(config);
    }
    
    public GroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 1: groupId
                "\"MEMBER_ID\" INTEGER NOT NULL ," + // 2: memberId
                "\"MEMBER_ROLE\" INTEGER," + // 3: memberRole
                "\"MEMBER_NICK_NAME\" TEXT," + // 4: memberNickName
                "\"ACCOUNT_NICK_NAME\" TEXT," + // 5: accountNickName
                "\"STATUS\" INTEGER," + // 6: status
                "\"AVATAR_TS\" INTEGER," + // 7: avatarTs
                "\"ENTER_TS\" INTEGER," + // 8: enterTs
                "\"EXT\" TEXT);"); // 9: ext
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GROUP_MEMBER_GROUP_ID_MEMBER_ID ON GROUP_MEMBER" +
                " (GROUP_ID,MEMBER_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MEMBER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupMember entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());
        stmt.bindLong(3, entity.getMemberId());
 
        Integer memberRole = entity.getMemberRole();
        if (memberRole != null) {
            stmt.bindLong(4, memberRole);
        }
 
        String memberNickName = entity.getMemberNickName();
        if (memberNickName != null) {
            stmt.bindString(5, memberNickName);
        }
 
        String accountNickName = entity.getAccountNickName();
        if (accountNickName != null) {
            stmt.bindString(6, accountNickName);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
 
        Long avatarTs = entity.getAvatarTs();
        if (avatarTs != null) {
            stmt.bindLong(8, avatarTs);
        }
 
        Long enterTs = entity.getEnterTs();
        if (enterTs != null) {
            stmt.bindLong(9, enterTs);
        }
 
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(10, ext);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupMember readEntity(Cursor cursor, int offset) {
        GroupMember entity = new GroupMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // groupId
            cursor.getLong(offset + 2), // memberId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // memberRole
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // memberNickName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // accountNickName
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // avatarTs
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // enterTs
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // ext
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupMember entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.getLong(offset + 1));
        entity.setMemberId(cursor.getLong(offset + 2));
        entity.setMemberRole(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMemberNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccountNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setAvatarTs(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setEnterTs(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setExt(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupMember entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupMember entity) {
        if(entity != null) {
            return entity.getId();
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
