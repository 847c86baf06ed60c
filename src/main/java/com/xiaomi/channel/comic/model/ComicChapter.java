package com.xiaomi.channel.comic.model;

/**
 * A chapter of a comic as the chapter list replies give it; JSON keys are the field names.
 */
public class ComicChapter {
    private String chapterId;
    private int chapterNum;
    private String name;
    private String title;

    public String getChapterId() {
        return chapterId;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
