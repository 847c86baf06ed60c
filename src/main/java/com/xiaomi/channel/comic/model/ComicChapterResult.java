/*
 * Response holder for a single ComicChapter with a domain string and an error code. With no
 * @SerializedName annotations, Gson parsing would use the field names as keys.
 */
package com.xiaomi.channel.comic.model;

public class ComicChapterResult {
    private String cndDomain;
    private int errCode;
    private ComicChapter data;

    public ComicChapterResult() {
    }

    public String getCndDomain() {
        return cndDomain;
    }

    public void setCndDomain(String cndDomain) {
        this.cndDomain = cndDomain;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public ComicChapter getData() {
        return data;
    }

    public void setData(ComicChapter data) {
        this.data = data;
    }
}
