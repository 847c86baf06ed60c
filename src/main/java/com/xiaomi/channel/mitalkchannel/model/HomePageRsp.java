/*
 * Carries one page of home-page data: the parsed models, an opaque byte parameter, a has-more flag
 * and a count. The class is Serializable, so every field it holds must be serializable too.
 * Nothing here reads or interprets the byte parameter.
 */
package com.xiaomi.channel.mitalkchannel.model;

import okio.ByteString;

import java.io.Serializable;
import java.util.List;

public class HomePageRsp implements Serializable {
    private List<MiTalkChannelModel> modelList;
    private ByteString param;
    private boolean hasMore;
    private int num;

    public HomePageRsp(List<MiTalkChannelModel> modelList, ByteString param, boolean hasMore, int num) {
        this.modelList = modelList;
        this.param = param;
        this.hasMore = hasMore;
        this.num = num;
    }

    public List<MiTalkChannelModel> getModelList() {
        return modelList;
    }

    public void setModelList(List<MiTalkChannelModel> modelList) {
        this.modelList = modelList;
    }

    public ByteString getParam() {
        return param;
    }

    public void setParam(ByteString param) {
        this.param = param;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
