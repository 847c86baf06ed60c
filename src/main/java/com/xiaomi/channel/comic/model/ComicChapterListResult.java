/*
 * Response holder for a list of ComicChapter with a domain string and an error code. It has no
 * @SerializedName annotations, so Gson parsing would use the field names as keys.
 */
package com.xiaomi.channel.comic.model;

import java.util.List;

public class ComicChapterListResult {
    private String cndDomain;
    private int errCode;
    private List<ComicChapter> data;

    public ComicChapterListResult() {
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

    public List<ComicChapter> getData() {
        return data;
    }

    public void setData(List<ComicChapter> data) {
        this.data = data;
    }
}
