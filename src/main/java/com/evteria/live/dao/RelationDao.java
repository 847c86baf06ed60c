package com.evteria.live.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "RELATION".
*/
public class RelationDao extends AbstractDao<UserRelation, Long> {

    public static final String TABLENAME = "RELATION";

    /**
     * Properties of entity UserRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property UserId = new Property(0, Long.class, "userId", true, "USER_ID");
        public final static Property Avatar = new Property(1, Long.class, "avatar", false, "AVATAR");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Signature = new Property(3, String.class, "signature", false, "SIGNATURE");
        public final static Property Gender = new Property(4, Integer.class, "gender", false, "GENDER");
        public final static Property CertificationType = new Property(5, Integer.class, "certificationType", false, "CERTIFICATION_TYPE");
        public final static Property Level = new Property(6, Integer.class, "level", false, "LEVEL");
        public final static Property LiveTicketNum = new Property(7, Integer.class, "liveTicketNum", false, "LIVE_TICKET_NUM");
        public final static Property RelationType = new Property(8, Integer.class, "relationType", false, "RELATION_TYPE");
        public final static Property IsFollowing = new Property(9, Boolean.class, "isFollowing", false, "IS_FOLLOWING");
        public final static Property IsBothway = new Property(10, Boolean.class, "isBothway", false, "IS_BOTHWAY");
    };


    public RelationDao(DaoConfig config) {
        super(config);
    }
    
    public RelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'RELATION' (" + //
                "'USER_ID' INTEGER PRIMARY KEY," + // 0: userId
                "'AVATAR' INTEGER," + // 1: avatar
                "'NICKNAME' TEXT," + // 2: nickname
                "'SIGNATURE' TEXT," + // 3: signature
                "'GENDER' INTEGER," + // 4: gender
                "'CERTIFICATION_TYPE' INTEGER," + // 5: certificationType
                "'LEVEL' INTEGER," + // 6: level
                "'LIVE_TICKET_NUM' INTEGER," + // 7: liveTicketNum
                "'RELATION_TYPE' INTEGER," + // 8: relationType
                "'IS_FOLLOWING' INTEGER," + // 9: isFollowing
                "'IS_BOTHWAY' INTEGER);"); // 10: isBothway
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RELATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserRelation entity) {
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
 
        Long avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindLong(2, avatar);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(4, signature);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(5, gender);
        }
 
        Integer certificationType = entity.getCertificationType();
        if (certificationType != null) {
            stmt.bindLong(6, certificationType);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(7, level);
        }
 
        Integer liveTicketNum = entity.getLiveTicketNum();
        if (liveTicketNum != null) {
            stmt.bindLong(8, liveTicketNum);
        }
 
        Integer relationType = entity.getRelationType();
        if (relationType != null) {
            stmt.bindLong(9, relationType);
        }
 
        Boolean isFollowing = entity.getIsFollowing();
        if (isFollowing != null) {
            stmt.bindLong(10, isFollowing ? 1L: 0L);
        }
 
        Boolean isBothway = entity.getIsBothway();
        if (isBothway != null) {
            stmt.bindLong(11, isBothway ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserRelation readEntity(Cursor cursor, int offset) {
        UserRelation entity = new UserRelation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // avatar
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // signature
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // gender
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // certificationType
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // level
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // liveTicketNum
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // relationType
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isFollowing
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // isBothway
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserRelation entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAvatar(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSignature(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCertificationType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLevel(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLiveTicketNum(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setRelationType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsFollowing(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsBothway(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserRelation entity, long rowId) {
        entity.setUserId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserRelation entity) {
        if(entity != null) {
            return entity.getUserId();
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
