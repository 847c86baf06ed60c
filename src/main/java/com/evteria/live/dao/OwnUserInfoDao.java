/*
 * Maps RoomDetail objects to and from rows of the SQLite table OWN_USER_INFO through greenDAO's
 * AbstractDao. Writes go through bindValues, which binds 38 getter values to statement parameters
 * 1 to 38. Reads go through readOwnUserInfo, which builds a new object, or the three-argument
 * readEntity, which refills an existing one; both take cursor columns offset+0 to offset+37.
 * Getters, columns, cursor positions and Properties entries are paired only by position: getter k
 * binds parameter k+1, lands in column k of createTable, comes back from cursor offset+k and is
 * described by the Property with ordinal k. The table must exist through createTable before any
 * insert or query, and the Object-typed overrides cast to RoomDetail and delegate to the typed
 * methods.
 */
package com.evteria.live.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Extends the raw AbstractDao, so the base class sees plain Objects; each typed method below is
 * reached through a casting override further down, and passing any other entity type to those
 * overrides throws ClassCastException.
 */
public class OwnUserInfoDao extends AbstractDao {
    /**
     * Matches the literal table name written into the createTable and dropTable SQL; changing one
     * without the other makes the DAO address a table that does not exist.
     */
    public static final String TABLENAME = "OWN_USER_INFO";

    /**
     * Binds one RoomDetail into a prepared insert or update statement, using SQLite's 1-based
     * parameter indexes, so the value bound at index n fills column n-1 of createTable. Example:
     * getLiveType() returning 3 binds 3 at index 6, is stored in GENDER (column 5) and is read
     * back by getInt(offset + 5) into setLiveType. The local variable names follow the table's
     * column names rather than the getters; only the index decides where a value goes.
     */
    protected void bindValues(SQLiteStatement stmt, RoomDetail entity) {
        // The base DAO reuses statements between rows, so old bindings must be wiped first; every
        // null field below is simply skipped, and after this reset an unbound parameter is written
        // as SQL NULL instead of the previous row's value.
        stmt.clearBindings();
        // A null id leaves the _id parameter unbound, so on insert SQLite assigns the next rowid,
        // which attachKey then writes back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long uid = entity.getRoomId();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
        Long avatar = entity.getGroupId();
        if (avatar != null) {
            stmt.bindLong(3, avatar);
        }
        String nickname = entity.getTitle();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
        String sign = entity.getCoverUrl();
        if (sign != null) {
            stmt.bindString(5, sign);
        }
        // Integer values are widened to long for binding; read paths convert them back with
        // getInt, so values outside the int range would not round-trip.
        Integer gender = entity.getLiveType();
        if (gender != null) {
            stmt.bindLong(6, gender);
        }
        Integer level = entity.getScreenType();
        if (level != null) {
            stmt.bindLong(7, level);
        }
        Integer badge = entity.getQuality();
        if (badge != null) {
            stmt.bindLong(8, badge);
        }
        String certification = entity.getNotice();
        if (certification != null) {
            stmt.bindString(9, certification);
        }
        Integer certificationType = entity.getViewers();
        if (certificationType != null) {
            stmt.bindLong(10, certificationType);
        }
        Integer waitingCertificationType = entity.getLikes();
        if (waitingCertificationType != null) {
            stmt.bindLong(11, waitingCertificationType);
        }
        // SQLite has no boolean type, so Boolean fields are stored as 1 or 0 and read back with
        // getShort(...) != 0; true goes in as 1 and comes back as true, null stays NULL.
        Boolean isInspector = entity.getRecording();
        if (isInspector != null) {
            stmt.bindLong(12, isInspector ? 1L : 0L);
        }
        Integer liveTicketNum = entity.getBitrate();
        if (liveTicketNum != null) {
            stmt.bindLong(13, liveTicketNum);
        }
        Integer fansNum = entity.getFps();
        if (fansNum != null) {
            stmt.bindLong(14, fansNum);
        }
        Integer followNum = entity.getWidth();
        if (followNum != null) {
            stmt.bindLong(15, followNum);
        }
        Integer sendDiamondNum = entity.getHeight();
        if (sendDiamondNum != null) {
            stmt.bindLong(16, sendDiamondNum);
        }
        Integer sendVirtualDiamondNum = entity.getOrientation();
        if (sendVirtualDiamondNum != null) {
            stmt.bindLong(17, sendVirtualDiamondNum);
        }
        Integer vodNum = entity.getDelay();
        if (vodNum != null) {
            stmt.bindLong(18, vodNum);
        }
        Integer earnNum = entity.getMode();
        if (earnNum != null) {
            stmt.bindLong(19, earnNum);
        }
        Integer diamondNum = entity.getLevel();
        if (diamondNum != null) {
            stmt.bindLong(20, diamondNum);
        }
        Integer virtualDiamondNum = entity.getScore();
        if (virtualDiamondNum != null) {
            stmt.bindLong(21, virtualDiamondNum);
        }
        String coverPhotoJson = entity.getTags();
        if (coverPhotoJson != null) {
            stmt.bindString(22, coverPhotoJson);
        }
        Boolean firstAudit = entity.getPrivateRoom();
        if (firstAudit != null) {
            stmt.bindLong(23, firstAudit ? 1L : 0L);
        }
        Boolean redName = entity.getMuted();
        if (redName != null) {
            stmt.bindLong(24, redName ? 1L : 0L);
        }
        // The byte array is bound as a BLOB into column 24, which createTable declares as BLOB,
        // and is read back with getBlob.
        byte[] region = entity.getThumbnail();
        if (region != null) {
            stmt.bindBlob(25, region);
        }
        Integer vipLevel = entity.getStatus();
        if (vipLevel != null) {
            stmt.bindLong(26, vipLevel);
        }
        Boolean isVipFrozen = entity.getFollowed();
        if (isVipFrozen != null) {
            stmt.bindLong(27, isVipFrozen ? 1L : 0L);
        }
        Boolean isVipHide = entity.getBlocked();
        if (isVipHide != null) {
            stmt.bindLong(28, isVipHide ? 1L : 0L);
        }
        // String fields are bound as TEXT; an empty string is stored as an empty value, distinct
        // from the NULL written for a null field.
        String miliaoId = entity.getLocation();
        if (miliaoId != null) {
            stmt.bindString(29, miliaoId);
        }
        Long miId = entity.getStartTime();
        if (miId != null) {
            stmt.bindLong(30, miId);
        }
        Long carrotNum = entity.getEndTime();
        if (carrotNum != null) {
            stmt.bindLong(31, carrotNum);
        }
        Integer groupCnt = entity.getCategory();
        if (groupCnt != null) {
            stmt.bindLong(32, groupCnt);
        }
        Integer friendsCnt = entity.getRegion();
        if (friendsCnt != null) {
            stmt.bindLong(33, friendsCnt);
        }
        Long topic_liked_cnt = entity.getCreateTime();
        if (topic_liked_cnt != null) {
            stmt.bindLong(34, topic_liked_cnt);
        }
        Long good_topic_cnt = entity.getUpdateTime();
        if (good_topic_cnt != null) {
            stmt.bindLong(35, good_topic_cnt);
        }
        String briefIntro = entity.getBriefIntro();
        if (briefIntro != null) {
            stmt.bindString(36, briefIntro);
        }
        Boolean isForbidden = entity.getIsForbidden();
        if (isForbidden != null) {
            stmt.bindLong(37, isForbidden ? 1L : 0L);
        }
        // Last parameter, index 38, for the final column of the table; adding a column means
        // adding a binding here with the next index and a matching cursor read in both read
        // methods.
        Integer userType = entity.getVersion();
        if (userType != null) {
            stmt.bindLong(38, userType);
        }
    }

    /**
     * Returns the primary key, or null both for a null entity and for an entity that has not been
     * inserted yet, which the base DAO uses to tell new objects from stored ones.
     */
    public Long getId(RoomDetail object) {
        return object != null ? object.getId() : null;
    }

    /**
     * Returning true tells the base DAO that RoomDetail objects can be changed in place, so it may
     * write a new key and new column values into existing instances, as attachKey and the
     * three-argument readEntity do.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Key lookup for the base class; it boxes the Long from readKeyValue into an Object.
     */
    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readKeyValue(cursor, offset);
    }

    /**
     * The primary key _id is always the first entity column, so it sits exactly at offset; a NULL
     * there yields null rather than 0.
     */
    public Long readKeyValue(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a fresh RoomDetail from one cursor row whose entity columns start at offset, so the
     * same code works for a plain query (offset 0) and for a row where other columns come first.
     * Each column is checked with isNull so SQL NULL becomes a null field rather than 0 or false.
     */
    public RoomDetail readOwnUserInfo(Cursor cursor, int offset) {
        // The constructor arguments must stay in column order 0 to 37; example: a row with LEVEL
        // holding 2 at offset 0 gives getInt(6) == 2 as the seventh argument.
        RoomDetail entity = new RoomDetail(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0,
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15),
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16),
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17),
                cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18),
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19),
                cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20),
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
                cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0,
                cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0,
                cursor.isNull(offset + 24) ? null : cursor.getBlob(offset + 24),
                cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25),
                cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0,
                cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0,
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28),
                cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29),
                cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30),
                cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31),
                cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32),
                cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33),
                cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34),
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35),
                cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0,
                cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37)
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing RoomDetail from the cursor row, including setting null
     * where a column is NULL, so no value from the object's earlier state survives; used when the
     * base DAO refreshes an object it already holds.
     */
    public void readEntity(Cursor cursor, RoomDetail entity, int offset) {
        // Columns are read from offset + 0 upward in the same order bindValues writes them, so
        // offset must point at the _id column of this table.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoomId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoverUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLiveType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setScreenType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setQuality(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setNotice(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setViewers(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setLikes(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // Any non-zero stored value counts as true here, not only 1; NULL gives a null Boolean,
        // not false.
        entity.setRecording(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setBitrate(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setFps(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setWidth(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setHeight(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setOrientation(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setDelay(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setMode(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setLevel(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setScore(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setTags(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPrivateRoom(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setMuted(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        // getBlob returns the stored bytes as a new array; a NULL column leaves the thumbnail
        // null.
        entity.setThumbnail(cursor.isNull(offset + 24) ? null : cursor.getBlob(offset + 24));
        entity.setStatus(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setFollowed(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setBlocked(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setLocation(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setStartTime(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setEndTime(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
        entity.setCategory(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setRegion(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setCreateTime(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setUpdateTime(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));
        entity.setBriefIntro(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setIsForbidden(cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0);
        // Reads the last column, USER_TYPE, into the version field; it must remain offset + 37
        // while the table has 38 columns.
        entity.setVersion(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
    }

    /**
     * Called after an insert with the rowid SQLite returned; because _id is declared INTEGER
     * PRIMARY KEY it is the rowid, so this value is the row's primary key.
     */
    protected Long attachKey(RoomDetail entity, long rowId) {
        // Writes the key into the entity so later update or delete calls on the same object find
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Object-typed key accessor for the base class; delegates to getId, so a null object yields a
     * null key.
     */
    @Override
    public Object getKey(Object object) {
        return getId((RoomDetail) object);
    }

    /**
     * Object-typed entry point used when the base DAO needs a new instance from a cursor row;
     * delegates to readOwnUserInfo.
     */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return readOwnUserInfo(cursor, offset);
    }

    /**
     * Object-typed entry point for refilling an existing instance; the object must be a
     * RoomDetail.
     */
    @Override
    public void readEntity(Cursor cursor, Object object, int offset) {
        readEntity(cursor, (RoomDetail) object, offset);
    }

    /**
     * Runs after a successful insert; delegates to attachKey, which stores the new rowid in the
     * entity and returns it as the key.
     */
    @Override
    protected Object updateKeyAfterInsert(Object object, long rowId) {
        return attachKey((RoomDetail) object, rowId);
    }

    /**
     * Object-typed binding hook called by the base DAO for inserts and updates; it casts and hands
     * off to the typed bindValues.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Object object) {
        bindValues(stmt, (RoomDetail) object);
    }

    /**
     * The config carries the table and column metadata the base class uses to build its
     * statements; the session is passed on unchanged to AbstractDao.
     */
    public OwnUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table with 38 columns in the exact order the bind and read methods use. Example:
     * ifNotExists true produces "CREATE TABLE IF NOT EXISTS 'OWN_USER_INFO' (...", which does
     * nothing when the table already exists; false makes SQLite raise an error in that case.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space in the prefix is needed so the keyword and the quoted table name stay
        // separate in the concatenated SQL.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";

        // AUTOINCREMENT on _id makes SQLite hand out ever-increasing rowids that are never reused
        // after a delete; the other columns have no NOT NULL constraint, so every field may be
        // stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'OWN_USER_INFO' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + //0: id
                "'UID' INTEGER," + // 1: uid
                "'AVATAR' INTEGER," + // 2: avatar
                "'NICKNAME' TEXT," + // 3: nickname
                "'SIGN' TEXT," + //4: sign
                "'GENDER' INTEGER," + // 5: gender
                "'LEVEL' INTEGER," + // 6: level
                "'BADGE' INTEGER," + // 7: badge
                "'CERTIFICATION' TEXT," + // 8: certification
                "'CERTIFICATION_TYPE' INTEGER," + // 9: certificationType
                "'WAITING_CERTIFICATION_TYPE' INTEGER," + // 10: waitingCertificationType
                "'IS_INSPECTOR' INTEGER," + // 11: isInspector
                "'LIVE_TICKET_NUM' INTEGER," + // 12: liveTicketNum
                "'FANS_NUM' INTEGER," + // 13: fansNum
                "'FOLLOW_NUM' INTEGER," + // 14: followNum
                "'SEND_DIAMOND_NUM' INTEGER," + // 15: sendDiamondNum
                "'SEND_VIRTUAL_DIAMOND_NUM' INTEGER," + // 16: sendVirtualDiamondNum
                "'VOD_NUM' INTEGER," + // 17: vodNum
                "'EARN_NUM' INTEGER," + // 18: earnNum
                "'DIAMOND_NUM' INTEGER," + // 19: diamondNum
                "'VIRTUAL_DIAMOND_NUM' INTEGER," + // 20: virtualDiamondNum
                "'COVER_PHOTO_JSON' TEXT," + //21: coverPhotoJson
                "'FIRST_AUDIT' INTEGER," + //22: firstAudit
                "'RED_NAME' INTEGER," + // 23: redName
                "'REGION' BLOB," + //24: region
                "'VIP_LEVEL' INTEGER," + // 25: vipLevel
                "'IS_VIP_FROZEN' INTEGER," + // 26: isVipFrozen
                "'IS_VIP_HIDE' INTEGER," + // 27: isVipHide
                "'MILIAO_ID' TEXT," + // 28：miliaoId
                "'MI_ID' INTEGER," + // 29：miId
                "'CARROT_NUM' INTEGER," + // 30：carrotNum
                "'GROUP_CNT' INTEGER," + // 31: groupCnt
                "'FRIENDS_CNT' INTEGER," + // 32: friendsCnt
                "'TOPIC_LIKED_CNT' INTEGER," + // 33: topic_liked_cnt
                "'GOOD_TOPIC_CNT' INTEGER," + // 34: good_topic_cnt
                "'BRIEF_INTRO' TEXT," + //35: brief_Intro
                "'IS_FORBIDDEN' INTEGER," + //36: Is_Forbidden
                "'USER_TYPE' INTEGER);"); // 37: user_type
    }

    /**
     * Removes the table and all its rows; ifExists true makes the statement a no-op when the table
     * is missing, while false lets SQLite raise an error.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Example: ifExists true gives "DROP TABLE IF EXISTS 'OWN_USER_INFO'".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'OWN_USER_INFO'";
        db.execSQL(sql);
    }

    /**
     * Column metadata for greenDAO queries, one Property per column; each Property's arguments are
     * its ordinal, Java type, property name, primary-key flag and column name, and the ordinal
     * must equal the column's position in createTable and in the cursor reads.
     */
    public static class Properties {
        /**
         * The only entry with the primary-key flag set, mapped to the _id column at ordinal 0, the
         * column readKeyValue and attachKey work with.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 here is the column that bindValues fills at parameter 2 and the read methods
         * take from offset + 1.
         */
        public static final Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public static final Property Avatar = new Property(2, Long.class, "avatar", false, "AVATAR");
        public static final Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public static final Property Sign = new Property(4, String.class, "sign", false, "SIGN");
        public static final Property Gender = new Property(5, Integer.class, "gender", false, "GENDER");
        public static final Property Level = new Property(6, Integer.class, "level", false, "LEVEL");
        public static final Property Badge = new Property(7, Integer.class, "badge", false, "BADGE");
        public static final Property Certification = new Property(8, String.class, "certification", false, "CERTIFICATION");
        public static final Property CertificationType = new Property(9, Integer.class, "certificationType", false, "CERTIFICATION_TYPE");
        public static final Property WaitingCertificationType = new Property(10, Integer.class, "waitingCertificationType", false, "WAITING_CERTIFICATION_TYPE");
        /**
         * Declared Boolean, matching the 1 or 0 integer storage used by bindValues and the
         * getShort reads for this column.
         */
        public static final Property IsInspector = new Property(11, Boolean.class, "isInspector", false, "IS_INSPECTOR");
        public static final Property LiveTicketNum = new Property(12, Integer.class, "liveTicketNum", false, "LIVE_TICKET_NUM");
        public static final Property FansNum = new Property(13, Integer.class, "fansNum", false, "FANS_NUM");
        public static final Property FollowNum = new Property(14, Integer.class, "followNum", false, "FOLLOW_NUM");
        public static final Property SendDiamondNum = new Property(15, Integer.class, "sendDiamondNum", false, "SEND_DIAMOND_NUM");
        public static final Property SendVirtualDiamondNum = new Property(16, Integer.class, "sendVirtualDiamondNum", false, "SEND_VIRTUAL_DIAMOND_NUM");
        public static final Property VodNum = new Property(17, Integer.class, "vodNum", false, "VOD_NUM");
        public static final Property EarnNum = new Property(18, Integer.class, "earnNum", false, "EARN_NUM");
        public static final Property DiamondNum = new Property(19, Integer.class, "diamondNum", false, "DIAMOND_NUM");
        public static final Property VirtualDiamondNum = new Property(20, Integer.class, "virtualDiamondNum", false, "VIRTUAL_DIAMOND_NUM");
        public static final Property CoverPhotoJson = new Property(21, String.class, "coverPhotoJson", false, "COVER_PHOTO_JSON");
        public static final Property FirstAudit = new Property(22, Boolean.class, "firstAudit", false, "FIRST_AUDIT");
        public static final Property RedName = new Property(23, Boolean.class, "redName", false, "RED_NAME");
        /**
         * The one byte[] property, matching the BLOB column at position 24.
         */
        public static final Property Region = new Property(24, byte[].class, "region", false, "REGION");
        public static final Property VipLevel = new Property(25, Integer.class, "vipLevel", false, "VIP_LEVEL");
        public static final Property IsVipFrozen = new Property(26, Boolean.class, "isVipFrozen", false, "IS_VIP_FROZEN");
        public static final Property IsVipHide = new Property(27, Boolean.class, "isVipHide", false, "IS_VIP_HIDE");
        public static final Property MiliaoId = new Property(28, String.class, "miliaoId", false, "MILIAO_ID");
        public static final Property MiId = new Property(29, Long.class, "miId", false, "MI_ID");
        public static final Property CarrotNum = new Property(30, Long.class, "carrotNum", false, "CARROT_NUM");
        public static final Property GroupCnt = new Property(31, Integer.class, "groupCnt", false, "GROUP_CNT");
        public static final Property FriendsCnt = new Property(32, Integer.class, "friendsCnt", false, "FRIENDS_CNT");
        public static final Property TopicLikedCnt = new Property(33, Long.class, "topic_liked_cnt", false, "TOPIC_LIKED_CNT");
        public static final Property GoodTopicCnt = new Property(34, Long.class, "good_topic_cnt", false, "GOOD_TOPIC_CNT");
        public static final Property BriefIntro = new Property(35, String.class, "briefIntro", false, "BRIEF_INTRO");
        public static final Property IsForbidden = new Property(36, Boolean.class, "isForbidden", false, "IS_FORBIDDEN");
        /**
         * Last ordinal, 37, so the table and this class describe 38 columns; a new column needs
         * ordinal 38 here, in createTable and in all three bind and read methods.
         */
        public static final Property UserType = new Property(37, Integer.class, "userType", false, "USER_TYPE");
    }
}
