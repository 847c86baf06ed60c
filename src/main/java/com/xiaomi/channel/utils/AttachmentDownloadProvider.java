package com.xiaomi.channel.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Which attachments are being downloaded or uploaded, shared by all the app's processes: insert
 * puts res_id with its progress, and query or delete take the res_id as the selection. A query
 * returns one row (res_id, progress) while the resource is in the list, none otherwise.
 */
public class AttachmentDownloadProvider extends ContentProvider {
    public static final String AUTHORITY = "com.xiaomi.channel.utils.AttachmentDownloadProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/resources");

    private static final String COLUMN_RES_ID = "res_id";
    private static final String COLUMN_PROGRESS = "progress";

    private final ConcurrentHashMap<String, Long> mResources = new ConcurrentHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{COLUMN_RES_ID, COLUMN_PROGRESS});
        Long progress = selection == null ? null : mResources.get(selection);
        if (progress != null) {
            cursor.addRow(new Object[]{selection, progress});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/xiaomi.attachmentResource";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String resId = values.getAsString(COLUMN_RES_ID);
        if (resId == null) {
            return null;
        }
        Long progress = values.getAsLong(COLUMN_PROGRESS);
        mResources.put(resId, progress == null ? 0L : progress);
        return Uri.withAppendedPath(CONTENT_URI, resId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return selection != null && mResources.remove(selection) != null ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Long progress = values.getAsLong(COLUMN_PROGRESS);
        if (selection == null || progress == null || !mResources.containsKey(selection)) {
            return 0;
        }
        mResources.put(selection, progress);
        return 1;
    }
}
