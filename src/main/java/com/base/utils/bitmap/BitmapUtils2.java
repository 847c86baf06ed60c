package com.base.utils.bitmap;

import android.text.TextUtils;

import java.io.File;

/**
 * 图片文件名的处理.
 */
public class BitmapUtils2 {
    private static final String SPECIAL_CHARS = "#%&?+ ";

    /**
     * @return 文件名里有会破坏地址的字符 (# % &amp; ? + 空格) 时为 true
     */
    public static boolean containsSpecialChar(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String name = new File(path).getName();
        for (int i = 0; i < name.length(); i++) {
            if (SPECIAL_CHARS.indexOf(name.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renames the file to the current time, keeping the folder and extension.
     *
     * @return 新路径, 改名失败时为原路径
     */
    public static String renameWithTimestamp(String path) {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot) : "";
        File target = new File(file.getParentFile(), System.currentTimeMillis() + ext);
        return file.renameTo(target) ? target.getAbsolutePath() : path;
    }
}
