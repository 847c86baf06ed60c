/*
 * Holds one entry of a post detail page's chapter list as a plain mutable bean. It keeps the
 * display strings for title, time and page count, the chapter's numeric index and position, the
 * read, pay, ownership and recent flags, the price, the view count and the identifiers. Each
 * getter returns its field exactly as it was set, with nothing validated or derived. The bean can
 * be created empty with view type 19 and filled by setters, or filled in one call with a view type
 * the caller chooses.
 */
package com.xiaomi.channel.postdetail.model;

/***
 * 详情页剧集列表中的一项，既用于界面展示，也保存该章节的数据
 */
public class PostSectionItemModel extends PostItemBaseModel {
    String sectionTitle;
    String sectionTime;
    /**
     * The page count is stored as text rather than a number, so any arithmetic or formatting is up
     * to the caller.
     */
    String totalPage;
    int chapter;
    /**
     * 当前视图的再section中的位置
     */
    int position;
    private long updateTime;
    private boolean isContinueRead;
    private boolean isNeedPay;
    private boolean isOwned;
    private long viewCnt;
    private int price;//价格

    /**
     * 是否是最近点击的章节
     */
    private boolean isRecently;
    /**
     * The chapter is identified twice: by this string id and by the int chapter index, and nothing
     * here keeps the two consistent.
     */
    private String chapterId;//章节id
    private String feedId;
    /**
     * This is a boxed Boolean that neither constructor sets, so getCartoon returns null until
     * setCartoon is called, and unboxing that result directly would throw NullPointerException.
     */
    private Boolean isCartoon;

    public PostSectionItemModel() {
        // Only the view type passed to the base class is fixed here; every field keeps the Java
        // default of null, 0 or false.
        super(19);
    }

    /***
     * 标题
     * @return
     */
    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    /***
     * 时间
     * @return
     */
    public String getSectionTime() {
        return sectionTime;
    }

    public void setSectionTime(String sectionTime) {
        this.sectionTime = sectionTime;
    }

    /***
     * 分集数
     * @return
     */
    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isContinueRead() {
        return isContinueRead;
    }

    public void setContinueRead(boolean continueRead) {
        isContinueRead = continueRead;
    }

    public boolean isNeedPay() {
        return isNeedPay;
    }

    public void setNeedPay(boolean needPay) {
        isNeedPay = needPay;
    }

    public boolean isOwned() {
        return isOwned;
    }

    public void setOwned(boolean owned) {
        isOwned = owned;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public long getViewCnt() {
        return viewCnt;
    }

    public void setViewCnt(long viewCnt) {
        this.viewCnt = viewCnt;
    }


    public boolean isRecently() {
        return isRecently;
    }

    public void setRecently(boolean recently) {
        isRecently = recently;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public Boolean getCartoon() {
        return isCartoon;
    }

    public void setCartoon(Boolean cartoon) {
        isCartoon = cartoon;
    }


    /**
     * The caller picks the view type, and every field is set except isContinueRead and isCartoon,
     * which stay false and null until their setters run.
     */
    public PostSectionItemModel(int viewType, String sectionTitle, String sectionTime, String totalPage,
                                int chapter, int position, long updateTime, long viewCnt,
                                boolean isNeedPay, boolean isOwned, int price, boolean isRecently, String chapterId, String feedId) {
        super(viewType);
        this.sectionTitle = sectionTitle;
        this.sectionTime = sectionTime;
        this.totalPage = totalPage;
        this.chapter = chapter;
        this.position = position;
        this.updateTime = updateTime;
        this.viewCnt = viewCnt;
        this.isNeedPay = isNeedPay;
        this.isOwned = isOwned;
        this.price = price;
        this.isRecently = isRecently;
        this.chapterId = chapterId;
        this.feedId = feedId;
    }


}
