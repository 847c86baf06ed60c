package com.base.utils;

import android.text.TextUtils;

import com.base.log.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 目录与文件: 建目录, 复制, 移动, 清空, 解压, 摘要.
 */
public class DirUtils {
    private static final String TAG = "DirUtils";

    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    public static void ensureExists(File dir) {
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            MyLog.w(TAG, "cannot create " + dir);
        }
    }

    /**
     * Makes sure the folder exists and keeps its media out of the gallery (a .nomedia file).
     */
    public static void prepareDir(File dir) {
        ensureExists(dir);
        File noMedia = new File(dir, ".nomedia");
        if (dir != null && dir.isDirectory() && !noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException e) {
                MyLog.w(TAG, "prepareDir " + dir, e);
            }
        }
    }

    public static void initDir(File dir) {
        prepareDir(dir);
    }

    /**
     * Deletes everything inside the folder; the folder stays.
     */
    public static void clearDirectory(File file) {
        File[] children = file == null ? null : file.listFiles();
        if (children != null) {
            for (File child : children) {
                clearDirectory(child);
                child.delete();
            }
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        ensureExists(dst.getParentFile());
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Renames, or copies and deletes when the rename cannot be done (another volume).
     */
    public static boolean moveFile(File src, File dst) throws IOException {
        if (src.renameTo(dst)) {
            return true;
        }
        copyFile(src, dst);
        return src.delete();
    }

    /**
     * Unpacks the zip into the folder.
     *
     * @return 解压完整时为 true
     */
    public static boolean unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        ensureExists(dest);
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            String destCanonical = dest.getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(destCanonical)) {
                    // an entry that would land outside the folder
                    return false;
                }
                if (entry.isDirectory()) {
                    ensureExists(out);
                    continue;
                }
                ensureExists(out.getParentFile());
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zin.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            MyLog.e(TAG, "unzip " + zipPath, e);
            return false;
        }
    }

    /**
     * @return 扩展名 (小写, 不带点), 没有时为空串
     */
    public static String getExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int sep = fileName.lastIndexOf(File.separatorChar);
        return dot > sep && dot >= 0 ? fileName.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    /**
     * @param name 文件名或扩展名
     */
    public static boolean isImageExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String ext = name.contains(".") ? getExtension(name) : name.toLowerCase(Locale.US);
        for (String image : IMAGE_EXTENSIONS) {
            if (image.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 文件的 sha1
     */
    public static byte[] computeFileHash(String path) throws NoSuchAlgorithmException, IOException {
        return digest(path, "SHA-1");
    }

    /**
     * @return 文件的 md5
     */
    public static byte[] getFileMd5(String path) throws NoSuchAlgorithmException, IOException {
        return digest(path, "MD5");
    }

    private static byte[] digest(String path, String algorithm) throws NoSuchAlgorithmException, IOException {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        }
        return digest.digest();
    }
}
