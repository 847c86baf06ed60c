/*
 * Pairs a chapter id with its total view number, both set at construction and changeable through
 * setters; unlike the other models here, it has no base class and no view type.
 */
package com.xiaomi.channel.postdetail.model;

public class ViewRecordModel {
    private String chapterId;
    private int viewTotalNum;

    public ViewRecordModel(String chapterId, int viewTotalNum) {
        this.chapterId = chapterId;
        this.viewTotalNum = viewTotalNum;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getViewTotalNum() {
        return viewTotalNum;
    }

    public void setViewTotalNum(int viewTotalNum) {
        this.viewTotalNum = viewTotalNum;
    }
}
