package com.xiaomi.channel.postdetail.model;

/**
 * Base of every row model of the post detail lists; the ui type picks the row's holder in the
 * adapters.
 */
public class PostItemBaseModel {
    private int uitype;

    public PostItemBaseModel(int uitype) {
        this.uitype = uitype;
    }

    public int getUitype() {
        return uitype;
    }
}
