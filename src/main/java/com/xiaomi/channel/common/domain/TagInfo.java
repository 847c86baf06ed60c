package com.xiaomi.channel.common.domain;

/**
 * One tag of a domain (interest circle) a buddy belongs to: id, name and type (1 active, 0 not).
 */
public class TagInfo {
    private int mId;
    private String mName;
    private int mType;

    public TagInfo(int id, String name, int type) {
        mId = id;
        mName = name;
        mType = type;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }
}
