/*
 * Gson model of the data payload inside ComicChannelResult: the list of ComicChannelBlock, a
 * last-page flag, a lastTime long, a name, a page number, an int from the key t, and a version
 * string. Each field is read from the key in its @SerializedName. A missing isLastPage key leaves
 * mLastpage false, and missing numbers stay 0.
 */
package com.xiaomi.channel.comic.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComicChannelDataModel {
    @SerializedName("blocks")
    private List<ComicChannelBlock> blocks;
    @SerializedName("isLastPage")
    private boolean mLastpage;
    @SerializedName("lastTime")
    private long mLasttime;
    @SerializedName("name")
    private String mName;
    @SerializedName("page")
    private int mPage;
    @SerializedName("t")
    private int mT;
    @SerializedName("version")
    private String mVersion;

    public ComicChannelDataModel() {
    }

    public List<ComicChannelBlock> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<ComicChannelBlock> blocks) {
        this.blocks = blocks;
    }

    public boolean ismLastpage() {
        return mLastpage;
    }

    public void setmLastpage(boolean mLastpage) {
        this.mLastpage = mLastpage;
    }

    public long getmLasttime() {
        return mLasttime;
    }

    public void setmLasttime(long mLasttime) {
        this.mLasttime = mLasttime;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public int getmPage() {
        return mPage;
    }

    public void setmPage(int mPage) {
        this.mPage = mPage;
    }

    public int getmT() {
        return mT;
    }

    public void setmT(int mT) {
        this.mT = mT;
    }

    public String getmVersion() {
        return mVersion;
    }

    public void setmVersion(String mVersion) {
        this.mVersion = mVersion;
    }
}
