/*
 * Gson model of one entry in a channel block. It holds an id, two cover image URLs from the keys
 * cover_x and cover_y, an icon URL, an action URL, a title and a summary, all strings. Each is
 * read from the key in its @SerializedName and exposed through plain getters and setters. A key
 * missing from the response leaves the field null, so callers should expect null for any of them.
 */
package com.xiaomi.channel.comic.model;

import com.google.gson.annotations.SerializedName;

public class ComicChannelBlockItem {
    @SerializedName("id")
    private String mId;
    @SerializedName("cover_x")
    private String mCoverXUrl;
    @SerializedName("cover_y")
    private String mCoverYUrl;
    @SerializedName("icon")
    private String iconUrl;
    @SerializedName("actUrl")
    private String mActUrl;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("summary")
    private String mSummary;

    public ComicChannelBlockItem() {
    }

    public String getmActUrl() {
        return mActUrl;
    }

    public void setmActUrl(String mActUrl) {
        this.mActUrl = mActUrl;
    }

    public String getmCoverXUrl() {
        return mCoverXUrl;
    }

    public void setmCoverXUrl(String mCoverXUrl) {
        this.mCoverXUrl = mCoverXUrl;
    }

    public String getmCoverYUrl() {
        return mCoverYUrl;
    }

    public void setmCoverYUrl(String mCoverYUrl) {
        this.mCoverYUrl = mCoverYUrl;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmSummary() {
        return mSummary;
    }

    public void setmSummary(String mSummary) {
        this.mSummary = mSummary;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
