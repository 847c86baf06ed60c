package com.xiaomi.channel.comic.comicchannel.model;

import org.json.JSONObject;

/**
 * One chapter of a comic's directory, read from the chapter JSON (same keys as SingleChapterData).
 */
public class ChapterInfoModel {
    private String chapterId;
    private int chapterNo;
    private String name;
    private String title;
    private String source;
    private String h5Url;
    private boolean pay;
    private boolean hasPaid;

    /**
     * A null object leaves every field at its default.
     */
    public void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        chapterId = json.optString("chapterId");
        chapterNo = json.optInt("chapter_num");
        name = json.optString("name");
        title = json.optString("title");
        source = json.optString("source");
        h5Url = json.optString("h5Url");
        pay = json.optInt("is_pay") == 1;
        hasPaid = json.optBoolean("hasPaid", false);
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getChapterNo() {
        return chapterNo;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getH5Url() {
        return h5Url;
    }

    public boolean isPay() {
        return pay;
    }

    public boolean isHasPaid() {
        return hasPaid;
    }
}
