package com.evteria.live.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EXPRESSION".
*/
public class ExpressionDao extends AbstractDao<Expression, Long> {

    public static final String TABLENAME = "EXPRESSION";

    /**
     * Properties of entity Expression.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EmoticonId = new Property(1, int.class, "emoticonId", false, "EMOTICON_ID");
        public final static Property SortId = new Property(2, Integer.class, "sortId", false, "SORT_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property BitmapUrl = new Property(4, String.class, "bitmapUrl", false, "BITMAP_URL");
        public final static Property MultiLanguage = new Property(5, String.class, "multiLanguage", false, "MULTI_LANGUAGE");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property IphoneSale = new Property(7, Integer.class, "iphoneSale", false, "IPHONE_SALE");
        public final static Property AndroidSale = new Property(8, Integer.class, "androidSale", false, "ANDROID_SALE");
        public final static Property Category = new Property(9, Integer.class, "category", false, "CATEGORY");
        public final static Property Type = new Property(10, Integer.class, "type", false, "TYPE");
        public final static Property IsCache = new Property(11, Boolean.class, "isCache", false, "IS_CACHE");
        public final static Property Status = new Property(12, Integer.class, "status", false, "STATUS");
        public final static Property MallCategory = new Property(13, Integer.class, "mallCategory", false, "MALL_CATEGORY");
        public final static Property Own = new Property(14, Integer.class, "own", false, "OWN");
        public final static Property SourceType = new Property(15, Integer.class, "sourceType", false, "SOURCE_TYPE");
        public final static Property DeleteState = new Property(16, Integer.class, "deleteState", false, "DELETE_STATE");
    };


    public ExpressionDao(DaoConfig config) {
        super(config);
    }
    
    public ExpressionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EXPRESSION' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'EMOTICON_ID' INTEGER NOT NULL," + // 1: emoticonId
                "'SORT_ID' INTEGER," + // 2: sortId
                "'NAME' TEXT," + // 3: name
                "'BITMAP_URL' TEXT," + // 4: bitmapUrl
                "'MULTI_LANGUAGE' TEXT," + // 5: multiLanguage
                "'URL' TEXT," + // 6: url
                "'IPHONE_SALE' INTEGER," + // 7: iphoneSale
                "'ANDROID_SALE' INTEGER," + // 8: androidSale
                "'CATEGORY' INTEGER," + // 9: category
                "'TYPE' INTEGER," + // 10: type
                "'IS_CACHE' INTEGER," + // 11: isCache
                "'STATUS' INTEGER," + // 12: status
                "'MALL_CATEGORY' INTEGER," + // 13: mallCategory
                "'OWN' INTEGER," + // 14: own
                "'SOURCE_TYPE' INTEGER," + // 15: sourceType
                "'DELETE_STATE' INTEGER);"); // 16: deleteState
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXPRESSION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Expression entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getEmoticonId());
 
        Integer sortId = entity.getSortId();
        if (sortId != null) {
            stmt.bindLong(3, sortId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String bitmapUrl = entity.getBitmapUrl();
        if (bitmapUrl != null) {
            stmt.bindString(5, bitmapUrl);
        }
 
        String multiLanguage = entity.getMultiLanguage();
        if (multiLanguage != null) {
            stmt.bindString(6, multiLanguage);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
 
        Integer iphoneSale = entity.getIphoneSale();
        if (iphoneSale != null) {
            stmt.bindLong(8, iphoneSale);
        }
 
        Integer androidSale = entity.getAndroidSale();
        if (androidSale != null) {
            stmt.bindLong(9, androidSale);
        }
 
        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(10, category);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(11, type);
        }
 
        Boolean isCache = entity.getIsCache();
        if (isCache != null) {
            stmt.bindLong(12, isCache ? 1L: 0L);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(13, status);
        }
 
        Integer mallCategory = entity.getMallCategory();
        if (mallCategory != null) {
            stmt.bindLong(14, mallCategory);
        }
 
        Integer own = entity.getOwn();
        if (own != null) {
            stmt.bindLong(15, own);
        }
 
        Integer sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindLong(16, sourceType);
        }
 
        Integer deleteState = entity.getDeleteState();
        if (deleteState != null) {
            stmt.bindLong(17, deleteState);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Expression readEntity(Cursor cursor, int offset) {
        Expression entity = new Expression();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Expression entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmoticonId(cursor.getInt(offset + 1));
        entity.setSortId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBitmapUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMultiLanguage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIphoneSale(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAndroidSale(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCategory(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIsCache(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setMallCategory(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setOwn(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSourceType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setDeleteState(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Expression entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Expression entity) {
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
