package com.xiaomi.channel.gallery.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * One picture or video of the device's media store, or (id -1) the camera cell at the head of the
 * grid.
 */
public class MediaItem implements Parcelable {
    /** Edge in pixels that thumbnails are decoded to. */
    public static final int RESIZE = 300;

    public static final long CAMERA_ID = -1;

    private long mId;
    private String mPath;
    private String mMime;
    private int mWidth;
    private int mHeight;
    private long mSize;
    private long mDuration;
    private long mLastModified;

    public MediaItem() {
    }

    /** One media store row read field by field (the input bar's latest-picture query). */
    public MediaItem(long id, String mime, long size, String path, long duration, int width, int height, long lastModified) {
        mId = id;
        mMime = mime;
        mSize = size;
        mPath = path;
        mDuration = duration;
        mWidth = width;
        mHeight = height;
        mLastModified = lastModified;
    }

    protected MediaItem(Parcel in) {
        mId = in.readLong();
        mPath = in.readString();
        mMime = in.readString();
        mWidth = in.readInt();
        mHeight = in.readInt();
        mSize = in.readLong();
        mDuration = in.readLong();
        mLastModified = in.readLong();
    }

    /** Reads one row of a MediaLoader cursor. */
    public static MediaItem valueOf(Cursor cursor) {
        MediaItem item = new MediaItem();
        item.mId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
        item.mPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        item.mMime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
        item.mWidth = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH));
        item.mHeight = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT));
        item.mSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
        item.mDuration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
        item.mLastModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED));
        return item;
    }

    /** All rows of a MediaLoader cursor; an empty list for a null cursor. */
    public static List<MediaItem> cursorToList(Cursor cursor) {
        List<MediaItem> items = new ArrayList<>();
        if (cursor == null || cursor.isClosed()) {
            return items;
        }
        if (cursor.moveToFirst()) {
            do {
                items.add(valueOf(cursor));
            } while (cursor.moveToNext());
        }
        return items;
    }

    public long getId() {
        return mId;
    }

    public boolean isCamera() {
        return mId == CAMERA_ID;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setMime(String mime) {
        mMime = mime;
    }

    public boolean isImage() {
        return mMime != null && mMime.startsWith("image/");
    }

    public boolean isVideo() {
        return mMime != null && mMime.startsWith("video/");
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public long getSize() {
        return mSize;
    }

    /** Length of a video in milliseconds; 0 for a picture. */
    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public long getLastModified() {
        return mLastModified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mPath);
        dest.writeString(mMime);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeLong(mSize);
        dest.writeLong(mDuration);
        dest.writeLong(mLastModified);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
