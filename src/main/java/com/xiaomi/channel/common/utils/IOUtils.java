package com.xiaomi.channel.common.utils;

import com.base.log.MyLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Files: copying, zipping and unzipping, digests, and keeping a folder out of the gallery.
 */
public class IOUtils {

    private static final String[] IMAGE_SUFFIXES = { "jpg", "jpeg", "png", "gif", "bmp", "webp" };

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // closing only
            }
        }
    }

    public static void copyFile(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            copy(in, out);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    /**
     * Puts an empty ".nomedia" file in the folder, so the media scanner leaves its pictures out of
     * the gallery.
     */
    public static void hideFromMediaScanner(File dir) {
        if (dir == null) {
            return;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File nomedia = new File(dir, ".nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                MyLog.e(e);
            }
        }
    }

    public static void hideFromMediaScanner(String dir) {
        hideFromMediaScanner(dir == null ? null : new File(dir));
    }

    /**
     * Deletes the folder with all it holds.
     */
    public static boolean deleteDirs(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirs(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * Unpacks the zip file into destDir; false when it can't be read or an entry would land
     * outside destDir.
     */
    public static boolean unZip(String zipPath, String destDir) {
        ZipFile zip = null;
        try {
            File dest = new File(destDir);
            String destPath = dest.getCanonicalPath() + File.separator;
            zip = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(dest, entry.getName());
                if (!target.getCanonicalPath().startsWith(destPath)) {
                    MyLog.e("zip entry outside the folder: " + entry.getName());
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = zip.getInputStream(entry);
                    out = new FileOutputStream(target);
                    copy(in, out);
                } finally {
                    closeQuietly(in);
                    closeQuietly(out);
                }
            }
            return true;
        } catch (IOException e) {
            MyLog.e(e);
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    MyLog.e(e);
                }
            }
        }
    }

    public static boolean unZip(File zipFile, String destDir) {
        return unZip(zipFile.getPath(), destDir);
    }

    /**
     * Adds the file, or the folder's files that the filter accepts, to the zip under the path
     * base (the file's own name when base is null).
     */
    public static void zip(ZipOutputStream zos, File file, String base, FileFilter filter) throws IOException {
        String name = base == null ? file.getName() : base;
        if (file.isDirectory()) {
            File[] children = filter == null ? file.listFiles() : file.listFiles(filter);
            if (children != null) {
                for (File child : children) {
                    zip(zos, child, name + "/" + child.getName(), filter);
                }
            }
            return;
        }
        InputStream in = new FileInputStream(file);
        try {
            zip(zos, name, in);
        } finally {
            closeQuietly(in);
        }
    }

    public static void zip(ZipOutputStream zos, String name, InputStream input) throws IOException {
        zos.putNextEntry(new ZipEntry(name));
        copy(input, zos);
        zos.closeEntry();
    }

    /** The MD5 digest of the file at path. */
    public static byte[] getFileMD5Digest(String path) throws NoSuchAlgorithmException, IOException {
        return digest(path, "MD5");
    }

    /** The SHA-1 digest of the file at path. */
    public static byte[] getFileSha1Digest(String path) throws NoSuchAlgorithmException, IOException {
        return digest(path, "SHA-1");
    }

    private static byte[] digest(String path, String algorithm) throws NoSuchAlgorithmException, IOException {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        InputStream in = new FileInputStream(path);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return md.digest();
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * The part of the name after its last dot, in lower case; "" without one.
     */
    public static String getFileSuffix(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean isSupportImageSuffix(String suffix) {
        if (suffix == null) {
            return false;
        }
        String s = suffix.startsWith(".") ? suffix.substring(1) : suffix;
        for (String image : IMAGE_SUFFIXES) {
            if (image.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }
}
