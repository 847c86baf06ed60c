package com.xiaomi.mirec.model;

/**
 * A video document: the detail document with its video, cover images, duration (seconds), author
 * and where it was listed. requested tells that its detail has been fetched.
 */
public class VideoItem extends DocumentModel {
    private String videoUrl;
    private float duration;
    private String cp;
    private String author;
    private String author_name;
    private long time;
    private int position;
    private transient boolean requested;

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getDuration() {
        return (long) duration;
    }

    public String getCp() {
        return cp;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * The author's name, or the source when it has none.
     */
    public String getAuthor_name() {
        return author_name == null || author_name.isEmpty() ? getSource() : author_name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }
}
