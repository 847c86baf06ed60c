/*
 * Holds the chapter-number text shown as a title item, stored as a String, under base view type
 * 17.
 */
package com.xiaomi.channel.postdetail.model;

public class PostTopTitleModel extends PostItemBaseModel {
    //第几话
    String sectionNum;

    public PostTopTitleModel() {
        super(17);
    }

    public String getSectionNum() {
        return sectionNum;
    }

    public void setSectionNum(String sectionNum) {
        this.sectionNum = sectionNum;
    }
}
