package com.xiaomi.channel.common.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.LruCache;

import java.io.File;

/**
 * A cache of bitmaps in memory (by the image's memory key) and on disk (by its disk key).
 */
public class ImageCache {

    /**
     * The folder under which the caches of images lie.
     */
    public static final String ML_IMAGE_CACHE_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/channel/.image_cache/";

    private static final int DEFAULT_MEM_CACHE_SIZE = 4 * 1024 * 1024;
    private static final long DEFAULT_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    public static class ImageCacheParams {
        public String uniqueName;
        public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
        public long diskCacheSize = DEFAULT_DISK_CACHE_SIZE;
        public boolean memoryCacheEnabled = true;
        public boolean diskCacheEnabled = true;

        public ImageCacheParams(String uniqueName) {
            this.uniqueName = uniqueName;
        }

        public ImageCacheParams(String uniqueName, int memCacheSize) {
            this.uniqueName = uniqueName;
            this.memCacheSize = memCacheSize;
        }

        public ImageCacheParams(String uniqueName, int memCacheSize, long diskCacheSize) {
            this(uniqueName, memCacheSize);
            this.diskCacheSize = diskCacheSize;
        }
    }

    private final ImageCacheParams mParams;
    private LruCache<String, Bitmap> mMemCache;
    private DiskImageCache mDiskCache;

    public ImageCache(Context context, ImageCacheParams params) {
        this(context, params, null);
    }

    /**
     * @param rootDir the folder of the disk cache's folder; without it the app's cache folder
     */
    public ImageCache(Context context, ImageCacheParams params, String rootDir) {
        mParams = params;
        if (params.memoryCacheEnabled && params.memCacheSize > 0) {
            mMemCache = new LruCache<String, Bitmap>(params.memCacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
        }
        if (params.diskCacheEnabled) {
            File root = rootDir != null ? new File(rootDir) : context.getCacheDir();
            mDiskCache = new DiskImageCache(new File(root, params.uniqueName), params.diskCacheSize);
        }
    }

    public ImageCacheParams getParams() {
        return mParams;
    }

    public void addBitmapToMemCache(String key, Bitmap bitmap) {
        if (mMemCache != null && key != null && bitmap != null && mMemCache.get(key) == null) {
            mMemCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        if (mMemCache == null || key == null) {
            return null;
        }
        Bitmap bitmap = mMemCache.get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            mMemCache.remove(key);
            return null;
        }
        return bitmap;
    }

    public void addBitmapToDiskCache(String key, Bitmap bitmap) {
        if (mDiskCache != null && key != null && bitmap != null) {
            mDiskCache.put(key, bitmap);
        }
    }

    public void addBitmapToDiskCache(String key, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (mDiskCache != null && key != null && bitmap != null) {
            mDiskCache.put(key, bitmap, format, quality);
        }
    }

    /**
     * Copies the file at filePath into the disk cache under key, so later loads of that key read
     * the copy. Nothing happens without a disk cache or when the file can't be read.
     */
    public void addFileToDiskCache(String key, String filePath) {
        if (mDiskCache == null || key == null || filePath == null) {
            return;
        }
        DiskLruCache.Editor editor = null;
        java.io.InputStream in = null;
        java.io.OutputStream out = null;
        try {
            editor = mDiskCache.getDiskLruCache().edit(key);
            if (editor == null) {
                return;
            }
            in = new java.io.FileInputStream(filePath);
            out = editor.newOutputStream(0);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            out = null;
            editor.commit();
        } catch (java.io.IOException e) {
            if (editor != null) {
                try {
                    editor.abort();
                } catch (java.io.IOException ignored) {
                }
            }
        } finally {
            ImageCacheUtils.closeQuietly(in);
            ImageCacheUtils.closeQuietly(out);
        }
    }

    public Bitmap getBitmapFromDiskCache(String key, int width, int height, Bitmap.Config config) {
        return mDiskCache == null ? null : mDiskCache.get(key, width, height, config);
    }

    public void clearMemCache() {
        if (mMemCache != null) {
            mMemCache.evictAll();
        }
    }

    public void clear() {
        clearMemCache();
        if (mDiskCache != null) {
            mDiskCache.getDiskLruCache().clearCache();
        }
    }

    public DiskImageCache getDiskImageCache() {
        return mDiskCache;
    }

    public DiskLruCache getDiskLruCache() {
        return mDiskCache == null ? null : mDiskCache.getDiskLruCache();
    }

    /** Resizes the memory cache to {@code maxSize} bytes; the least recently used bitmaps beyond it are dropped. */
    public void setMaxSize(int maxSize) {
        if (mMemCache != null) {
            mMemCache.resize(maxSize);
        }
    }
}
