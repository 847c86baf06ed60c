package com.xiaomi.channel.common.imagecache;

import com.base.log.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A cache of files in one folder, one file for each key, bounded in size: when the folder holds
 * more than maxSize bytes the files used least recently go first. A file is written through an
 * {@link Editor} and shows under its key only once committed.
 */
public class DiskLruCache {

    private static final String TEMP_SUFFIX = ".tmp";

    private final File mDirectory;
    private final long mMaxSize;

    public DiskLruCache(File directory, long maxSize) {
        mDirectory = directory;
        mMaxSize = maxSize;
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    public static DiskLruCache open(File directory, long maxSize) {
        return new DiskLruCache(directory, maxSize);
    }

    /**
     * The key of a url: the hex md5 of it.
     */
    public static String getCommonUrlDiskKey(String url) {
        if (url == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    public File getDirectory() {
        return mDirectory;
    }

    public String getCacheFilePath(String key) {
        return new File(mDirectory, key).getAbsolutePath();
    }

    public boolean containsKey(String key) {
        return key != null && new File(mDirectory, key).exists();
    }

    /**
     * The committed file of key, null when there is none.
     */
    public synchronized Snapshot get(String key) throws IOException {
        File file = new File(mDirectory, key);
        if (!file.exists()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return new Snapshot(key, file);
    }

    public synchronized Editor edit(String key) {
        if (key == null) {
            return null;
        }
        if (!mDirectory.exists()) {
            mDirectory.mkdirs();
        }
        return new Editor(key);
    }

    public synchronized boolean remove(String key) {
        File file = new File(mDirectory, key);
        return file.exists() && file.delete();
    }

    /**
     * Removes the least recently used files until the folder fits in its size.
     */
    public synchronized void flush() {
        File[] files = mDirectory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        if (size <= mMaxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (size <= mMaxSize) {
                break;
            }
            size -= f.length();
            f.delete();
        }
    }

    public synchronized void clearCache() {
        File[] files = mDirectory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public final class Snapshot {
        private final String mKey;
        private final File mFile;

        private Snapshot(String key, File file) {
            mKey = key;
            mFile = file;
        }

        public String getKey() {
            return mKey;
        }

        public String getPath() {
            return mFile.getAbsolutePath();
        }

        public InputStream getInputStream(int index) throws FileNotFoundException {
            return new FileInputStream(mFile);
        }
    }

    public final class Editor {
        private final String mKey;
        private final File mTemp;

        private Editor(String key) {
            mKey = key;
            mTemp = new File(mDirectory, key + TEMP_SUFFIX);
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(mTemp);
        }

        public void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                File target = new File(mDirectory, mKey);
                if (target.exists()) {
                    target.delete();
                }
                if (!mTemp.renameTo(target)) {
                    throw new IOException("can't commit " + mKey);
                }
            }
            flush();
        }

        public void abort() throws IOException {
            if (mTemp.exists() && !mTemp.delete()) {
                MyLog.w("can't remove " + mTemp);
            }
        }
    }
}
