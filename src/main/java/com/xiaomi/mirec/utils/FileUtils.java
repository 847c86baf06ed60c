package com.xiaomi.mirec.utils;

import com.xiaomi.mirec.statis.utils.Util;

import java.io.File;

/**
 * Folder and text-file helpers.
 */
public class FileUtils {
    public static boolean createOrExistsDir(File dir) {
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static String readFile2String(File file) {
        return Util.readFile2String(file);
    }

    public static boolean writeFileFromString(File file, String content) {
        return Util.writeFileFromString(file, content);
    }
}
