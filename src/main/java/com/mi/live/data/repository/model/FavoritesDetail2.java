/*
 * Copies a favorite's display details, meaning uploader, title, text, post time, scheme URL and
 * cover URLs, out of a FavoritesDetail message once, in the constructor.
 */
package com.mi.live.data.repository.model;

import com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesDetail;

import java.util.List;

public class FavoritesDetail2 {
    private long uploaderId;
    private String uploaderNick;
    private String title;
    private String text;
    private long postTime;
    private String schemeUrl;
    private List<String> coverUrls;

    public FavoritesDetail2(FavoritesDetail favoritesDetail) {
        uploaderId = favoritesDetail.getUploaderId();
        uploaderNick = favoritesDetail.getUploaderNick();
        title = favoritesDetail.getTitle();
        postTime = favoritesDetail.getPostTime();
        schemeUrl = favoritesDetail.getSchemeUrl();
        text = favoritesDetail.getText();
        // Stores the list instance that the message's getter returns, so getCoverUrlList hands
        // every caller that same instance.
        coverUrls = favoritesDetail.getCoverUrlList();
    }

    public long getUploaderId() {
        return uploaderId;
    }

    public String getUploaderNick() {
        return uploaderNick;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public List<String> getCoverUrlList() {
        return coverUrls;
    }
}
