/*
 * Maps notification rows between a SQLite table and NewFollowerNotification objects through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. bindValues writes an
 * entity's 24 fields into a prepared statement in column order. readKey and the two readEntity
 * methods read those same columns back from a cursor, starting at a given offset. After an insert,
 * updateKeyAfterInsert copies the generated row id into the entity, and getKey hands it back for
 * later updates and deletes. Column order is the shared contract: the schema string, bind indexes,
 * cursor offsets and Properties ordinals must all agree, so adding or moving a column means
 * editing each of them.
 */
package com.evteria.live.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Keyed by the Long _id column, which holds null until the entity has been inserted.
 */
public class NewFollowerNotificationDao extends AbstractDao<NewFollowerNotification, Long> {

    /**
     * createTable and dropTable spell this table name as string literals rather than reading this
     * constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "NEW_FOLLOWER_NOTIFICATION";

    /**
     * The DaoConfig passed in carries the table and column metadata that AbstractDao uses to build
     * its statements for this entity.
     */
    public NewFollowerNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The ifNotExists flag guards both the table and the index, so calling this twice with true
     * leaves an existing schema untouched instead of failing.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY AUTOINCREMENT, so it aliases the SQLite rowid:
        // inserting with _id left NULL makes SQLite assign the next id. The unique index created
        // below means a second row with the same non-null TIMESTAMP is rejected with a constraint
        // error. Rows whose TIMESTAMP is NULL do not collide with each other, because SQLite
        // treats NULLs as distinct in unique indexes.
        db.execSQL("CREATE TABLE " + constraint + "'NEW_FOLLOWER_NOTIFICATION' ("
                + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," // 0: id
                + "'SERVER_ID' TEXT," // 1: serverId
                + "'LOCAL_USER_ID' INTEGER," // 2: localUserId
                + "'TARGET_ID' INTEGER," // 3: targetId
                + "'FOLLOWER_ID' INTEGER," // 4: followerId
                + "'FOLLOWER_NICKNAME' TEXT," // 5: followerNickname
                + "'FOLLOWER_AVATAR' TEXT," // 6: followerAvatar
                + "'TIMESTAMP' INTEGER," // 7: timestamp
                + "'FOLLOW_EACH' INTEGER," // 8: followEach
                + "'IS_FOCUSED' INTEGER," // 9: isFocused
                + "'IS_READ' INTEGER," // 10: isRead
                + "'FOLLOWER_GENDER' INTEGER," // 11: followerGender
                + "'FOLLOWER_BIRTHDAY' TEXT," // 12: followerBirthday
                + "'VERSION_TYPE' INTEGER," // 13: versionType
                + "'FROM_USER_ID' INTEGER," // 14: fromUserId
                + "'FROM_USER_NICK' TEXT," // 15: fromUserNick
                + "'FROM_USER_AVATAR' INTEGER," // 16: fromUserAvatar
                + "'SOURCE_ID' INTEGER," // 17: sourceId
                + "'MESSAGE' TEXT," // 18: message
                + "'TYPE' INTEGER," // 19: type
                + "'DEAL_RESULT' TEXT," // 20: dealResult
                + "'STATUS_CODE' INTEGER," // 21: statusCode
                + "'EXPIRE_TS' INTEGER," // 22: expireTs
                + "'SUB_TYPE' INTEGER);"); // 23: subType
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_NEW_FOLLOWER_NOTIFICATION_TIMESTAMP ON NEW_FOLLOWER_NOTIFICATION"
                + " (TIMESTAMP);");
    }

    /**
     * SQLite drops a table's indexes along with it, so the TIMESTAMP index needs no separate drop.
     * With ifExists false, dropping a missing table throws.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NEW_FOLLOWER_NOTIFICATION'";
        db.execSQL(sql);
    }

    /**
     * SQLiteStatement parameters are 1-based while columns are numbered from 0 in the schema, so
     * each field is bound at its column ordinal plus one. For example, timestamp, column 7, is
     * bound at index 8.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, NewFollowerNotification entity) {
        // Clearing first resets every parameter to NULL. Without it, a field skipped below because
        // it is null would keep whatever value an earlier use of this statement had bound.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite generate the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }

        Long localUserId = entity.getLocalUserId();
        if (localUserId != null) {
            stmt.bindLong(3, localUserId);
        }

        Long targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindLong(4, targetId);
        }

        Long followerId = entity.getFollowerId();
        if (followerId != null) {
            stmt.bindLong(5, followerId);
        }

        String followerNickname = entity.getFollowerNickname();
        if (followerNickname != null) {
            stmt.bindString(6, followerNickname);
        }

        String followerAvatar = entity.getFollowerAvatar();
        if (followerAvatar != null) {
            stmt.bindString(7, followerAvatar);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(8, timestamp);
        }

        // Booleans are stored as integers: true becomes 1 and false becomes 0. A null Boolean
        // stays SQL NULL, so the three-state value survives a round trip.
        Boolean followEach = entity.getFollowEach();
        if (followEach != null) {
            stmt.bindLong(9, followEach ? 1L : 0L);
        }

        Boolean isFocused = entity.getFocused();
        if (isFocused != null) {
            stmt.bindLong(10, isFocused ? 1L : 0L);
        }

        Boolean isRead = entity.getRead();
        if (isRead != null) {
            stmt.bindLong(11, isRead ? 1L : 0L);
        }

        Integer followerGender = entity.getFollowerGender();
        if (followerGender != null) {
            stmt.bindLong(12, followerGender);
        }

        String followerBirthday = entity.getFollowerBirthday();
        if (followerBirthday != null) {
            stmt.bindString(13, followerBirthday);
        }

        Integer versionType = entity.getVersionType();
        if (versionType != null) {
            stmt.bindLong(14, versionType);
        }

        Long fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindLong(15, fromUserId);
        }

        String fromUserNick = entity.getFromUserNick();
        if (fromUserNick != null) {
            stmt.bindString(16, fromUserNick);
        }

        Long fromUserAvatar = entity.getFromUserAvatar();
        if (fromUserAvatar != null) {
            stmt.bindLong(17, fromUserAvatar);
        }

        Integer sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindLong(18, sourceId);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(19, message);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(20, type);
        }

        String dealResult = entity.getDealResult();
        if (dealResult != null) {
            stmt.bindString(21, dealResult);
        }

        Integer statusCode = entity.getStatusCode();
        if (statusCode != null) {
            stmt.bindLong(22, statusCode);
        }

        Long expireTs = entity.getExpireTs();
        if (expireTs != null) {
            stmt.bindLong(23, expireTs);
        }

        Integer subType = entity.getSubType();
        if (subType != null) {
            stmt.bindLong(24, subType);
        }
    }

    /**
     * offset is where this entity's columns begin in the cursor: 0 for a plain query, and later
     * when its columns follow another table's in a joined row. The key is the first of those
     * columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * The constructor arguments must follow column order 0 through 23 exactly. Swapping two
     * arguments of the same Java type would compile but silently put values in the wrong fields.
     */
    @Override
    public NewFollowerNotification readEntity(Cursor cursor, int offset) {
        NewFollowerNotification entity = new NewFollowerNotification(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // localUserId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // targetId
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // followerId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // followerNickname
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // followerAvatar
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // timestamp
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // followEach
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isFocused
                cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isRead
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // followerGender
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // followerBirthday
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // versionType
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // fromUserId
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // fromUserNick
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // fromUserAvatar
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // sourceId
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // message
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // type
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // dealResult
                cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // statusCode
                cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // expireTs
                cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23) // subType
        );
        return entity;
    }
    
    /**
     * Overwrites every field of an existing instance, including the id, from the current cursor
     * row. Columns that are NULL set the matching field to null rather than leaving the old value
     * in place.
     */
    @Override
    public void readEntity(Cursor cursor, NewFollowerNotification entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTargetId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setFollowerId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setFollowerNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFollowerAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTimestamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setFollowEach(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setFocused(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setRead(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setFollowerGender(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setFollowerBirthday(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVersionType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setFromUserId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setFromUserNick(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFromUserAvatar(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setSourceId(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setMessage(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setType(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setDealResult(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setStatusCode(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setExpireTs(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setSubType(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
    }

    /**
     * SQLite returns the rowid of the inserted row. Because _id aliases that rowid, copying it
     * into the entity makes the in-memory object match the stored row, so later updates and
     * deletes through getKey find it.
     */
    @Override
    protected Long updateKeyAfterInsert(NewFollowerNotification entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key rather than throwing. An entity that has never been inserted
     * also yields null, since its id is still unset.
     */
    @Override
    public Long getKey(NewFollowerNotification entity) {
        if (entity != null) {
            return entity.getId();
        }
        else {
            return null;
        }
    }

    /**
     * Returning true allows existing instances to be updated and refreshed in place through the
     * readEntity overload that fills an instance.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each Property pairs a column ordinal, Java type, property name and column name, and query
     * code refers to columns through these constants. Only idProperty is marked as the primary
     * key. Some constant names differ from their property names: OwnerId refers to localUserId and
     * TargeterId refers to targetId, so searches must use the constant name.
     */
    public static class Properties {
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property serverIdProperty = new Property(1, String.class, "serverId", false, "SERVER_ID");
        public final static Property OwnerId = new Property(2, Long.class, "localUserId", false, "LOCAL_USER_ID");
        public final static Property TargeterId = new Property(3, Long.class, "targetId", false, "TARGET_ID");
        public final static Property FollowerId = new Property(4, Long.class, "followerId", false, "FOLLOWER_ID");
        public final static Property followerNicknameProperty = new Property(5, String.class, "followerNickname", false, "FOLLOWER_NICKNAME");
        public final static Property followerAvatarProperty = new Property(6, String.class, "followerAvatar", false, "FOLLOWER_AVATAR");
        /**
         * Queries filtering or ordering on this column can use the unique TIMESTAMP index created
         * in createTable.
         */
        public final static Property Timestamp = new Property(7, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property followEachProperty = new Property(8, Boolean.class, "followEach", false, "FOLLOW_EACH");
        public final static Property isFocusedProperty = new Property(9, Boolean.class, "isFocused", false, "IS_FOCUSED");
        public final static Property isReadProperty = new Property(10, Boolean.class, "isRead", false, "IS_READ");
        public final static Property followerGenderProperty = new Property(11, Integer.class, "followerGender", false, "FOLLOWER_GENDER");
        public final static Property followerBirthdayProperty = new Property(12, String.class, "followerBirthday", false, "FOLLOWER_BIRTHDAY");
        public final static Property versionTypeProperty = new Property(13, Integer.class, "versionType", false, "VERSION_TYPE");
        public final static Property fromUserIdProperty = new Property(14, Long.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property fromUserNickProperty = new Property(15, String.class, "fromUserNick", false, "FROM_USER_NICK");
        public final static Property fromUserAvatarProperty = new Property(16, Long.class, "fromUserAvatar", false, "FROM_USER_AVATAR");
        public final static Property sourceIdProperty = new Property(17, Integer.class, "sourceId", false, "SOURCE_ID");
        public final static Property messageProperty = new Property(18, String.class, "message", false, "MESSAGE");
        public final static Property Type = new Property(19, Integer.class, "type", false, "TYPE");
        public final static Property dealResultProperty = new Property(20, String.class, "dealResult", false, "DEAL_RESULT");
        public final static Property statusCodeProperty = new Property(21, Integer.class, "statusCode", false, "STATUS_CODE");
        public final static Property expireTsProperty = new Property(22, Long.class, "expireTs", false, "EXPIRE_TS");
        /**
         * The last ordinal, 23, matches the last column in createTable and bind index 24 in
         * bindValues. A new column would take ordinal 24 and bind index 25.
         */
        public final static Property subTypeProperty = new Property(23, Integer.class, "subType", false, "SUB_TYPE");
    }

}
