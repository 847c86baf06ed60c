/*
 * Adds chapter content to the reader source and turns the chapter map into one flat list of rows.
 * Content is stored by updateChapterImage and comments by the inherited updateChapterComment;
 * calling them in that order lets the user row pick up the chapter's like state.
 * toListSortByChapter flattens chapters in number order, while the page lookups and
 * getNeedLoadChapterIdList read the content lists to decide what is already loaded.
 */
package com.xiaomi.channel.postdetail;

import com.base.log.MyLog;
import com.mi.live.data.repository.model.FeedModel.UnitSummary;
import com.xiaomi.channel.postdetail.model.NovelContentModel;
import com.xiaomi.channel.postdetail.model.PostItemBaseModel;

import java.util.ArrayList;
import java.util.List;

public class NovelPostDataSource extends BaseReaderDataSource {

    /**
     * Creates the chapter if needed, then replaces its pages and its pay and like fields; comment
     * rows and tips stay untouched.
     */
    public void updateChapterImage(int chapterNo, String chapterId, String title, List<PostItemBaseModel> list,
                                   boolean isNeedPay, boolean isOwned, int price, String remark,
                                   long likeCnt, boolean isLike) {
        ChapterData chapterData = mChapterDataMap.get(chapterNo);
        if (chapterData == null) {
            chapterData = new ChapterData();
            chapterData.chapterNo = chapterNo;
            chapterData.chapterId = chapterId;
            mChapterDataMap.put(chapterNo, chapterData);
        }
        chapterData.title = title;
        chapterData.mNovelContentList.clear();
        chapterData.mNovelContentList.addAll(list);
        chapterData.isNeedPay = isNeedPay;
        chapterData.isOwned = isOwned;
        chapterData.price = price;
        chapterData.remark = remark;
        chapterData.likeCnt = likeCnt;
        chapterData.isLike = isLike;
    }

    /**
     * Per chapter, in ascending number order: top tip, pages, rows above comments, comments once
     * loaded, rows below, bottom tip.
     */
    public List<PostItemBaseModel> toListSortByChapter() {
        List<ChapterData> sortChapterData = toChapterListSortByChapter();
        List<PostItemBaseModel> list = new ArrayList<>();
        for (ChapterData hashMap : sortChapterData) {
            if (hashMap.mTopTips != null) {
                list.add(hashMap.mTopTips);
            }
            list.addAll(hashMap.mNovelContentList);
            list.addAll(hashMap.beforeCommentList);
            if (hashMap.mCommenttemModelList != null) {
                list.addAll(hashMap.mCommenttemModelList);
            }
            list.addAll(hashMap.afterCommentList);
            if (hashMap.mBottomTips != null) {
                list.add(hashMap.mBottomTips);
            }
        }
        return list;

    }

    public int getChapterPageSizeByChapterNo(int chapterNo) {
        ChapterData chapterData = mChapterDataMap.get(chapterNo);
        if (chapterData != null) {
            return chapterData.mNovelContentList.size();
        }
        return 0;
    }

    /**
     * Returns null for an unknown chapter or a page outside 0 to size - 1; each page must be a
     * NovelContentModel for the cast.
     */
    public NovelContentModel getCartoonModelByChapterNoAndPageNo(int chapterNo, int pageNo) {
        ChapterData chapterData = mChapterDataMap.get(chapterNo);
        if (chapterData != null && pageNo >= 0 && pageNo < chapterData.mNovelContentList.size()) {
            return (NovelContentModel) chapterData.mNovelContentList.get(pageNo);
        }
        return null;
    }

    /**
     * A chapter that has only comments, or empty content, counts as not loaded.
     */
    public boolean containChapterInfo(int chapterNo) {
        ChapterData chapterData = mChapterDataMap.get(chapterNo);

        if (chapterData != null) {
            return chapterData.mNovelContentList != null && chapterData.mNovelContentList.size() > 0;
        }
        return false;
    }

    /**
     * Lists the chapters among center, center - 1 and center + 1 that exist in chapterIdList and
     * have no content, in that order, so at most three. An empty list means all are loaded and
     * null means center is at or past the list end; center must not be negative. E.g. 10 chapters,
     * center 9 with chapter 8 loaded gives only chapter 9.
     */
    public List<UnitSummary> getNeedLoadChapterIdList(int centerChapterNo) {
        MyLog.debug("getNeedLoadChapterIdList-CHAPTER LIST SIZE:" + chapterIdList.size());
        if (centerChapterNo < chapterIdList.size()) {
            List<UnitSummary> needLoadChapterIdList = new ArrayList<>();
            if (!containChapterInfo(centerChapterNo)) {
                needLoadChapterIdList.add(
                        new UnitSummary(centerChapterNo, "", chapterIdList.get(centerChapterNo)));
            }

            if (centerChapterNo - 1 >= 0) {
                if (!containChapterInfo(centerChapterNo - 1)) {
                    needLoadChapterIdList.add(
                            new UnitSummary(centerChapterNo - 1, "", chapterIdList.get(centerChapterNo - 1)));
                }
            }
            if (centerChapterNo + 1 < chapterIdList.size()) {
                if (!containChapterInfo(centerChapterNo + 1)) {
                    needLoadChapterIdList.add(
                            new UnitSummary(centerChapterNo + 1, "", chapterIdList.get(centerChapterNo + 1)));
                }
            }
            return needLoadChapterIdList;
        }
        return null;
    }
}
