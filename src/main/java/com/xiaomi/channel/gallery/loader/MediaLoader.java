package com.xiaomi.channel.gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.xiaomi.channel.gallery.model.Album;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.gallery.model.SelectConfig;

/**
 * Loads the media of one album, newest first, of the types the current SelectConfig allows. The
 * album of all media starts with the camera cell when the config enables the camera.
 */
public class MediaLoader extends CursorLoader {
    static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.MediaColumns.DATE_MODIFIED};

    private final boolean mWithCamera;

    private MediaLoader(Context context, String selection, String[] args, boolean withCamera) {
        super(context, QUERY_URI, PROJECTION, selection, args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        mWithCamera = withCamera;
    }

    /** The media types the current SelectConfig allows, and no empty files. */
    static String selection() {
        String image = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        String video = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        SelectConfig config = SelectConfig.INSTANCE();
        String types;
        if (config.onlyImage()) {
            types = image;
        } else if (config.onlyVideo()) {
            types = video;
        } else {
            types = image + " OR " + video;
        }
        String selection = "(" + types + ") AND " + MediaStore.MediaColumns.SIZE + ">0";
        if (config.getExcludeGif()) {
            selection += " AND " + MediaStore.MediaColumns.MIME_TYPE + "!='image/gif'";
        }
        return selection;
    }

    public static CursorLoader newInstance(Context context, Album album) {
        if (album.isAll()) {
            return new MediaLoader(context, selection(), null, SelectConfig.INSTANCE().isEnableCamera());
        }
        return new MediaLoader(context, selection() + " AND " + MediaStore.Images.ImageColumns.BUCKET_ID + "=?",
                new String[]{album.getId()}, false);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor media = super.loadInBackground();
        if (!mWithCamera) {
            return media;
        }
        MatrixCursor camera = new MatrixCursor(PROJECTION);
        camera.addRow(new Object[]{MediaItem.CAMERA_ID, "", "", 0, 0, 0L, 0L, 0L});
        return media == null ? camera : new MergeCursor(new Cursor[]{camera, media});
    }
}
