/*
 * Gson model of one channel block: an id, title and description, an item list and an icon list of
 * ComicChannelBlockItem, an audience value and two ints, displayType and dataType. Each field is
 * read from the JSON key in its @SerializedName, and the public no-arg constructor gives Gson an
 * empty instance to fill. Keys missing from the response leave strings and lists null and ints 0.
 */
package com.xiaomi.channel.comic.model;

import com.base.core.ComponentBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComicChannelBlock extends ComponentBase {
    @SerializedName("id")
    private String mId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("desc")
    private String mDesc;
    @SerializedName("list")
    private List<ComicChannelBlockItem> mItemList;
    @SerializedName("audience")
    private int mAudiance;
    @SerializedName("iconList")
    private List<ComicChannelBlockItem> mIconList;
    @SerializedName("displayType")
    private int displayType;
    @SerializedName("dataType")
    private int dataType;

    public ComicChannelBlock() {
    }

    public int getmAudiance() {
        return mAudiance;
    }

    public void setmAudiance(int mAudiance) {
        this.mAudiance = mAudiance;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public List<ComicChannelBlockItem> getmItemList() {
        return mItemList;
    }

    public void setmItemList(List<ComicChannelBlockItem> mItemList) {
        this.mItemList = mItemList;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }
}
