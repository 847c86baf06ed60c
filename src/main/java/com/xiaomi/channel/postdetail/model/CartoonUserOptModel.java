/*
 * Holds per-chapter interaction state for one list item: a like count with the user's like flag, a
 * favorite count, a sent flag with a ticket count, chapter status flags and a refresh flag. Every
 * method is a plain getter or setter, so nothing keeps related values such as likeCnt and isLike
 * consistent; callers must update them together.
 */
package com.xiaomi.channel.postdetail.model;

public class CartoonUserOptModel extends PostItemBaseModel {

    private long likeCnt;
    private boolean isLike;
    /**
     * hasSend and ticketNum are package-private, so code in this package can change them without
     * going through the setters; they start at false and 0.
     */
    boolean hasSend = false;
    int ticketNum = 0;
    private String mChapterId;

    private boolean hasAppend;
    private boolean isFinish;
    private boolean isLastChapNo = false;
    private long favoriteNum;
    private boolean needRefresh;

    /**
     * Passes the fixed code 32 to the base class; all other state keeps its default until set.
     */
    public CartoonUserOptModel() {
        super(32);
    }

    public boolean isHasSend() {
        return hasSend;
    }

    public void setHasSend(boolean hasSend) {
        this.hasSend = hasSend;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }

    public String getChapterId() {
        return mChapterId;
    }

    public void setChapterId(String s) {
        this.mChapterId = s;
    }

    public boolean isHasAppend() {
        return hasAppend;
    }

    public void setHasAppend(boolean hasAppend) {
        this.hasAppend = hasAppend;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public boolean isLastChapNo() {
        return isLastChapNo;
    }

    public void setLastChapNo(boolean lastChapNo) {
        isLastChapNo = lastChapNo;
    }

    public long getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(long favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public long getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(long likeCnt) {
        this.likeCnt = likeCnt;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }
}
