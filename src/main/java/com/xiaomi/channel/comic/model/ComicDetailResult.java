package com.xiaomi.channel.comic.model;

/**
 * Comic detail reply: error code (200 is success) and the comic.
 */
public class ComicDetailResult {
    private int errCode;
    private ComicDetailData data;

    public int getErrCode() {
        return errCode;
    }

    public ComicDetailData getData() {
        return data;
    }
}
