package com.xiaomi.mirec.statis.model;

import java.util.ArrayList;

/**
 * The reasons a user gave for not liking an item, reported with the session: categories, sub
 * categories, keywords, quality complaints, and the source.
 */
public class FeedBackModel {
    private ArrayList<String> categories;
    private ArrayList<String> sub_categories;
    private ArrayList<String> keywords;
    private ArrayList<String> item_quality;
    private String source;

    public ArrayList<String> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public ArrayList<String> getSub_categories() {
        return sub_categories;
    }

    public void setSub_categories(ArrayList<String> sub_categories) {
        this.sub_categories = sub_categories;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
    }

    public ArrayList<String> getItem_quality() {
        return item_quality;
    }

    public void setItem_quality(ArrayList<String> item_quality) {
        this.item_quality = item_quality;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
