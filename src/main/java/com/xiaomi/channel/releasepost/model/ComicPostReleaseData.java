/*
 * Release data for a comic post: finished and append flags, post id, author, description,
 * chapters, horizontal and vertical covers and a chapter count, on top of the common fields of
 * BasePostReleaseData. It does not override toJSONObject or parseJSONString, so its JSON form
 * carries only the common fields and none of the comic fields.
 */
package com.xiaomi.channel.releasepost.model;

import com.evteria.live.common.photopicker.model.PhotoItem;
import com.xiaomi.channel.microbroadcast.model.BaseRichData;

import java.util.ArrayList;
import java.util.List;

public class ComicPostReleaseData  extends BasePostReleaseData {
    private static final long serialVersionUID = -3823593563073529194L;
    private boolean mIsFinish;
    private boolean mIsAppend;
    private String mPostId;
    private String mAuthor;
    private String mDes;
    /**
     * Starts empty so addChapterCreateData works at once; if setChapterList swaps in null,
     * addChapterCreateData throws.
     */
    private List<ChapterCreateData> mChapterList = new ArrayList<>();
    /**
     * horizontal cover 适用于全屏、
     */

    private PhotoItem mHorizontalCover;
    /**
     * vertical cover 适用于帖子、 竖屏预览
     */
    private PhotoItem mVerticalCover;
    /**
     * Stored apart from the chapter list; nothing here keeps it equal to the list's size.
     */
    private int mChapterCount;


    public boolean isAppend() {
        return mIsAppend;
    }

    public void setIsAppend(boolean append) {
        this.mIsAppend = append;
    }

    public String getPostId() {
        return mPostId;
    }

    public void setPostId(String postId) {
        this.mPostId = postId;
    }

    public boolean isFinish() {
        return mIsFinish;
    }

    public void setIsFinish(boolean finish) {
        this.mIsFinish = finish;
    }


    public List<ChapterCreateData> getChapterList() {
        return mChapterList;
    }

    public void setChapterList(List<ChapterCreateData> chapterList) {
        this.mChapterList = chapterList;
    }

    public void addChapterCreateData(ChapterCreateData data) {
        mChapterList.add(data);
    }

    public PhotoItem getHorizontalCover() {
        return mHorizontalCover;
    }

    public PhotoItem getVerticalCover() {
        return mVerticalCover;
    }

    public void setHorizontalCover(PhotoItem coverUrl) {
        this.mHorizontalCover = coverUrl;
    }

    public void setVerticalCover(PhotoItem coverUrl) {
        this.mVerticalCover = coverUrl;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public void setAuthor(String author) {
        this.mAuthor = author;
    }

    public String getDes() {
        return mDes;
    }

    public void setDes(String des) {
        this.mDes = des;
    }

    public int getChapterCount() {
        return mChapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.mChapterCount = chapterCount;
    }

    /**
     * Both content getters return null for comics; the chapters are reached through
     * getChapterList.
     */
    @Override
    public List<BaseRichData> getBaseRichData() {
        return null;
    }

    @Override
    public List<BaseMultiItemData> getDataList() {
        return null;
    }
}
