package com.evteria.live.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "INTERACT_NOTIFY".
*/
public class InteractNotifyDao extends AbstractDao<NotificationItem, String> {

    public static final String TABLENAME = "INTERACT_NOTIFY";

    /**
     * Properties of entity NotificationItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property OwnerId = new Property(1, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property TitleText = new Property(3, String.class, "titleText", false, "TITLE_TEXT");
        public final static Property Cover = new Property(4, String.class, "cover", false, "COVER");
        public final static Property InitiatorId = new Property(5, Long.class, "initiatorId", false, "INITIATOR_ID");
        public final static Property InitiatorNick = new Property(6, String.class, "initiatorNick", false, "INITIATOR_NICK");
        public final static Property InitiatorAvatar = new Property(7, String.class, "initiatorAvatar", false, "INITIATOR_AVATAR");
        public final static Property ContentText = new Property(8, String.class, "contentText", false, "CONTENT_TEXT");
        public final static Property Timestamp = new Property(9, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property OrgUrl = new Property(10, String.class, "orgUrl", false, "ORG_URL");
        public final static Property OriginalId = new Property(11, String.class, "originalId", false, "ORIGINAL_ID");
        public final static Property Action = new Property(12, Integer.class, "action", false, "ACTION");
        public final static Property BeCommentedImages = new Property(13, String.class, "beCommentedImages", false, "BE_COMMENTED_IMAGES");
        public final static Property BeCommentedText = new Property(14, String.class, "beCommentedText", false, "BE_COMMENTED_TEXT");
        public final static Property ReplyedImages = new Property(15, String.class, "replyedImages", false, "REPLYED_IMAGES");
        public final static Property ReplyedText = new Property(16, String.class, "replyedText", false, "REPLYED_TEXT");
        public final static Property Active = new Property(17, Boolean.class, "active", false, "ACTIVE");
    };


    public InteractNotifyDao(DaoConfig config) {
        super(config);
    }
    
    public InteractNotifyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'INTERACT_NOTIFY' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'OWNER_ID' INTEGER," + // 1: ownerId
                "'TYPE' INTEGER," + // 2: type
                "'TITLE_TEXT' TEXT," + // 3: titleText
                "'COVER' TEXT," + // 4: cover
                "'INITIATOR_ID' INTEGER," + // 5: initiatorId
                "'INITIATOR_NICK' TEXT," + // 6: initiatorNick
                "'INITIATOR_AVATAR' TEXT," + // 7: initiatorAvatar
                "'CONTENT_TEXT' TEXT," + // 8: contentText
                "'TIMESTAMP' INTEGER," + // 9: timestamp
                "'ORG_URL' TEXT," + // 10: orgUrl
                "'ORIGINAL_ID' TEXT," + // 11: originalId
                "'ACTION' INTEGER," + // 12: action
                "'BE_COMMENTED_IMAGES' TEXT," + // 13: beCommentedImages
                "'BE_COMMENTED_TEXT' TEXT," + // 14: beCommentedText
                "'REPLYED_IMAGES' TEXT," + // 15: replyedImages
                "'REPLYED_TEXT' TEXT," + // 16: replyedText
                "'ACTIVE' INTEGER);"); // 17: active
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INTERACT_NOTIFY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NotificationItem entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(2, ownerId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        String titleText = entity.getTitleText();
        if (titleText != null) {
            stmt.bindString(4, titleText);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
 
        Long initiatorId = entity.getInitiatorId();
        if (initiatorId != null) {
            stmt.bindLong(6, initiatorId);
        }
 
        String initiatorNick = entity.getInitiatorNick();
        if (initiatorNick != null) {
            stmt.bindString(7, initiatorNick);
        }
 
        String initiatorAvatar = entity.getInitiatorAvatar();
        if (initiatorAvatar != null) {
            stmt.bindString(8, initiatorAvatar);
        }
 
        String contentText = entity.getContentText();
        if (contentText != null) {
            stmt.bindString(9, contentText);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(10, timestamp);
        }
 
        String orgUrl = entity.getOrgUrl();
        if (orgUrl != null) {
            stmt.bindString(11, orgUrl);
        }
 
        String originalId = entity.getOriginalId();
        if (originalId != null) {
            stmt.bindString(12, originalId);
        }
 
        Integer action = entity.getAction();
        if (action != null) {
            stmt.bindLong(13, action);
        }
 
        String beCommentedImages = entity.getBeCommentedImages();
        if (beCommentedImages != null) {
            stmt.bindString(14, beCommentedImages);
        }
 
        String beCommentedText = entity.getBeCommentedText();
        if (beCommentedText != null) {
            stmt.bindString(15, beCommentedText);
        }
 
        String replyedImages = entity.getReplyedImages();
        if (replyedImages != null) {
            stmt.bindString(16, replyedImages);
        }
 
        String replyedText = entity.getReplyedText();
        if (replyedText != null) {
            stmt.bindString(17, replyedText);
        }
 
        Boolean active = entity.getActive();
        if (active != null) {
            stmt.bindLong(18, active ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NotificationItem readEntity(Cursor cursor, int offset) {
        NotificationItem entity = new NotificationItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // titleText
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // initiatorId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // initiatorNick
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // initiatorAvatar
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // contentText
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // timestamp
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // orgUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // originalId
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // action
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // beCommentedImages
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // beCommentedText
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // replyedImages
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // replyedText
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0 // active
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NotificationItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTitleText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInitiatorId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setInitiatorNick(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInitiatorAvatar(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContentText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTimestamp(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setOrgUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOriginalId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAction(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setBeCommentedImages(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBeCommentedText(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReplyedImages(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReplyedText(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setActive(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(NotificationItem entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(NotificationItem entity) {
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
