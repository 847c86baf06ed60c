/*
 * Footer row of the hot-comment section, holding whether the sort order can be switched, whether
 * it shows hot or all comments, and the current sort.
 */
package com.xiaomi.channel.postdetail.model;

/**
 * 热门评论即将结束的尾部model
 */
public class HotCommentMore extends PostItemBaseModel {

    public static final int SORT_BY_FLOOR = 1;
    public static final int SORT_BY_LAST_UPFATE_TS = 2;

    boolean canChangeSortWay = false;
    boolean ishot = true; //热门或全部评论
    /**
     * Expected to hold SORT_BY_FLOOR or SORT_BY_LAST_UPFATE_TS; setSort stores any int without
     * checking.
     */
    int sort = SORT_BY_FLOOR;

    public HotCommentMore() {
        super(10);
    }

    public boolean isCanChangeSortWay() {
        return canChangeSortWay;
    }

    public void setCanChangeSortWay(boolean canChangeSortWay) {
        this.canChangeSortWay = canChangeSortWay;
    }

    public boolean ishot() {
        return ishot;
    }

    public void setIshot(boolean ishot) {
        this.ishot = ishot;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
