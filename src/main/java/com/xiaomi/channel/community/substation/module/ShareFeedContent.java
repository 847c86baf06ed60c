/*
 * Holds a shared link's title, cover, url, source name, and inner and video flags, on top of
 * MixFeedContent's parts. parseFromPb(ShareItem) rebuilds the text and @ parts into both content
 * and the inherited dataList before copying the fields. parseFromPb(LinkData) copies only the four
 * strings and leaves the parts and both flags as they were.
 */
package com.xiaomi.channel.community.substation.module;

import com.base.log.MyLog;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDDataType;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.ShareItem;
import com.xiaomi.channel.proto.Template.HPMixedData;
import com.xiaomi.channel.proto.Template.LinkData;

import java.util.ArrayList;
import java.util.List;

public class ShareFeedContent extends MixFeedContent {
    //分享
    private String shareCover ;
    private String shareTitle;
    private String fromName;
    private String url;
    /**
     * These are Boolean objects, not primitives. They stay null unless a ShareItem was parsed or
     * the setters were used, so unboxing getInner() or isVideo() can throw.
     */
    private Boolean inner;
    private Boolean isVideo;

    /**
     * Set only by parseContent; after the HPMixedData constructor it stays null even though
     * dataList is filled.
     */
    private List<IMixData> content;


    public ShareFeedContent(List<HPMixedData> dataSet) {
        super(dataSet);
    }

    public ShareFeedContent(){
    }

    public void parseFromPb(ShareItem shareItem) {

        parseContent(shareItem);


        this.shareTitle = shareItem.getSTitle();
        this.shareCover = shareItem.getSCover();
        this.url = shareItem.getSUrl();
        this.fromName = shareItem.getSFrom();
        this.inner = shareItem.getInner();
        this.isVideo = shareItem.getIsVideo();

        MyLog.infoWithTag(TAG, "parseFromPb title:  " + shareItem.getSTitle() + " cover: " + shareItem.getSCover()
                + " fromName: " + shareItem.getSFrom() + "  url: " + shareItem.getSUrl()
                + " inner: " + inner);
    }

    private void parseContent(ShareItem shareItem) {
        // With empty content the field is reset to null and setDataList(null) below clears any
        // earlier parts.
        if(shareItem.getContentList() == null || shareItem.getContentList().isEmpty()){
            this.content = null;
        }else {
            this.content = new ArrayList<>();
            // Follows the same rule as MixFeedContent(MixedSetItem): only AT and TEXT parts are
            // kept, in their original order.
            for(MixedData data: shareItem.getContentList()){
                if(data.getDataType().intValue() == FDDataType.AT.getValue()){
                    IMixData atData = new AtData(data);
                    this.content.add(atData);
                }else if(data.getDataType().intValue() == FDDataType.TEXT.getValue()){
                    IMixData textData = new TextData(data);
                    this.content.add(textData);
                }
            }
        }
        // After this, dataList and content are the same list object, so a change made through one
        // shows through the other.
        setDataList(this.content);
    }


    /**
     * Touches no parts and neither inner nor isVideo, so values from an earlier ShareItem parse
     * remain.
     */
    public void parseFromPb(LinkData linkData) {
        this.shareTitle = linkData.getTitle();
        this.shareCover = linkData.getCover();
        this.url = linkData.getUrl();
        this.fromName = linkData.getAppName();
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareCover() {
        return shareCover;
    }

    public void setShareCover(String shareCover) {
        this.shareCover = shareCover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public Boolean getInner() {
        return inner;
    }

    public void setInner(Boolean inner) {
        this.inner = inner;
    }

    public Boolean isVideo() {
        return isVideo;
    }

    public void setIsVideo(Boolean video) {
        isVideo = video;
    }
}
