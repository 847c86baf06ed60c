/*
 * Gson model of a category-list response: a CDN domain from cdnDomain, a list of ComicCategoryItem
 * from data, and errCode, each read from the JSON key in its @SerializedName and exposed through
 * plain getters and setters. Absent keys leave null, or 0 for errCode.
 */
package com.xiaomi.channel.comic.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComicCategoriesResult {
    @SerializedName("cdnDomain")
    private String cdnDomain;
    @SerializedName("data")
    private List<ComicCategoryItem> data;
    @SerializedName("errCode")
    private int errCode;

    public ComicCategoriesResult() {
    }

    public String getCdnDomain() {
        return cdnDomain;
    }

    public void setCdnDomain(String cdnDomain) {
        this.cdnDomain = cdnDomain;
    }

    public List<ComicCategoryItem> getData() {
        return data;
    }

    public void setData(List<ComicCategoryItem> data) {
        this.data = data;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
