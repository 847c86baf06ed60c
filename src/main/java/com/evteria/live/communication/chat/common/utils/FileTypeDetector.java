/*
 * Maps a file name to a category code by its extension: 0 apk, 1 video, 2 image, 3 document, 4
 * audio, 5 archive, 6 vcf, and -1 for a null, empty or unknown name.
 */
package com.evteria.live.communication.chat.common.utils;

import android.text.TextUtils;

public class FileTypeDetector {

    public static int detectFileType(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return -1;
        }
        // Lowercasing makes the match ignore case, so Clip.MP4 becomes clip.mp4 and gives 1.
        fileName = fileName.toLowerCase();
        // Each suffix includes its dot, so a bare mp4 or report.tar.gz gives -1. The .rm suffix
        // does not match x.rmvb, which is listed separately.
        if (fileName.endsWith(".apk")) {
            return 0;
        } else if (fileName.endsWith(".avi") || fileName.endsWith(".flv") || fileName.endsWith(".mp4")
                || fileName.endsWith(".mkv") || fileName.endsWith(".rm") || fileName.endsWith(".rmvb")
                || fileName.endsWith(".wmv") || fileName.endsWith(".swf") || fileName.endsWith(".3gp")
                || fileName.endsWith(".mov") || fileName.endsWith(".vob") || fileName.endsWith(".mpg")) {
            return 1;
        } else if (fileName.endsWith(".chm") || fileName.endsWith(".txt") || fileName.endsWith(".doc")
                || fileName.endsWith(".docx") || fileName.endsWith(".log") || fileName.endsWith(".xls")
                || fileName.endsWith(".xlsx") || fileName.endsWith(".ppt") || fileName.endsWith(".pptx")
                || fileName.endsWith(".html") || fileName.endsWith(".ini") || fileName.endsWith(".inf")
                || fileName.endsWith(".pdf") || fileName.endsWith(".wps") || fileName.endsWith(".rtf")
                || fileName.endsWith(".hlp") || fileName.endsWith(".dot")) {
            return 3;
        } else if (fileName.endsWith(".mp3") || fileName.endsWith(".flac") || fileName.endsWith(".m4a")
                || fileName.endsWith(".mid") || fileName.endsWith(".wav") || fileName.endsWith(".wma")
                || fileName.endsWith(".ogg") || fileName.endsWith(".ape") || fileName.endsWith(".acc")
                || fileName.endsWith(".aac")) {
            return 4;
        } else if (fileName.endsWith(".bmp") || fileName.endsWith(".jpg") || fileName.endsWith(".gif")
                || fileName.endsWith(".png") || fileName.endsWith(".jpeg")) {
            return 2;
        } else if (fileName.endsWith(".zip") || fileName.endsWith(".rar") || fileName.endsWith(".7z")
                || fileName.endsWith(".iso") || fileName.endsWith(".cab")) {
            return 5;
        } else if (fileName.endsWith(".vcf")) {
            return 6;
        }
        // Reached only by names that matched none of the lists.
        return -1;
    }
}
