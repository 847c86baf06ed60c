package com.xiaomi.mirec.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Video detail reply: the video and the related videos.
 */
public class VideoDetailModel {
    private VideoItem document;
    private List<VideoItem> related = new ArrayList<>();

    public VideoItem getDocument() {
        return document;
    }

    public List<VideoItem> getRelated() {
        return related;
    }
}
