package com.xiaomi.mirec.model;

/**
 * Envelope of the feed replies: return code (200), status (1 success), the item count, the
 * request's ids and data; url is the request URL, set by the client for the item records.
 */
public class NewsModeBase<T> {
    private int returnCode;
    private int status;
    private int count;
    private String msg;
    private String eid;
    private String traceid;
    private String url;
    private T data;

    public int getReturnCode() {
        return returnCode;
    }

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public String getMsg() {
        return msg;
    }

    public String getEid() {
        return eid;
    }

    public String getTraceid() {
        return traceid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public T getData() {
        return data;
    }
}
