package com.xiaomi.channel.postdetail.model;

/**
 * One page of a novel chapter's text in the reader.
 */
public class NovelContentModel extends PostItemBaseModel {
    public NovelContentModel() {
        super(40);
    }
}
