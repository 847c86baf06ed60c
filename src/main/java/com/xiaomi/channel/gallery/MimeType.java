package com.xiaomi.channel.gallery;

/**
 * The media types the gallery hands out; toString gives the MIME string stored on a MediaItem.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    MP4("video/mp4");

    private final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
