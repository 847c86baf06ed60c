/*
 * Holds one page of hot-list comic results: an error code, a last-page flag mapped from the
 * isLastPage key and the page's comics.
 */
package com.xiaomi.channel.comic.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComicHotlistResult {
    private int errCode;
    @SerializedName("isLastPage")
    private boolean lastPage;
    private List<ComicDetailData> list;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public List<ComicDetailData> getList() {
        return list;
    }

    public void setList(List<ComicDetailData> list) {
        this.list = list;
    }

}
