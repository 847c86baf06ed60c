/*
 * Keeps a reader's chapters in a map keyed by chapter number, each entry holding content, comment
 * and tip rows plus pay and like state. updateChapterComment builds the fixed frame of rows around
 * a chapter's comments on its first call, and afterwards only swaps the empty placeholder and the
 * comment title. The add and update methods patch the stored comment and user-operation models in
 * place and flag them for refresh. Lookups fall back to false, 0, an empty string or null for
 * chapters not in the map. The two range methods read enterChapterNo and chapterIdList, which must
 * be set first, to choose the chapter around which the next batch is loaded when reading forward
 * or backward.
 */
package com.xiaomi.channel.postdetail;

import com.base.app.GlobalData;
import com.evteria.live.main.R;
import com.xiaomi.channel.postdetail.model.CartoonBottomModel;
import com.xiaomi.channel.postdetail.model.CartoonChapterCommentTitleModel;
import com.xiaomi.channel.postdetail.model.CartoonUserOptModel;
import com.xiaomi.channel.postdetail.model.CommentEmptyModel;
import com.xiaomi.channel.postdetail.model.CommentSummaryModel;
import com.xiaomi.channel.postdetail.model.DivideLineModel;
import com.xiaomi.channel.postdetail.model.JumpAllCommentModel;
import com.xiaomi.channel.postdetail.model.PostItemBaseModel;
import com.xiaomi.channel.postdetail.model.SingleLineModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The finished and favorite flags and the favorite count held here are copied into a chapter's
 * user-operation row only when that chapter is the last one, and only when its frame is first
 * built.
 */
public class BaseReaderDataSource {
    public static final int SHOW_COMMENT_NUM = 3;
    protected boolean allowAutoPay;
    /**
     * Chapter count; chapter numbers start at 0, so the last chapter is maxChapter - 1, e.g. 10
     * chapters end at chapter 9.
     */
    protected int maxChapter;
    /**
     * Starts true, so a last chapter whose frame is built before setFinish is called is shown as
     * finished.
     */
    protected boolean isFinish = true;
    protected int curChapterNo;
    protected int pageNo;
    //一个章节的信息，包括正文，评论回复，图片等信息
    public static class ChapterData {
        /**
         * Key in mChapterDataMap and the value toChapterListSortByChapter sorts on; set once when
         * the entry is created.
         */
        public int chapterNo;
        public String chapterId;
        public String title;

        /**
         * Pages of the chapter; NovelPostDataSource replaces them on each content update and casts
         * each one to NovelContentModel when a single page is read.
         */
        public List<PostItemBaseModel> mNovelContentList = new ArrayList<>();
        public List<PostItemBaseModel> mImageList = new ArrayList<>();
        /**
         * Rows above the comments: the user-operation row and a thin divider, then either the
         * comment title or the empty placeholder.
         */
        public List<PostItemBaseModel> beforeCommentList = new ArrayList<>();
        /**
         * Stays null until updateChapterComment first runs for the chapter; containComment reports
         * exactly that, and the add and update methods use the list directly, so they need that
         * call to have run first.
         */
        public List<PostItemBaseModel> mCommenttemModelList = null;
        /**
         * Rows below the comments: a single line, the jump-to-all-comments row and, except for the
         * last chapter, a divider; built once.
         */
        public List<PostItemBaseModel> afterCommentList = new ArrayList<>();

        /**
         * A chapter needs payment only while isNeedPay is true and isOwned is false; price and
         * remark are returned whenever isNeedPay is true, owned or not.
         */
        public boolean isNeedPay;
        public boolean isOwned;
        public int price;
        public String remark;

        /**
         * Read only when updateChapterComment first builds the user-operation row; later like
         * changes go to that row, not back here.
         */
        public long likeCnt;
        public boolean isLike;

        public int rate;
        //置顶提示
        public PostItemBaseModel mTopTips;
        //全文提示
        public PostItemBaseModel mBottomTips;
    }

    /**
     * HashMap keeps no order, so toChapterListSortByChapter sorts by chapter number before
     * display, and the id lookups scan every value.
     */
    protected HashMap<Integer, ChapterData> mChapterDataMap = new HashMap<>();

    public int getMaxChapter() {
        return maxChapter;
    }

    public void setMaxChapter(int maxChapter) {
        this.maxChapter = maxChapter;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public int getCurChapterNo() {
        return curChapterNo;
    }

    public void setCurChapterNo(int curChapterNo) {
        this.curChapterNo = curChapterNo;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public boolean isAllowAutoPay() {
        return allowAutoPay;
    }

    public void setAllowAutoPay(boolean allowAutoPay) {
        this.allowAutoPay = allowAutoPay;
    }

    protected boolean isFavorite;//是否追了，对应 hasAppend

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    protected long favoriteNum;//追了的人数

    public long getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(long favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    /**
     * Chapter ids indexed by chapter number; its size bounds the forward range method and
     * getNeedLoadChapterIdList, so it must be set before either runs.
     */
    protected List<String> chapterIdList;

    public List<String> getChapterIdList() {
        return chapterIdList;
    }

    public void setChapterIdList(List<String> chapterIdList) {
        this.chapterIdList = chapterIdList;
    }

    /**
     * Chapter the reader opened first; the range methods count groups of three chapters from it in
     * each direction.
     */
    protected int enterChapterNo;

    public int getEnterChapterNo() {
        return enterChapterNo;
    }

    public void setEnterChapterNo(int enterChapterNo) {
        this.enterChapterNo = enterChapterNo;
    }

    /**
     * Replaces the chapter's comments and keeps the surrounding rows in step, creating the chapter
     * when comments arrive before content. A CartoonUserOptModel already in beforeCommentList
     * marks the frame as built, so a repeat call adds no second user row, divider or footer.
     */
    public void updateChapterComment(int chapterNo, String chapterId, List<CommentSummaryModel> commentList) {
        ChapterData chapterData = mChapterDataMap.get(chapterNo);
        if (chapterData == null) {
            chapterData = new ChapterData();
            chapterData.chapterNo = chapterNo;
            chapterData.chapterId = chapterId;
            mChapterDataMap.put(chapterNo, chapterData);
        }

        // The existing list object is kept and refilled rather than replaced; commentList must not
        // be null, since ArrayList.addAll rejects null, and an empty list leads to the placeholder
        // below.
        if (chapterData.mCommenttemModelList == null) {
            chapterData.mCommenttemModelList = new ArrayList<>();
        }
        chapterData.mCommenttemModelList.clear();
        chapterData.mCommenttemModelList.addAll(commentList);

        boolean isAdded = false;
        for (int i = 0; i < chapterData.beforeCommentList.size(); i++) {
            PostItemBaseModel model = chapterData.beforeCommentList.get(i);
            if (model instanceof CartoonUserOptModel) {
                isAdded = true;
                break;
            }
        }
        if (!isAdded) {
            CartoonUserOptModel model = new CartoonUserOptModel();
            model.setChapterId(chapterId);
            // Only the last chapter's row carries the finish and favorite state; with maxChapter
            // 10 that is chapter 9.
            if (chapterNo == maxChapter - 1) {
                model.setLastChapNo(true);
                model.setFinish(isFinish);
                model.setHasAppend(isFavorite);
                model.setFavoriteNum(favoriteNum);
            }
            // Like state is taken from the chapter here, so content stored before this first call
            // shows its counts.
            model.setLikeCnt(chapterData.likeCnt);
            model.setLike(chapterData.isLike);
            chapterData.beforeCommentList.add(model);
            DivideLineModel divideLineModel = new DivideLineModel();
            divideLineModel.setThinMode(true);
            chapterData.beforeCommentList.add(divideLineModel);
        }
        // An empty-comments item is added when there are no comments and none is shown yet.
        if (chapterData.mCommenttemModelList.isEmpty()) {
            CommentEmptyModel model = new CommentEmptyModel();
            model.setTitle(GlobalData.app().getResources().getString(R.string.hot_comment_type1));
            model.setTips(GlobalData.app().getResources().getString(R.string.empty_comment_tips1));
            // The placeholder is added at most once; its own title stands in for the comment
            // title.
            if (indexOfType(chapterData.beforeCommentList, CommentEmptyModel.class) < 0) {
                chapterData.beforeCommentList.add(model);
            }

            // A title can exist only on a repeat call, left from an earlier non-empty update;
            // removing it leaves the placeholder as the only header.
            if (isAdded) {
                for (int i = 0; i < chapterData.beforeCommentList.size(); i++) {
                    PostItemBaseModel model2 = chapterData.beforeCommentList.get(i);
                    if (model2 instanceof CartoonChapterCommentTitleModel) {
                        chapterData.beforeCommentList.remove(model2);
                        break;
                    }
                }
            }
        } else {
            // With comments present the placeholder goes and a title is appended once; after a
            // switch from empty it lands at the end of beforeCommentList, still after the user row
            // and divider.
            int emptyIndex = indexOfType(chapterData.beforeCommentList, CommentEmptyModel.class);
            if (emptyIndex >= 0) {
                chapterData.beforeCommentList.remove(emptyIndex);
            }
            if (indexOfType(chapterData.beforeCommentList, CartoonChapterCommentTitleModel.class) < 0) {
                CartoonChapterCommentTitleModel commentTitleModel = new CartoonChapterCommentTitleModel();
                commentTitleModel.setTitle(GlobalData.app().getResources().getString(R.string.hot_comment_type1));
                chapterData.beforeCommentList.add(commentTitleModel);
            }
        }

        // Footer rows are added only on the first call, so later updates never duplicate them.
        if (!isAdded) {
            SingleLineModel model = new SingleLineModel();
            chapterData.afterCommentList.add(model);
            JumpAllCommentModel jumpAllCommentModel = new JumpAllCommentModel();
            jumpAllCommentModel.setChapterNo(chapterNo);
            jumpAllCommentModel.setChapterId(chapterId);
            jumpAllCommentModel.setFromType(2);
            chapterData.afterCommentList.add(jumpAllCommentModel);
            // The last chapter ends without a divider, e.g. chapter 9 of 10.
            if (chapterNo != maxChapter - 1) {
                chapterData.afterCommentList.add(new DivideLineModel());
            }
        }
    }

    /**
     * Returns the first index whose element is an instance of type, subclasses included, or -1
     * when none matches or the list is empty.
     */
    private static int indexOfType(List<PostItemBaseModel> list, Class<?> type) {
        for (int i = 0; i < list.size(); i++) {
            if (type.isInstance(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Does nothing for a chapter not yet in the map; otherwise replaces any earlier tip, which
     * toListSortByChapter places before the chapter's content.
     */
    public void addTopTips(int chapterNo) {
        ChapterData chapterData = mChapterDataMap.get(chapterNo);
        if (chapterData != null) {
            CartoonBottomModel cartoonBottomModel = new CartoonBottomModel();
            cartoonBottomModel.setTips(GlobalData.app().getResources().getString(R.string.top_tips));
            chapterData.mTopTips = cartoonBottomModel;
        }
    }

    /**
     * Like addTopTips but marked as bottom, and placed after the chapter's footer rows when
     * flattened.
     */
    public void addBottomTips(int chapterNo) {
        ChapterData chapterData = mChapterDataMap.get(chapterNo);
        if (chapterData != null) {
            CartoonBottomModel cartoonBottomModel = new CartoonBottomModel();
            cartoonBottomModel.setTips(GlobalData.app().getResources().getString(R.string.all_tips));
            cartoonBottomModel.setBottom(true);
            chapterData.mBottomTips = cartoonBottomModel;
        }
    }

    /**
     * Linear scan over all chapters returning the first match's number, or 0 when none matches;
     * chapterId must be non-null since equals is called on it.
     */
    public int getChapterNoByChapterId(String chapterId) {
        for (ChapterData hashMap : mChapterDataMap.values()) {
            if (chapterId.equals(hashMap.chapterId)) {
                return hashMap.chapterNo;
            }
        }
        return 0;
    }

    /**
     * Copies the map values into a new list and sorts it ascending by chapter number, e.g. keys 4,
     * 2, 3 give 2, 3, 4; the map itself is unchanged.
     */
    public List<ChapterData> toChapterListSortByChapter() {
        List<ChapterData> list = new ArrayList<>(mChapterDataMap.values());
        Collections.sort(list, new Comparator<ChapterData>() {
            @Override
            public int compare(ChapterData o1, ChapterData o2) {
                return o1.chapterNo - o2.chapterNo;
            }
        });
        return list;
    }

    /**
     * True once updateChapterComment has run for the chapter, even when it stored no comments.
     */
    public boolean containComment(int chapterNo) {
        ChapterData chapterData = mChapterDataMap.get(chapterNo);
        if (chapterData != null) {
            return chapterData.mCommenttemModelList != null;
        }
        return false;
    }

    /**
     * Both tip checks only report whether addTopTips or addBottomTips has run for a chapter that
     * is in the map.
     */
    public boolean contianTopTips(int chapterNo) {
        ChapterData chapterData = mChapterDataMap.get(chapterNo);
        if (chapterData != null) {
            return chapterData.mTopTips != null;
        }
        return false;
    }

    public boolean containBottomTips(int chapterNo) {
        ChapterData chapterData = mChapterDataMap.get(chapterNo);
        if (chapterData != null) {
            return chapterData.mBottomTips != null;
        }
        return false;
    }

    /**
     * The title stays null for a chapter created only through updateChapterComment, so a known
     * chapter can return null while an unknown one returns an empty string.
     */
    public String getChapterTitleByChapterNo(int chapterNo) {
        ChapterData chapterData = mChapterDataMap.get(chapterNo);
        if (chapterData != null) {
            return chapterData.title;
        }

        return "";
    }

    /**
     * E.g. isNeedPay true and isOwned false gives true; once owned it gives false; unknown
     * chapters count as free.
     */
    public boolean isChapterNeedPay(int chapterNo) {
        ChapterData chapterData = mChapterDataMap.get(chapterNo);
        if (chapterData != null) {
            return chapterData.isNeedPay && !chapterData.isOwned;
        }

        return false;
    }

    /**
     * 0 covers both free and unknown chapters.
     */
    public int getChapterPrice(int chapterNo) {
        ChapterData chapterData = mChapterDataMap.get(chapterNo);
        if (chapterData != null && chapterData.isNeedPay) {
            return chapterData.price;
        }
        return 0;
    }

    /**
     * null for free or unknown chapters.
     */
    public String getChapterRemark(int chapterNo) {
        ChapterData chapterData = mChapterDataMap.get(chapterNo);
        if (chapterData != null && chapterData.isNeedPay) {
            return chapterData.remark;
        }
        return null;
    }

    public String getChapterId(int chapterNo) {
        ChapterData chapterData = mChapterDataMap.get(chapterNo);
        if (chapterData != null) {
            return chapterData.chapterId;
        }
        return "";
    }

    /**
     * Inserts the comment at the front of the first chapter with this id and drops every empty
     * placeholder, scanning backward so a removal doesn't shift indices not yet visited. No
     * comment title is added here. Returns false when no chapter has the id.
     */
    public boolean addCommentByChapterId(String chapterId, CommentSummaryModel model) {
        for (ChapterData hashMap : mChapterDataMap.values()) {
            if (chapterId.equals(hashMap.chapterId)) {
                hashMap.mCommenttemModelList.add(0, model);

                for (int i = hashMap.beforeCommentList.size() - 1; i >= 0; --i) {
                    PostItemBaseModel postItemBaseModel = hashMap.beforeCommentList.get(i);
                    if (postItemBaseModel instanceof CommentEmptyModel) {
                        hashMap.beforeCommentList.remove(i);
                    }
                }

                return true;
            }
        }
        return false;
    }

    public boolean deleteCommentByChapterId(String chapterId, String commentId) {
        //TODO 先不实现
        return false;
    }

    /**
     * Finds the comment by id in a chapter with this id and copies reply count, like flag and like
     * count onto the stored model, flagging it for refresh. Every element is cast to
     * CommentSummaryModel, so the list must hold only those, as updateChapterComment and
     * addCommentByChapterId supply. A chapter with the id but without the comment lets the scan go
     * on to other chapters before returning false.
     */
    public boolean updateCommentByChapterId(String chapterId, CommentSummaryModel model) {
        for (ChapterData hashMap : mChapterDataMap.values()) {
            if (chapterId.equals(hashMap.chapterId)) {
                List<PostItemBaseModel> mCommentList = hashMap.mCommenttemModelList;
                for (int i = 0; i < mCommentList.size(); i++) {
                    CommentSummaryModel commentItem = (CommentSummaryModel) mCommentList.get(i);
                    if (commentItem != null && commentItem.getCommentId().equals(model.getCommentId())) {
                        ((CommentSummaryModel) mCommentList.get(i)).setReplyNum(model.getReplyNum());
                        ((CommentSummaryModel) mCommentList.get(i)).setLike(model.isLike());
                        ((CommentSummaryModel) mCommentList.get(i)).setLikeNum(model.getLikeNum());
                        ((CommentSummaryModel) mCommentList.get(i)).setNeedRefresh(true);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Applies a like or unlike locally: COMMENT_CANCEL_LIKE_REQ lowers the count by one and clears
     * the flag, while any other action code raises it by one and sets the flag. E.g. 5 likes and a
     * cancel give 4 and unliked.
     */
    public boolean updateCommentByChapterId(String commentId, int mActionType, String chapterId) {
        for (ChapterData hashMap : mChapterDataMap.values()) {
            if (chapterId.equals(hashMap.chapterId)) {
                List<PostItemBaseModel> mCommentList = hashMap.mCommenttemModelList;
                for (int i = 0; i < mCommentList.size(); i++) {
                    CommentSummaryModel commentItem = (CommentSummaryModel) mCommentList.get(i);
                    if (commentItem != null && commentItem.getCommentId().equals(commentId)) {
                        int likeNum = commentItem.getLikeNum();
                        boolean isLike = commentItem.isLike();
                        if (mActionType == CommentLikeActionType.COMMENT_CANCEL_LIKE_REQ) {
                            likeNum -= 1;
                            isLike = false;
                        } else {
                            likeNum += 1;
                            isLike = true;
                        }
                        ((CommentSummaryModel) mCommentList.get(i)).setLike(isLike);
                        ((CommentSummaryModel) mCommentList.get(i)).setLikeNum(likeNum);
                        ((CommentSummaryModel) mCommentList.get(i)).setNeedRefresh(true);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Updates the first user-operation row of the chapter: type 0 sets the favorite flag and moves
     * its favorite count by one, any other type sets the like flag and moves likeCnt by one, e.g.
     * likeCnt 7 with isOperate true gives 8. ChapterData.likeCnt, isLike and this source's
     * favorite fields keep their old values.
     */
    public boolean updateCartoonUserOptByChapterId(String chapterId, boolean isOperate, int type) {
        for (ChapterData hashMap : mChapterDataMap.values()) {
            if (chapterId.equals(hashMap.chapterId)) {
                List<PostItemBaseModel> mCommentList = hashMap.beforeCommentList;
                for (int i = 0; i < mCommentList.size(); i++) {
                    PostItemBaseModel commentItem = mCommentList.get(i);
                    if (commentItem instanceof CartoonUserOptModel) {
                        if (type == 0) {
                            ((CartoonUserOptModel) commentItem).setHasAppend(isOperate);
                            if (isOperate) {
                                ((CartoonUserOptModel) commentItem).setFavoriteNum(((CartoonUserOptModel) commentItem).getFavoriteNum() + 1);
                            } else {
                                ((CartoonUserOptModel) commentItem).setFavoriteNum(((CartoonUserOptModel) commentItem).getFavoriteNum() - 1);
                            }
                        } else {
                            ((CartoonUserOptModel) commentItem).setLike(isOperate);
                            if (isOperate) {
                                ((CartoonUserOptModel) commentItem).setLikeCnt(((CartoonUserOptModel) commentItem).getLikeCnt() + 1);
                            } else {
                                ((CartoonUserOptModel) commentItem).setLikeCnt(((CartoonUserOptModel) commentItem).getLikeCnt() - 1);
                            }
                        }
                        ((CartoonUserOptModel) commentItem).setNeedRefresh(true);
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Picks the centre of the next chapter window: 3 ahead at the entry chapter, then 2, 4 or 3
     * ahead as (cur - enter - 1) % 3 is 0, 1 or 2, each capped at the last index. E.g. enter 5 and
     * 20 chapters: cur 5 or 6 gives 8, cur 7, 8 or 9 gives 11, cur 10 gives 14, so windows 7-9,
     * 10-12 and 13-15 follow one another.
     */
    public int getNextChapterRangeCenterChapterNo(int curChapterNo) {
        int centerChapterNo;
        if (curChapterNo == enterChapterNo) {
            if (chapterIdList.size() - 1 - curChapterNo >= 3) {
                centerChapterNo = enterChapterNo + 3;
            } else {
                centerChapterNo = enterChapterNo + (chapterIdList.size() - 1 - curChapterNo);
            }
        } else if ((curChapterNo - (enterChapterNo + 1)) % 3 == 0) {
            if (chapterIdList.size() - 1 - curChapterNo >= 2) {
                centerChapterNo = curChapterNo + 2;
            } else {
                centerChapterNo = curChapterNo + (chapterIdList.size() - 1 - curChapterNo);
            }
        } else if ((curChapterNo - (enterChapterNo + 1)) % 3 == 1) {
            if (chapterIdList.size() - 1 - curChapterNo >= 4) {
                centerChapterNo = curChapterNo + 4;
            } else {
                centerChapterNo = curChapterNo + (chapterIdList.size() - 1 - curChapterNo);
            }
        } else {
            if (chapterIdList.size() - 1 - curChapterNo >= 3) {
                centerChapterNo = curChapterNo + 3;
            } else {
                centerChapterNo = curChapterNo + (chapterIdList.size() - 1 - curChapterNo);
            }
        }
        return centerChapterNo;
    }

    /**
     * Mirror of the forward method: 3 back at the entry chapter, then 2, 4 or 3 back as (enter - 1
     * - cur) % 3 is 0, 1 or 2, one step closer when that would go below 0. E.g. enter 10: cur 10
     * or 9 gives 7, cur 8, 7 or 6 gives 4, cur 5 gives 1.
     */
    public int getLastChapterRangeCenterChapterNo(int curChapterNo) {
        int centerChapterNo;
        if (curChapterNo == enterChapterNo) {
            if (enterChapterNo - 3 >= 0) {
                centerChapterNo = enterChapterNo - 3;
            } else if (enterChapterNo - 2 >= 0) {
                centerChapterNo = enterChapterNo - 2;
            } else {
                // -1 means no earlier window; it must not reach getNeedLoadChapterIdList, which
                // indexes chapterIdList with its argument.
                centerChapterNo = -1;
            }
        } else if ((enterChapterNo - 1 - curChapterNo) % 3 == 0) {
            if (curChapterNo - 2 >= 0) {
                centerChapterNo = curChapterNo - 2;
            } else if (curChapterNo - 1 >= 0) {
                centerChapterNo = curChapterNo - 1;
            } else {
                centerChapterNo = -1;
            }
        } else if ((enterChapterNo - 1 - curChapterNo) % 3 == 1) {
            if (curChapterNo - 4 >= 0) {
                centerChapterNo = curChapterNo - 4;
            } else if (curChapterNo - 3 >= 0) {
                centerChapterNo = curChapterNo - 3;
            } else {
                centerChapterNo = -1;
            }
        } else {
            if (curChapterNo - 3 >= 0) {
                centerChapterNo = curChapterNo - 3;
            } else if (curChapterNo - 2 >= 0) {
                centerChapterNo = curChapterNo - 2;
            } else {
                centerChapterNo = -1;
            }
        }
        return centerChapterNo;
    }
}
