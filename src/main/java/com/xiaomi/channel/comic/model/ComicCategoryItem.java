package com.xiaomi.channel.comic.model;

import java.util.List;

/**
 * A tag of the comic categories reply, with its sub tags; JSON keys are the field names.
 */
public class ComicCategoryItem {
    private long tagId;
    private String name;
    private List<String> subTags;

    public long getTagId() {
        return tagId;
    }

    public String getName() {
        return name;
    }

    public List<String> getSubTags() {
        return subTags;
    }
}
