/*
 * Groups one atlas document with its ads and related atlas documents. Setters store the given
 * references as is, including null.
 */
package com.xiaomi.mirec.model;

import java.util.List;

public class AtlasDataModel {
    private AtlasDocumentModel document;
    /**
     * Ads are kept as raw strings here, unlike the item objects used for ads in NewsDetailModel.
     */
    private List<String> ads;
    private List<AtlasDocumentModel> related;

    public AtlasDocumentModel getDocument() {
        return document;
    }

    public void setDocument(AtlasDocumentModel document) {
        this.document = document;
    }

    public List<String> getAds() {
        return ads;
    }

    public void setAds(List<String> ads) {
        this.ads = ads;
    }

    public List<AtlasDocumentModel> getRelated() {
        return related;
    }

    public void setRelated(List<AtlasDocumentModel> related) {
        this.related = related;
    }
}
