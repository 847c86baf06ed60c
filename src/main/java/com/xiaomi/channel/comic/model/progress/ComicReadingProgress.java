package com.xiaomi.channel.comic.model.progress;

import com.xiaomi.channel.proto.Comic.ReadProgress;

/**
 * Where the user stopped reading a comic: chapter and page.
 */
public class ComicReadingProgress {
    private long comicId;
    private String chapterId;
    private int chapterNum;
    private String chapterTitle;
    private int pageNo;

    /**
     * Takes comic, chapter, page and title from the server's progress message.
     */
    public void parseFromPb(ReadProgress progress) {
        comicId = progress.getComicId() == null ? 0 : progress.getComicId();
        chapterId = progress.getChapterId();
        pageNo = progress.getPage() == null ? 0 : progress.getPage();
        chapterTitle = progress.getTitle();
    }

    public void setComicId(long comicId) {
        this.comicId = comicId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
