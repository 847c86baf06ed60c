package com.xiaomi.channel.comic.comicreader.utils;

import android.text.TextUtils;

/**
 * Reads the body of a comic content server answer (ComicReaderApi). The server's encoding of these
 * bodies is not known in this tree, so only a body that is already plain JSON text is read; any
 * other body gives null, which the callers report as "could not be loaded".
 */
public class DecodeUtils {

    public static String decode(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String text = content.trim();
        if (text.startsWith("{") || text.startsWith("[")) {
            return text;
        }
        return null;
    }
}
