package com.xiaomi.channel.common.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.xiaomi.channel.common.imagecache.reader.BitmapReader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.OutputStream;

/**
 * The disk part of an {@link ImageCache}: bitmaps kept as files of a {@link DiskLruCache}.
 */
public class DiskImageCache {

    private final DiskLruCache mDiskLruCache;
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
    private int mCompressQuality = 80;

    public DiskImageCache(File directory, long maxSize) {
        mDiskLruCache = DiskLruCache.open(directory, maxSize);
    }

    public DiskLruCache getDiskLruCache() {
        return mDiskLruCache;
    }

    /** The format and quality that {@link #put(String, Bitmap)} writes with (JPEG 80 unless set). */
    public void setCompressParams(Bitmap.CompressFormat format, int quality) {
        mCompressFormat = format;
        mCompressQuality = quality;
    }

    public boolean put(String key, Bitmap bitmap) {
        return put(key, bitmap, mCompressFormat, mCompressQuality);
    }

    public boolean put(String key, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        DiskLruCache.Editor editor = null;
        OutputStream out = null;
        try {
            editor = mDiskLruCache.edit(key);
            if (editor == null) {
                return false;
            }
            out = new BufferedOutputStream(editor.newOutputStream(0), 8192);
            boolean ok = bitmap.compress(format, quality, out);
            out.close();
            out = null;
            if (ok) {
                editor.commit();
            } else {
                editor.abort();
            }
            return ok;
        } catch (Exception e) {
            if (editor != null) {
                try {
                    editor.abort();
                } catch (java.io.IOException ignored) {
                }
            }
            return false;
        } finally {
            ImageCacheUtils.closeQuietly(out);
        }
    }

    /**
     * The bitmap kept under key, read down to about width by height when both are given.
     */
    public Bitmap get(String key, int width, int height, Bitmap.Config config) {
        if (key == null || !mDiskLruCache.containsKey(key)) {
            return null;
        }
        String path = mDiskLruCache.getCacheFilePath(key);
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = BitmapReader.calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
        }
        if (config != null) {
            options.inPreferredConfig = config;
        }
        return BitmapReader.decodeBmpFromFile(path, options);
    }
}
