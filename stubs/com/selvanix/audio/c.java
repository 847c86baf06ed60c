package com.selvanix.audio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): reader of an audio file's embedded tags and cover picture, done with
 * android.media.MediaMetadataRetriever.
 */
public class c {

    /** The embedded cover picture (ID3 APIC), or null when the file has none. */
    public static Bitmap readAPIC(String filePath, BitmapFactory.Options options) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            byte[] picture = retriever.getEmbeddedPicture();
            return picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
        } catch (RuntimeException ex) {
            return null;
        } finally {
            release(retriever);
        }
    }

    /** The file's title, artist, album, album artist, year and duration tags that are present. */
    public static Map<String, String> readFileTags(String filePath) {
        Map<String, String> tags = new HashMap<String, String>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            put(tags, "title", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
            put(tags, "artist", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            put(tags, "album", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
            put(tags, "albumartist", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST));
            put(tags, "year", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR));
            put(tags, "duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException ex) {
            // unreadable file: the tags found so far
        } finally {
            release(retriever);
        }
        return tags;
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException | RuntimeException ex) {
            // nothing more to free
        }
    }

    private static void put(Map<String, String> tags, String key, String value) {
        if (value != null) {
            tags.put(key, value);
        }
    }
}
