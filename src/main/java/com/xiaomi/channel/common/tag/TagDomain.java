package com.xiaomi.channel.common.tag;

import java.util.List;

/**
 * A group of tags on a buddy's profile (a school, a company, an interest group) with the tags set in it.
 */
public class TagDomain {
    public final int id;
    public final String name;
    public final String categoryName;
    public final List<TagItem> tags;
    public final int flag;

    public TagDomain(int id, String name, String categoryName, List<TagItem> tags, int flag) {
        this.id = id;
        this.name = name;
        this.categoryName = categoryName;
        this.tags = tags;
        this.flag = flag;
    }
}
