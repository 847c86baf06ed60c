/*
 * Serializable holder for one comic chapter being created: its index, its title and the photos
 * picked for it.
 */
package com.xiaomi.channel.releasepost.model;

import com.evteria.live.common.photopicker.model.PhotoItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChapterCreateData implements Serializable{
    private ArrayList<PhotoItem> mPicList;
    private String mTitle;
    private int mChapterIndex;

    /**
     * Starts a chapter with an empty title and an empty photo list, so callers can add photos at
     * once.
     */
    public ChapterCreateData(int chapterIndex)
    {
        mChapterIndex = chapterIndex;
        mTitle = "";
        mPicList = new ArrayList<>();
    }
    /**
     * Leaves the title and photo list null and the index at 0, so set them before use.
     */
    public ChapterCreateData() {
    }

    public List<PhotoItem> getmPicList() {
        return mPicList;
    }

    public void setmPicList(ArrayList<PhotoItem> mPicList) {
        this.mPicList = mPicList;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getmChapterIndex() {
        return mChapterIndex;
    }

    public void setmChapterIndex(int mChapterIndex) {
        this.mChapterIndex = mChapterIndex;
    }


}
