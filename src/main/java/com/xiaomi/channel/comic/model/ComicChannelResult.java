/*
 * Gson model of a channel response wrapping a ComicChannelDataModel with a domain string, an error
 * code and a lastTime long, each mapped by @SerializedName.
 */
package com.xiaomi.channel.comic.model;

import com.google.gson.annotations.SerializedName;

public class ComicChannelResult {
    /**
     * The JSON key is spelled cndDomain here, unlike cdnDomain in ComicCategoriesResult, so only a
     * response using this spelling fills the field.
     */
    @SerializedName("cndDomain")
    private String mCdnDomain;
    @SerializedName("data")
    private ComicChannelDataModel data;
    @SerializedName("errCode")
    private int mErrorCode;
    @SerializedName("lastTime")
    private long mLastTime;

    public ComicChannelResult() {
    }

    public String getmCdnDomain() {
        return mCdnDomain;
    }

    public void setmCdnDomain(String mCdnDomain) {
        this.mCdnDomain = mCdnDomain;
    }

    public ComicChannelDataModel getData() {
        return data;
    }

    public void setData(ComicChannelDataModel data) {
        this.data = data;
    }

    public int getmErrorCode() {
        return mErrorCode;
    }

    public void setmErrorCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public long getmLastTime() {
        return mLastTime;
    }

    public void setmLastTime(long mLastTime) {
        this.mLastTime = mLastTime;
    }
}
