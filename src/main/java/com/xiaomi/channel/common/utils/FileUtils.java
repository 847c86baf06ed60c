package com.xiaomi.channel.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File names and folders of attachments, and the type of a picture file.
 */
public class FileUtils {

    public static String getUniqueFileName(File dir, String name) {
        return CommonUtils.getUniqueFileName(dir, name);
    }

    public static void createDirForNewFile(String path) {
        CommonUtils.createDirForNewFile(path);
    }

    /**
     * The picture type that the file's first bytes show ("jpeg", "png", "gif", "bmp", "webp"), ""
     * when they show none or the file can't be read.
     */
    public static String getFileType(String path) {
        byte[] head = new byte[12];
        int n = 0;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            n = in.read(head);
        } catch (IOException e) {
            return "";
        } finally {
            IOUtils.closeQuietly(in);
        }
        if (n >= 3 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8 && (head[2] & 0xff) == 0xFF) {
            return "jpeg";
        }
        if (n >= 8 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        if (n >= 6 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return "gif";
        }
        if (n >= 2 && head[0] == 'B' && head[1] == 'M') {
            return "bmp";
        }
        if (n >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return "webp";
        }
        return "";
    }
}
