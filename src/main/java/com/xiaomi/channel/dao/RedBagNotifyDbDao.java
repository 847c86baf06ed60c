package com.xiaomi.channel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table RED_BAG_NOTIFY_DB.
*/
public class RedBagNotifyDbDao extends AbstractDao<RedBagNotifyDb, Void> {

    public static final String TABLENAME = "RED_BAG_NOTIFY_DB";

    /**
     * Properties of entity RedBagNotifyDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property TimeStamp = new Property(0, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property ServerId = new Property(1, String.class, "serverId", false, "SERVER_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property PacketId = new Property(3, String.class, "packetId", false, "PACKET_ID");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property RefundTime = new Property(6, Long.class, "refundTime", false, "REFUND_TIME");
        public final static Property PacketAmount = new Property(7, Double.class, "packetAmount", false, "PACKET_AMOUNT");
        public final static Property RefundAmount = new Property(8, Double.class, "refundAmount", false, "REFUND_AMOUNT");
        public final static Property Type = new Property(9, Integer.class, "type", false, "TYPE");
    };


    public RedBagNotifyDbDao(DaoConfig config) {
        super(config);
    }
    
    public RedBagNotifyDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'RED_BAG_NOTIFY_DB' (" + //
                "'TIME_STAMP' INTEGER," + // 0: timeStamp
                "'SERVER_ID' TEXT," + // 1: serverId
                "'TITLE' TEXT," + // 2: title
                "'PACKET_ID' TEXT," + // 3: packetId
                "'CONTENT' TEXT," + // 4: content
                "'DESC' TEXT," + // 5: desc
                "'REFUND_TIME' INTEGER," + // 6: refundTime
                "'PACKET_AMOUNT' REAL," + // 7: packetAmount
                "'REFUND_AMOUNT' REAL," + // 8: refundAmount
                "'TYPE' INTEGER);"); // 9: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RED_BAG_NOTIFY_DB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RedBagNotifyDb entity) {
        stmt.clearBindings();
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(1, timeStamp);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String packetId = entity.getPacketId();
        if (packetId != null) {
            stmt.bindString(4, packetId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
 
        Long refundTime = entity.getRefundTime();
        if (refundTime != null) {
            stmt.bindLong(7, refundTime);
        }
 
        Double packetAmount = entity.getPacketAmount();
        if (packetAmount != null) {
            stmt.bindDouble(8, packetAmount);
        }
 
        Double refundAmount = entity.getRefundAmount();
        if (refundAmount != null) {
            stmt.bindDouble(9, refundAmount);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(10, type);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public RedBagNotifyDb readEntity(Cursor cursor, int offset) {
        RedBagNotifyDb entity = new RedBagNotifyDb( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // timeStamp
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // packetId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // desc
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // refundTime
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // packetAmount
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // refundAmount
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RedBagNotifyDb entity, int offset) {
        entity.setTimeStamp(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPacketId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRefundTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setPacketAmount(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setRefundAmount(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(RedBagNotifyDb entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(RedBagNotifyDb entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
