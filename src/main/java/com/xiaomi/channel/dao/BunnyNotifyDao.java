package com.xiaomi.channel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table BUNNY_NOTIFY.
*/
public class BunnyNotifyDao extends AbstractDao<BunnyNotify, Long> {

    public static final String TABLENAME = "BUNNY_NOTIFY";

    /**
     * Properties of entity BunnyNotify.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property BunnyId = new Property(2, Long.class, "bunnyId", false, "BUNNY_ID");
        public final static Property Schema = new Property(3, String.class, "schema", false, "SCHEMA");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Belonger = new Property(5, Long.class, "belonger", false, "BELONGER");
        public final static Property Action = new Property(6, Integer.class, "action", false, "ACTION");
        public final static Property Rarity = new Property(7, Integer.class, "rarity", false, "RARITY");
        public final static Property Generation = new Property(8, Integer.class, "generation", false, "GENERATION");
        public final static Property Price = new Property(9, Double.class, "price", false, "PRICE");
        public final static Property PicUrl = new Property(10, String.class, "picUrl", false, "PIC_URL");
        public final static Property Bidder = new Property(11, String.class, "bidder", false, "BIDDER");
        public final static Property Color = new Property(12, String.class, "color", false, "COLOR");
        public final static Property Ts = new Property(13, Long.class, "ts", false, "TS");
        public final static Property RaceResult = new Property(14, String.class, "raceResult", false, "RACE_RESULT");
    };


    public BunnyNotifyDao(DaoConfig config) {
        super(config);
    }
    
    public BunnyNotifyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BUNNY_NOTIFY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' INTEGER," + // 1: userId
                "'BUNNY_ID' INTEGER," + // 2: bunnyId
                "'SCHEMA' TEXT," + // 3: schema
                "'NAME' TEXT," + // 4: name
                "'BELONGER' INTEGER," + // 5: belonger
                "'ACTION' INTEGER," + // 6: action
                "'RARITY' INTEGER," + // 7: rarity
                "'GENERATION' INTEGER," + // 8: generation
                "'PRICE' REAL," + // 9: price
                "'PIC_URL' TEXT," + // 10: picUrl
                "'BIDDER' TEXT," + // 11: bidder
                "'COLOR' TEXT," + // 12: color
                "'TS' INTEGER," + // 13: ts
                "'RACE_RESULT' TEXT);"); // 14: raceResult
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BUNNY_NOTIFY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BunnyNotify entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Long bunnyId = entity.getBunnyId();
        if (bunnyId != null) {
            stmt.bindLong(3, bunnyId);
        }
 
        String schema = entity.getSchema();
        if (schema != null) {
            stmt.bindString(4, schema);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        Long belonger = entity.getBelonger();
        if (belonger != null) {
            stmt.bindLong(6, belonger);
        }
 
        Integer action = entity.getAction();
        if (action != null) {
            stmt.bindLong(7, action);
        }
 
        Integer rarity = entity.getRarity();
        if (rarity != null) {
            stmt.bindLong(8, rarity);
        }
 
        Integer generation = entity.getGeneration();
        if (generation != null) {
            stmt.bindLong(9, generation);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(10, price);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(11, picUrl);
        }
 
        String bidder = entity.getBidder();
        if (bidder != null) {
            stmt.bindString(12, bidder);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(13, color);
        }
 
        Long ts = entity.getTs();
        if (ts != null) {
            stmt.bindLong(14, ts);
        }
 
        String raceResult = entity.getRaceResult();
        if (raceResult != null) {
            stmt.bindString(15, raceResult);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BunnyNotify readEntity(Cursor cursor, int offset) {
        BunnyNotify entity = new BunnyNotify( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // bunnyId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // schema
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // belonger
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // action
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // rarity
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // generation
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // price
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // picUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bidder
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // color
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // ts
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // raceResult
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BunnyNotify entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBunnyId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSchema(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBelonger(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setAction(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRarity(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setGeneration(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setPrice(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setPicUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBidder(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setColor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTs(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setRaceResult(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BunnyNotify entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BunnyNotify entity) {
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
