package com.evteria.live.dao;

/**
 * Entity mapped to table "SYS_NOTIFICATION".
 * A system notification: cover holds its titles and artist its contents as JSON, count its subtype,
 * enabled whether it was read, status its deal status, updateTime the owning user id, url the
 * notification id and createTime its time.
 */
public class CollectionItem {

    private String id;
    private String title;
    private String cover;
    private String artist;
    private Integer count;
    private Boolean enabled;
    private Integer status;
    private Long updateTime;
    private String url;
    private Long createTime;

    public CollectionItem() {
    }

    public CollectionItem(String id) {
        this.id = id;
    }

    public CollectionItem(String id, String title, String cover, String artist, Integer count, Boolean enabled, Integer status, Long updateTime, String url, Long createTime) {
        this.id = id;
        this.title = title;
        this.cover = cover;
        this.artist = artist;
        this.count = count;
        this.enabled = enabled;
        this.status = status;
        this.updateTime = updateTime;
        this.url = url;
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

}
