/*
 * Gson model of a paged daily-update response. It holds the ComicDailyUpdateItem list under
 * blocks, an error code, a last-page flag, a lastTime long, a name, a page number, an int from the
 * key t and a version string. This is the same paging shape as ComicChannelDataModel, but the
 * error code sits at this level and the list holds daily-update items. Each field is read from the
 * key in its @SerializedName.
 */
package com.xiaomi.channel.comic.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComicDailyUpdateResult {
    @SerializedName("blocks")
    private List<ComicDailyUpdateItem> blocks;
    @SerializedName("errCode")
    private int errCode;
    /**
     * The key isLastPage fills lastPage, read through isLastPage(); a missing key leaves it false,
     * meaning more pages.
     */
    @SerializedName("isLastPage")
    private boolean lastPage;
    @SerializedName("lastTime")
    private long lastTime;
    @SerializedName("name")
    private String name;
    @SerializedName("page")
    private int page;
    @SerializedName("t")
    private int mT;
    @SerializedName("version")
    private String version;

    public ComicDailyUpdateResult() {
    }

    public List<ComicDailyUpdateItem> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<ComicDailyUpdateItem> blocks) {
        this.blocks = blocks;
    }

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

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getmT() {
        return mT;
    }

    public void setmT(int mT) {
        this.mT = mT;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
