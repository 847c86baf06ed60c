/*
 * Mutable holder for one notification's metadata, with a getter and setter for each field except
 * imageUrls. imageUrls starts as an empty list and has no setter, so callers fill it through the
 * list returned by getImageUrls, which is this object's own list. Every other field keeps its Java
 * default (0, false or null) until it is set.
 */
package com.evteria.live.communication.notification.model;

import java.util.ArrayList;

public class NotifyInfo {
    private long msgId;
    private boolean read;
    private long expireTime;
    private String title;
    private long updateTime;
    /**
     * Starts non-null, so getImageUrls never returns null.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private String url;
    private String schema;
    private int count;
    private boolean visible;
    private String extra;
    private long timestamp;
    private boolean deleted;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
