package com.xiaomi.mirec.model;

import java.util.List;

/**
 * The tag row under a news article and the tag last tapped.
 */
public class NewsTagModel {
    private List<String> tagList;
    private String clicked;

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public String getClicked() {
        return clicked;
    }

    public void setClicked(String clicked) {
        this.clicked = clicked;
    }
}
