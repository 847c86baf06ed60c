package com.xiaomi.channel.wall.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.xiaomi.channel.data.ContentValuesable;

/**
 * One row of the wall index table (WallDBOpenHelper's "wall_index"): which group a wall entry belongs to.
 * A row links a group id to the wall row by local id and/or by the server's activity id
 * (rows from a server refresh carry localId 0 and are linked by activityId only).
 */
public class WallIndexData implements ContentValuesable {

    // The wall_index columns (same names as WallIndexDao.WALL_INDEX_COLUMN_* and WallDBOpenHelper's table).
    private static final String COLUMN_GROUP_ID = "group_id";
    private static final String COLUMN_LOCAL_ID = "local_id";
    private static final String COLUMN_ACTIVITY_ID = "act_id";

    /** Group id (TEXT column group_id). */
    public String groupId;

    /** Local row id of the wall entry (INTEGER column local_id, default 0). */
    public long localId;

    /** Server activity id of the wall entry (TEXT column act_id). */
    public String activityId;

    public WallIndexData() {
    }

    /**
     * Reads a row from a cursor opened with WallIndexDao's full projection (group_id, local_id, act_id);
     * columns are looked up by name.
     */
    public WallIndexData(Cursor cursor) {
        int index = cursor.getColumnIndex(COLUMN_GROUP_ID);
        if (index >= 0) {
            groupId = cursor.getString(index);
        }
        index = cursor.getColumnIndex(COLUMN_LOCAL_ID);
        if (index >= 0) {
            localId = cursor.getLong(index);
        }
        index = cursor.getColumnIndex(COLUMN_ACTIVITY_ID);
        if (index >= 0) {
            activityId = cursor.getString(index);
        }
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_GROUP_ID, groupId);
        values.put(COLUMN_LOCAL_ID, localId);
        values.put(COLUMN_ACTIVITY_ID, activityId);
        return values;
    }

    @Override
    public void updateByContentValues(ContentValues values) {
        if (values == null) {
            return;
        }
        if (values.containsKey(COLUMN_GROUP_ID)) {
            groupId = values.getAsString(COLUMN_GROUP_ID);
        }
        if (values.containsKey(COLUMN_LOCAL_ID)) {
            Long id = values.getAsLong(COLUMN_LOCAL_ID);
            localId = id == null ? 0 : id;
        }
        if (values.containsKey(COLUMN_ACTIVITY_ID)) {
            activityId = values.getAsString(COLUMN_ACTIVITY_ID);
        }
    }

    @Override
    public String toString() {
        return "WallIndexData{groupId=" + groupId + ", localId=" + localId + ", activityId=" + activityId + "}";
    }
}
