/*
 * Page-level news detail holding a document plus related and ad item lists. checkValid judges the
 * page by the document alone. When the document is valid, it also prunes invalid entries from both
 * lists in place.
 */
package com.xiaomi.mirec.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻层级：页面
 */
public class NewsDetailModel implements Checkable {
    private DocumentModel document;
    /**
     * Both lists start empty rather than null, though setters may still store null, which
     * Checkable.filter tolerates.
     */
    private List<NormalNewsItem> related = new ArrayList<>();
    private List<NormalNewsItem> ads = new ArrayList<>();

    public DocumentModel getDocument() {
        return document;
    }

    public void setDocument(DocumentModel document) {
        this.document = document;
    }


    public List<NormalNewsItem> getRelated() {
        return related;
    }

    public void setRelated(List<NormalNewsItem> related) {
        this.related = related;
    }

    public List<NormalNewsItem> getAds() {
        return ads;
    }

    public void setAds(List<NormalNewsItem> ads) {
        this.ads = ads;
    }

    @Override
    public String toString() {
        return "NewsDetailModel{" +
                "document='" + document + '\'' +
                ", related='" + related + '\'' +
                ", ads='" + ads + '\'' +
                '}';
    }

    @Override
    public boolean checkValid() {
        // Short-circuits on a null document, returning false without calling checkValid on it.
        boolean isValid = document != null && document.checkValid();
        // Pruning runs only for a valid page, so an invalid one keeps its lists untouched. A valid
        // page may still end up with empty lists.
        if (isValid) {
            Checkable.filter(related);
            Checkable.filter(ads);
        }
        return isValid;
    }
}
