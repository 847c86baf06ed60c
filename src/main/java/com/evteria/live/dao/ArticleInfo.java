package com.evteria.live.dao;

/**
 * The record the signed-in account is kept in: uuid, with content the nickname, summary the pass
 * token, title the service token, remark the security key, note the token the login used, top the
 * guide flag and read whether the record is complete.
 */
public class ArticleInfo {

    private String uuid;
    private String content;
    private String summary;
    private String title;
    private String remark;
    private String note;
    private Boolean top;
    private boolean read;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Boolean getTop() {
        return top;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
