/*
 * Holds a topic tag's display data and counters, filled either from the feeds protocol message or
 * by copying another instance. Both constructors build the search key from the tag name with
 * SearchIndexUtils rather than copying a stored key. The protocol constructor does not read disNum
 * or hotNum, so those stay 0 on that path, while the copy constructor carries them over. The
 * remaining members are plain accessors; none of the setters recompute the search key.
 */
package com.xiaomi.channel.releasepost.model;

import com.evteria.live.image.SearchIndexUtils;

import java.io.Serializable;

public class MixTagInfo implements Serializable {
    private String iconUrl; // 标签的图片
    private String intro; // 标签的描述
    private String tagName; // 标签名字
    private String searchKey; // 搜索关键字
    private int tagId; // 标签id
    private long broadcastNum; // 微博直播数量
    private long disNum; // 讨论条数
    private long hotNum; // 聚合数量
    private long partNum; // 话题参与人数
    private int updateCount; // 更新条数
    private boolean isFocus;
    private String prompt;

    /**
     * Fills every field except disNum and hotNum, which keep their default of 0.
     */
    public MixTagInfo(com.xiaomi.channel.proto.MiTalkFeedsList.MixTagInfo mixTagInfo) {
        iconUrl = mixTagInfo.getIconUrl();
        intro = mixTagInfo.getIntro();
        tagName = mixTagInfo.getTagName();
        tagId = mixTagInfo.getTagId();
        // Derived from the tag name here, so it follows the name the message carries.
        searchKey = SearchIndexUtils.buildSearchKeywords(mixTagInfo.getTagName());
        broadcastNum = mixTagInfo.getBroadcastNum();
        partNum = mixTagInfo.getPartNum();
        updateCount = mixTagInfo.getUpdateCount();
        isFocus = mixTagInfo.getIsFocus();
        prompt = mixTagInfo.getPrompt();
    }

    /**
     * Copies the counters that the protocol constructor leaves at 0, and re-derives the search
     * key.
     */
    public MixTagInfo(MixTagInfo mixTagInfo) {
        iconUrl = mixTagInfo.getIconUrl();
        intro = mixTagInfo.getIntro();
        tagName = mixTagInfo.getTagName();
        tagId = mixTagInfo.getTagId();
        // Rebuilt from the tag name, so a key set on the source through setSearchKey is not
        // carried into the copy.
        searchKey = SearchIndexUtils.buildSearchKeywords(mixTagInfo.getTagName());
        broadcastNum = mixTagInfo.getBroadcastNum();
        disNum = mixTagInfo.getDisNum();
        hotNum = mixTagInfo.getHotNum();
        partNum = mixTagInfo.getPartNum();
        updateCount = mixTagInfo.getUpdateCount();
        isFocus = mixTagInfo.isFocus();
        prompt = mixTagInfo.getPrompt();
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        // The search key is not refreshed here; call setSearchKey as well if it must match the new
        // name.
        this.tagName = tagName;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public long getBroadcastNum() {
        return broadcastNum;
    }

    public void setBroadcastNum(long broadcastNum) {
        this.broadcastNum = broadcastNum;
    }

    public long getDisNum() {
        return disNum;
    }

    public void setDisNum(long disNum) {
        this.disNum = disNum;
    }

    public long getHotNum() {
        return hotNum;
    }

    public void setHotNum(long hotNum) {
        this.hotNum = hotNum;
    }

    public long getPartNum() {
        return partNum;
    }

    public void setPartNum(long partNum) {
        this.partNum = partNum;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }
}
