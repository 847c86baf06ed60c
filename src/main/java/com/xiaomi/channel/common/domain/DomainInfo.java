package com.xiaomi.channel.common.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * A domain (interest circle) a buddy joined, as parsed from the buddy's domain json: its id, name,
 * category, tags and flag.
 */
public class DomainInfo {
    private int mId;
    private String mName;
    private String mCategoryName;
    private int mCategoryId;
    private List<TagInfo> mTags = new ArrayList<TagInfo>();
    private int mFlag;

    public DomainInfo() {
    }

    public DomainInfo(int id, String name, String categoryName, List<TagInfo> tags, int flag) {
        mId = id;
        mName = name;
        mCategoryName = categoryName;
        mTags = tags;
        mFlag = flag;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(int categoryId) {
        mCategoryId = categoryId;
    }

    public List<TagInfo> getTags() {
        return mTags;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }
}
