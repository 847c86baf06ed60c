/*
 * Reads a private SQLite database of places, where each row has a name, a root and a parent and
 * carries a posID used for ordering. open() must run before any query, since db stays null until
 * then. The query methods return cursors grouped by root, by parent within a root, and by name
 * within a root and parent. findCityByNames scans every row against a free-text string, and
 * getAreaLevel classifies a nine-character code without touching the database.
 */
package com.xiaomi.channel.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class CityDBUtils {
    private SQLiteDatabase db = null;
    public static final String DB_NAME = "city.db";
    public static final String TABLE_NAME = "city";
    public static final String ID_COLUMN = "_id";
    public static final String ROOT_COLUMN = "root";
    public static final String PARENT_COLUMN = "parent";
    public static final String NAME_COLUMN = "name";
    public static final String PINYIN_COLUMN = "pinyin";
    public static final String PHONE_CODE_COLUMN = "phone_code";
    public static final String AREA_CODE_COLUMN = "area_code";
    public static final String X_COLUMN = "x";
    public static final String Y_COLUMN = "y";
    public static final String POS_ID_COLUMN = "posID";
    public static final String URL_COLUMN = "url";

    public static final int LEVEL_PROVINCE = 0;
    public static final int LEVEL_CITY = 1;
    public static final int LEVEL_DISTRICT = 2;
    public static final int LEVEL_TOWN = 3;
    public static final int LEVEL_VILLAGE = 4;
    public static final int LEVEL_UNKNOWN = 5;

    /**
     * Reads characters 5-6 and 7-8 of the code. For example, 123450100 gives PROVINCE, 123450200
     * gives CITY, 123450101 gives DISTRICT, 123450201 gives TOWN, and any other final pair gives
     * VILLAGE. A null code, or any length but 9, gives UNKNOWN.
     */
    public static int getAreaLevel(String areaCode) {
        if (areaCode != null && areaCode.length() == 9) {
            String districtCode = areaCode.substring(5, 7);
            String townCode = areaCode.substring(7);
            if (townCode.equals("00")) {
                return districtCode.equals("01") ? LEVEL_PROVINCE : LEVEL_CITY;
            } else if (townCode.equals("01")) {
                return districtCode.equals("01") ? LEVEL_DISTRICT : LEVEL_TOWN;
            } else {
                return LEVEL_VILLAGE;
            }
        }
        return LEVEL_UNKNOWN;
    }

    public Cursor queryChildren(String root) {
        String groupBy;
        groupBy = PARENT_COLUMN;

        // GROUP BY parent yields one row per distinct parent under this root, and SQLite fills the
        // other columns from one row of each group. The result is ordered by posID, and the caller
        // must close the returned cursor.
        return db.query(TABLE_NAME, null, "root=?", new String[] { root }, groupBy, null, "posID");
    }

    public Cursor queryByRootAndParent(String root, String parent) {
        String groupBy = NAME_COLUMN;
        return db.query(TABLE_NAME, null, "root=? and parent=?", new String[] { root, parent }, groupBy, null, "posID");
    }

    public void close() {
        // Skips the close when open() was never called.
        if (db != null)
            db.close();
    }

    public void open(Context context) {
        db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    public Cursor queryRoots() {
        String groupBy;
        groupBy = ROOT_COLUMN;
        return db.query(TABLE_NAME, null, null, null, groupBy, null, "posID");
    }

    public Map<String, Object> findCityByNames(String cityNames) {
        Map<String, Object> map = null;
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        map = new HashMap<String, Object>();
        if (cursor != null) {
            try {
                // Walks from the last row backwards and returns the first row whose name and
                // parent both occur as substrings of cityNames. For example, "ProvinceA CityB"
                // matches a row named CityB with parent ProvinceA. The finally block closes the
                // cursor even on that early return.
                if (cursor.getCount() != 0) {
                    cursor.moveToLast();
                    do {
                        String cityNameFromServer = cursor.getString(cursor.getColumnIndex(NAME_COLUMN));
                        String parentNameFromServer = cursor.getString(cursor.getColumnIndex(PARENT_COLUMN));
                        if (cityNames.indexOf(cityNameFromServer) >= 0) {
                            if (cityNames.indexOf(parentNameFromServer) >= 0) {
                                map.put("name", cursor.getString(cursor.getColumnIndex(NAME_COLUMN)));
                                map.put("posID", cursor.getString(cursor.getColumnIndex(POS_ID_COLUMN)));
                                return map;
                            }
                        }
                    } while (cursor.moveToPrevious());
                }
            } finally {
                cursor.close();
            }
        }
        // No match, or an empty table, gives null rather than the empty map.
        return null;
    }

}
