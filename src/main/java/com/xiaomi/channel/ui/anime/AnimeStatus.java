package com.xiaomi.channel.ui.anime;

/**
 * One row of the local anime status table (dao/AnimeStatusDao): a downloaded or downloading
 * smiley package with its status (AnimeUtil.STATUS_*), when it was last changed, the highest
 * picture number (max_subid) and where it is fetched from.
 */
public class AnimeStatus {

    private int id;
    private int max_subid;
    private int status;
    private long timestamp;
    private String tabIcon;
    private String name;
    private int size;
    private String url;
    private String baseUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMax_subid() {
        return max_subid;
    }

    public void setMax_subid(int max_subid) {
        this.max_subid = max_subid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTabIcon() {
        return tabIcon;
    }

    public void setTabIcon(String tabIcon) {
        this.tabIcon = tabIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Package size in bytes. */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
