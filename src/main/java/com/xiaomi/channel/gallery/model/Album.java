package com.xiaomi.channel.gallery.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * One folder (bucket) of the media store, or the album of all media (id {@link #ALBUM_ID_ALL}).
 */
public class Album implements Parcelable {
    public static final String ALBUM_ID_ALL = "-1";
    public static final String COLUMN_COUNT = "count";

    private final String mId;
    private final String mName;
    private final String mCoverPath;
    private final long mCount;

    public Album(String id, String name, String coverPath, long count) {
        mId = id;
        mName = name;
        mCoverPath = coverPath;
        mCount = count;
    }

    protected Album(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mCoverPath = in.readString();
        mCount = in.readLong();
    }

    /** Reads one row of an AlbumLoader cursor. */
    public static Album valueOf(Cursor cursor) {
        return new Album(
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)),
                cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_COUNT)));
    }

    public String getId() {
        return mId;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(mId);
    }

    public String getName() {
        return mName;
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public long getCount() {
        return mCount;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Album && TextUtils.equals(mId, ((Album) o).mId);
    }

    @Override
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mCoverPath);
        dest.writeLong(mCount);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
