/*
 * Holds a list of VideoItem under the name documents, with a plain getter and setter.
 */
package com.xiaomi.mirec.model;

import java.util.List;

public class VideoItems {

    private List<VideoItem> documents;

    public List<VideoItem> getDocuments() {
        return documents;
    }

    public void setDocuments(List<VideoItem> documents) {
        this.documents = documents;
    }
}
