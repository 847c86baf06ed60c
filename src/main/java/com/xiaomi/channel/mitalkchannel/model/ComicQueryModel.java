/*
 * Carries the filter and sort settings for a comic list query: channel id, order type, region,
 * length, and the finished and paid filters. The no-argument constructor starts with HOT ordering,
 * isFinish and isPay at -1, and every other field at 0. The six-argument constructor sets every
 * field from its arguments instead.
 */
package com.xiaomi.channel.mitalkchannel.model;

public class ComicQueryModel {
    /**
     * These are the two order types accepted by oderType; HOT is also its starting value.
     */
    public static final int HOT = 1;
    public static final int NEWEST = 2;

    private int channelId;

    private int oderType = HOT;
    private int region;
    private int len;
    /**
     * With the no-argument constructor, this field and isPay start at -1 rather than 0, unlike
     * region, len and channelId.
     */
    private int isFinish = -1;
    private int isPay = -1;

    public ComicQueryModel() {
    }

    /**
     * @param channelId 分类id
     * @param oderType  排序  1 - 热门  2 - 最近更新
     * @param region    地区
     * @param isFinish  完结
     * @param isPay     付费
     */
    public ComicQueryModel(int channelId, int oderType, int region, int len, int isFinish, int isPay) {
        this.channelId = channelId;
        this.oderType = oderType;
        this.region = region;
        this.len = len;
        this.isFinish = isFinish;
        this.isPay = isPay;
    }

    public int getOderType() {
        return oderType;
    }

    public void setOderType(int oderType) {
        this.oderType = oderType;
    }

    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
    }
}
