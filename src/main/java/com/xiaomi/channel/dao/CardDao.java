/*
 * Stores and loads business-card records in the "card" table of the database behind
 * SmsDatabaseHelper. getInstance hands out one shared instance and swaps in MockCardDao when
 * GlobalData.isForUnitTest is set. createCardTable must have built the table before the other
 * methods run. insert and updateCardById write the same thirteen columns from a Card, and
 * getCardById reads them back through PROJECTION by fixed column position. Each data method holds
 * SmsDatabaseHelper.DataBaseLock, so its work is serialized against any other code locking that
 * object.
 */
package com.xiaomi.channel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.mocks.MockCardDao;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.SmsDatabaseHelper;

public class CardDao {

    public static final String TABLE_NAME = "card";

    public static final String CROP_ICON = "crop_icon";

    public static final String CARD_AGE = "card_age";

    public static final String CARD_LOCATION = "card_location";

    private static final String _ID = "_id";

    private static final String CARD_NAME = "card_name";

    private static final String CARD_ACCOUNT = "card_account";

    private static final String CARD_SEX = "card_sex";

    private static final String CARD_CROP = "card_crop";

    private static final String CARD_ICON = "card_icon";

    private static final String PHONE_NUMBER = "phone_number";

    private static final String CARD_EMAIL = "card_email";

    private static final String DESCRIPTION = "description";

    private static final String MEMBER_COUNT = "member_count";

    private static final String CARD_TYPE = "card_type";

    private static final String ZERO_BASED_INT = "INTEGER DEFAULT 0";

    private static CardDao instance = null;

    /**
     * Column name and SQL type pairs, read two entries at a time by CommonUtils.createTable; _id
     * is not listed here. The order matches PROJECTION after _id, so a new column must be appended
     * here, to PROJECTION, to a new index constant, and to insert, updateCardById and getCardById.
     */
    public static final String[] CARD_COLUMNS = {
            CARD_NAME, "TEXT",
            CARD_ACCOUNT, "TEXT",
            CARD_SEX, "TEXT",
            CARD_CROP, "TEXT",
            CARD_ICON, "TEXT",
            PHONE_NUMBER, "TEXT",
            CARD_EMAIL, "TEXT",
            DESCRIPTION, "TEXT",
            MEMBER_COUNT, ZERO_BASED_INT,
            CARD_TYPE, ZERO_BASED_INT,
            CROP_ICON,  "TEXT",
            CARD_AGE, ZERO_BASED_INT,
            CARD_LOCATION,  "TEXT",
    };

    /**
     * PROJECTION 中各列的位置，_ID 列位于 0
     */
    private static final int CARD_NAME_INDEX = 1;

    private static final int CARD_ACCOUNT_INDEX = 2;

    private static final int CARD_SEX_INDEX = 3;

    private static final int CARD_CROP_INDEX = 4;

    private static final int CARD_ICON_INDEX = 5;

    private static final int PHONE_NUMBER_INDEX = 6;

    private static final int CARD_EMAIL_INDEX = 7;

    private static final int DESCRIPTION_INDEX = 8;

    private static final int MEMBER_COUNT_INDEX = 9;

    private static final int CARD_TYPE_INDEX = 10;

    private static final int CROP_ICON_INDEX = 11;

    private static final int CARD_AGE_INDEX = 12;

    private static final int CARD_LOCATION_INDEX = 13;

    /**
     * Each *_INDEX constant must equal its column's position in this array; CARD_LOCATION is the
     * 14th entry, so CARD_LOCATION_INDEX is 13. Reordering entries silently shifts every read in
     * getCardById.
     */
    private static final String[] PROJECTION = {
            _ID,
            CARD_NAME,
            CARD_ACCOUNT,
            CARD_SEX,
            CARD_CROP,
            CARD_ICON,
            PHONE_NUMBER,
            CARD_EMAIL,
            DESCRIPTION,
            MEMBER_COUNT,
            CARD_TYPE,
            CROP_ICON,
            CARD_AGE,
            CARD_LOCATION,
    };

    /**
     * Set only by the private constructor; an instance made with the public no-argument
     * constructor has it null.
     */
    private SQLiteOpenHelper dbHelper;

    /**
     * 获取单例
     */
    public static synchronized CardDao getInstance() {
        // Created lazily on the first call; the method is synchronized so two threads cannot each
        // build an instance.
        if (instance == null) {
            // In unit tests MockCardDao takes the place of the real instance, so the private
            // constructor and its SmsDatabaseHelper are not used.
            if (!GlobalData.isForUnitTest) {
                instance = new CardDao(GlobalData.app());
            } else {
                instance = new MockCardDao();
            }
        }
        return instance;
    }

    /**
     * Leaves dbHelper null; the database methods here rely on the helper that only the private
     * constructor creates.
     */
    public CardDao() {
    }

    private CardDao(final Context context) {
        dbHelper = new SmsDatabaseHelper(context);
    }

    /**
     * 创建名片表
     */
    public static void createCardTable(SQLiteDatabase db) {
        CommonUtils.createTable(db, CardDao.TABLE_NAME, CARD_COLUMNS);
    }

    /**
     * 插入名片
     */
    public long insert(final Card card) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
        ContentValues values = new ContentValues();
        values.put(CARD_ACCOUNT, card.account);
        values.put(CARD_NAME, card.name);
        values.put(CARD_ICON, card.icon);
        values.put(CARD_SEX, card.sex);
        values.put(CARD_CROP, card.crop);
        values.put(PHONE_NUMBER, card.phoneNumber);
        values.put(CARD_EMAIL, card.email);
        values.put(DESCRIPTION, card.description);
        values.put(MEMBER_COUNT, card.memberCount);
        values.put(CARD_TYPE, card.type);
        values.put(CROP_ICON, card.cropIcon);
        values.put(CARD_AGE, card.age);
        values.put(CARD_LOCATION, card.location);
            // Every column except _id is written, so the database assigns the new row's _id;
            // SQLiteDatabase.insert returns that row id, or -1 if the insert fails.
            long rowId = dbHelper.getWritableDatabase().insert(TABLE_NAME, null, values);
            return rowId;
        }
    }

    /**
     * 根据id获取名片
     */
    public Card getCardById(final long id) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            // The id is bound as a selection argument rather than concatenated into the where
            // clause.
            String[] selectionArgs = new String[] { Long.toString(id) };
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(TABLE_NAME);
            SQLiteDatabase db =dbHelper.getWritableDatabase();
            Cursor cursor = qb.query(db, PROJECTION, _ID + " = ?", selectionArgs, null, null, null);
            Card card = null;
            try {
                // When no row has this id the cursor is empty, card stays null and the method
                // returns null.
                if (cursor != null && cursor.moveToFirst()) {
                    card = new Card();
                    // The id comes from the argument rather than column 0, since the query matched
                    // on exactly that value.
                    card.id = id;
                    card.account = cursor.getString(CARD_ACCOUNT_INDEX);
                    card.name = cursor.getString(CARD_NAME_INDEX);
                    card.sex = cursor.getString(CARD_SEX_INDEX);
                    card.icon = cursor.getString(CARD_ICON_INDEX);
                    card.crop = cursor.getString(CARD_CROP_INDEX);
                    card.phoneNumber = cursor.getString(PHONE_NUMBER_INDEX);
                card.email = cursor.getString(CARD_EMAIL_INDEX);
                    card.description = cursor.getString(DESCRIPTION_INDEX);
                card.memberCount = cursor.getInt(MEMBER_COUNT_INDEX);
                card.type = cursor.getInt(CARD_TYPE_INDEX);
                card.cropIcon = cursor.getString(CROP_ICON_INDEX);
                    card.age = cursor.getInt(CARD_AGE_INDEX);
                    card.location = cursor.getString(CARD_LOCATION_INDEX);
            }
            } finally {
                // Closed in finally so the cursor is released even if a read throws.
                if (cursor != null) {
                    cursor.close();
                }
        }

        return card;
        }
    }

    /**
     * 根据id删除名片
     */
    public void deleteCardById(final long id) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
        String whereClause = _ID + " = ?";
        String[] whereArgs = new String[] { Long.toString(id) };
        // Deleting an id that has no row changes nothing, and the affected-row count is discarded.
        db.delete(TABLE_NAME, whereClause, whereArgs);
        }
    }

    /**
     * 更新Card
     */
    public void updateCardById(final Card card) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
        String whereClause = _ID + " = ?";
        String[] whereArgs = new String[] { Long.toString(card.id) };

        // All thirteen columns are overwritten, so a null field in card clears that column; a
        // partial change needs a fully loaded Card, for example one from getCardById.
        ContentValues values = new ContentValues();
        values.put(CARD_ACCOUNT, card.account);
        values.put(CARD_NAME, card.name);
        values.put(CARD_ICON, card.icon);
        values.put(CARD_SEX, card.sex);
        values.put(CARD_CROP, card.crop);
        values.put(PHONE_NUMBER, card.phoneNumber);
        values.put(CARD_EMAIL, card.email);
        values.put(DESCRIPTION, card.description);
        values.put(MEMBER_COUNT, card.memberCount);
        values.put(CARD_TYPE, card.type);
        values.put(CROP_ICON, card.cropIcon);
        values.put(CARD_AGE, card.age);
        values.put(CARD_LOCATION, card.location);
        // Matches on card.id; if no row has that id nothing is written and no row is created.
        db.update(TABLE_NAME, values, whereClause, whereArgs);
    }
    }

}
