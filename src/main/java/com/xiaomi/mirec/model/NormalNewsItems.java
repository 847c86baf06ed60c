/*
 * Wraps a list of NormalNewsItem under the name documents and returns that same list, possibly
 * null, as the model list INewsModelSet requires.
 */
package com.xiaomi.mirec.model;

import java.util.List;

public class NormalNewsItems implements INewsModelSet<NormalNewsItem>{

    private List<NormalNewsItem> documents;

    public List<NormalNewsItem> getDocuments() {
        return documents;
    }

    public void setDocuments(List<NormalNewsItem> documents) {
        this.documents = documents;
    }

    @Override
    public List<NormalNewsItem> getNewsModelList() {
        return documents;
    }
}
