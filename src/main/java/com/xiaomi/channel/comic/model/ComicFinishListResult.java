/*
 * Holds a result for a list of finished comics: an error code and the comics, with no paging flag.
 */
package com.xiaomi.channel.comic.model;

import java.util.List;

public class ComicFinishListResult {
    private int errCode;
    private List<ComicDetailData> list;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public List<ComicDetailData> getList() {
        return list;
    }

    public void setList(List<ComicDetailData> list) {
        this.list = list;
    }

}
