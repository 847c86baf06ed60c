package com.xiaomi.channel.common.tag;

/**
 * One tag of a buddy's tag domain, as the profile's tag JSON lists it.
 */
public class TagItem {
    public final int id;
    public final String name;
    /** 1 when the server marks the tag as set (its "status" is 0), else 0. */
    public final int status;

    public TagItem(int id, String name, int status) {
        this.id = id;
        this.name = name;
        this.status = status;
    }
}
