package com.base.utils;

import com.base.log.MyLog;

import java.io.File;
import java.io.IOException;

/**
 * 文件复制与删除, 失败只记日志.
 */
public class FileUtils2 {

    /**
     * @return 复制成功时为 true
     */
    public static boolean copyFile(String tag, String srcPath, String dstPath) {
        try {
            DirUtils.copyFile(new File(srcPath), new File(dstPath));
            return true;
        } catch (IOException e) {
            MyLog.e(tag, "copyFile " + srcPath + " -> " + dstPath, e);
            return false;
        }
    }

    /**
     * @return 由路径得到的缓存文件名: md5 加原扩展名
     */
    public static String buildCacheName(String path) {
        String ext = DirUtils.getExtension(path);
        return DeviceInfoUtils.md5(path) + (ext.isEmpty() ? "" : "." + ext);
    }

    /**
     * Deletes the files in the folder (not the folder).
     */
    public static void deleteFiles(String dirPath) {
        DirUtils.clearDirectory(new File(dirPath));
    }
}
