package com.xiaomi.channel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table ENCRYPT_BUNNY.
*/
public class EncryptBunnyDao extends AbstractDao<EncryptBunny, Void> {

    public static final String TABLENAME = "ENCRYPT_BUNNY";

    /**
     * Properties of entity EncryptBunny.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property OwnerId = new Property(0, long.class, "ownerId", false, "OWNER_ID");
        public final static Property BunnyId = new Property(1, Long.class, "bunnyId", false, "BUNNY_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property Rarity = new Property(4, Integer.class, "rarity", false, "RARITY");
        public final static Property Generation = new Property(5, Integer.class, "generation", false, "GENERATION");
        public final static Property Price = new Property(6, Double.class, "price", false, "PRICE");
        public final static Property PicUrl = new Property(7, String.class, "picUrl", false, "PIC_URL");
        public final static Property ActionUrl = new Property(8, String.class, "actionUrl", false, "ACTION_URL");
        public final static Property Color = new Property(9, String.class, "color", false, "COLOR");
    };


    public EncryptBunnyDao(DaoConfig config) {
        super(config);
    }
    
    public EncryptBunnyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ENCRYPT_BUNNY' (" + //
                "'OWNER_ID' INTEGER NOT NULL ," + // 0: ownerId
                "'BUNNY_ID' INTEGER," + // 1: bunnyId
                "'NAME' TEXT," + // 2: name
                "'TYPE' INTEGER," + // 3: type
                "'RARITY' INTEGER," + // 4: rarity
                "'GENERATION' INTEGER," + // 5: generation
                "'PRICE' REAL," + // 6: price
                "'PIC_URL' TEXT," + // 7: picUrl
                "'ACTION_URL' TEXT," + // 8: actionUrl
                "'COLOR' TEXT);"); // 9: color
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ENCRYPT_BUNNY_OWNER_ID_BUNNY_ID ON ENCRYPT_BUNNY" +
                " (OWNER_ID,BUNNY_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ENCRYPT_BUNNY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EncryptBunny entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getOwnerId());
 
        Long bunnyId = entity.getBunnyId();
        if (bunnyId != null) {
            stmt.bindLong(2, bunnyId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        Integer rarity = entity.getRarity();
        if (rarity != null) {
            stmt.bindLong(5, rarity);
        }
 
        Integer generation = entity.getGeneration();
        if (generation != null) {
            stmt.bindLong(6, generation);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(7, price);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(8, picUrl);
        }
 
        String actionUrl = entity.getActionUrl();
        if (actionUrl != null) {
            stmt.bindString(9, actionUrl);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(10, color);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public EncryptBunny readEntity(Cursor cursor, int offset) {
        EncryptBunny entity = new EncryptBunny( //
            cursor.getLong(offset + 0), // ownerId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // bunnyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // rarity
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // generation
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // price
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // picUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // actionUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // color
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EncryptBunny entity, int offset) {
        entity.setOwnerId(cursor.getLong(offset + 0));
        entity.setBunnyId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRarity(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setGeneration(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setPrice(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setPicUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setActionUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setColor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(EncryptBunny entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(EncryptBunny entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
