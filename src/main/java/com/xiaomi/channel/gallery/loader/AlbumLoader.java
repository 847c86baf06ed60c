package com.xiaomi.channel.gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.live.module.common.R;
import com.xiaomi.channel.gallery.model.Album;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the albums: first the album of all media the gallery may pick, then one row per folder,
 * newest first, each with its newest file as cover and its file count. Each row has an _id, which
 * the album list's CursorAdapter requires.
 */
public class AlbumLoader extends CursorLoader {
    private static final String[] COLUMNS = {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            Album.COLUMN_COUNT};

    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA};

    private AlbumLoader(Context context) {
        super(context, MediaLoader.QUERY_URI, PROJECTION, MediaLoader.selection(), null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    public static CursorLoader newInstance(Context context) {
        return new AlbumLoader(context);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor media = super.loadInBackground();
        MatrixCursor albums = new MatrixCursor(COLUMNS);
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        String allCover = null;
        int total = 0;
        if (media != null) {
            try {
                while (media.moveToNext()) {
                    String bucketId = media.getString(0);
                    String path = media.getString(2);
                    if (allCover == null) {
                        allCover = path;
                    }
                    total++;
                    Object[] row = buckets.get(bucketId);
                    if (row == null) {
                        buckets.put(bucketId, new Object[]{buckets.size() + 1L, bucketId, media.getString(1), path, 1L});
                    } else {
                        row[4] = (Long) row[4] + 1;
                    }
                }
            } finally {
                media.close();
            }
        }
        albums.addRow(new Object[]{0L, Album.ALBUM_ID_ALL, getContext().getString(R.string.gallery_all_album), allCover, (long) total});
        for (Object[] row : buckets.values()) {
            albums.addRow(row);
        }
        return albums;
    }
}
