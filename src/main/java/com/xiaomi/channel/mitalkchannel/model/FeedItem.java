/*
 * Turns a home-page item whose item data holds a serialized feed message into a flat feed model.
 * The constructor decodes the bytes and hands the message to parseFromFeedItem. That method copies
 * id, type, owner, title and create time into the shared BaseFeedData, and keeps the other fields
 * locally. Along the way, parseContent flattens the text segments and parsePictureData converts
 * the covers and sets the inherited picture ratio. The delegating getters read feedInfo, and
 * getText1/getText2 fall back to the parsed title and content when the base text fields are empty.
 * A failed decode is only logged, so every field keeps its default.
 */
package com.xiaomi.channel.mitalkchannel.model;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.profile.UserProfile;
import com.xiaomi.channel.community.substation.module.BaseFeedData;
import com.xiaomi.channel.proto.Template.HPDataType;
import com.xiaomi.channel.proto.Template.HPItem;
import com.xiaomi.channel.proto.Template.HPMixedData;
import com.xiaomi.channel.proto.Template.LinkData;
import com.xiaomi.channel.proto.Template.TextData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FeedItem extends BaseItem {
    /**
     * Created eagerly so the delegating getters and setters work even when parsing is skipped;
     * setFeedInfo replaces the whole object, including the owner and title.
     */
    private BaseFeedData feedInfo = new BaseFeedData();
    /**
     * Bit flags read by isComplete (value 1) and isOrigin (value 2).
     */
    private int feedFlag;
    private int chapterCount;
    /**
     * Concatenated text of the TEXT segments, or null when the feed has no content segments.
     */
    private CharSequence content;
    /**
     * URL of the first cover picture; stays null when there are no covers.
     */
    private String coverUrl;
    private long duration;
    private String videoUrl;
    /**
     * Not filled by parsing; it changes only through setProgress.
     */
    private long progress;
    private List<PictureData> pictureDatas;
    /**
     * The raw segments are kept alongside the flattened text, because parseContent drops every
     * segment that is not TEXT.
     */
    private List<HPMixedData> contentList;
    private LinkData shareData;
    private String author;
    private String shareUrl;

    public FeedItem(int uiType) {
        super(uiType);
    }

    /**
     * If the item has no item data, the base fields are still initialised from the proto, but
     * every feed field keeps its default.
     */
    public FeedItem(HPItem proto) {
        super(proto);
        if (!proto.hasItemData()) {
            MyLog.warnWithTag(TAG, " has not ItemData");
            return;
        }

        try {
            com.xiaomi.channel.proto.Template.FeedItem item =
                    com.xiaomi.channel.proto.Template.FeedItem.parseFrom(proto.getItemData().toByteArray());
            parseFromFeedItem(item);
        } catch (InvalidProtocolBufferException e) {
            MyLog.infoWithThrowable(TAG, e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The owner must be stored before the focus flag at the end is applied, because that flag is
     * written onto the owner object.
     */
    private void parseFromFeedItem(com.xiaomi.channel.proto.Template.FeedItem item) {
        feedInfo.setFeedId(item.getFeedId());
        feedInfo.setFeedType(item.getFeedType());
        // Without an owner, feedOwner stays null, so getOwnerName returns "" and getOwnerId
        // returns 0.
        if (item.hasFeedOwner()) {
            feedInfo.setFeedOwner(new UserProfile(item.getFeedOwner()));

        } else {
            MyLog.warnWithTag(TAG, " parseFromFeedItem no feedOwner");
        }
        feedFlag = item.getFeedFlag();
        feedInfo.setCreateTime(item.getCreateTime());
        chapterCount = item.getChapterCnt();
        feedInfo.setFeedTitle(item.getTitle());
        content = parseContent(item.getContentList());
        pictureDatas = parsePictureData(item.getCoverList());
        // The cover URL comes only from the first picture; for covers [a, b], coverUrl is a's URL.
        if (pictureDatas != null && pictureDatas.size() > 0) {
            coverUrl = pictureDatas.get(0).getUrl();
        }
        contentList = item.getContentList();
        MyLog.infoWithTag(TAG,
                " contentListSize = " + ((contentList == null) ? 0 : contentList.size()));
        shareData = item.getLink();
        duration = item.getDuration();
        videoUrl = item.getUrl();
        // The focus flag is applied only when the message carries it and an owner exists;
        // otherwise it is logged and dropped.
        if (item.hasIsFocusOwner()) {
            MyLog.infoWithTag(TAG, " parseFromFeedItem isFocus : " + item.getIsFocusOwner());
            if (feedInfo.getFeedOwner() != null) {
                feedInfo.getFeedOwner().setFocused(item.getIsFocusOwner());
            }
        }
        author = item.getAuthor();
        shareUrl = item.getShareUrl();
    }

    /**
     * Returns null, not an empty builder, for a missing or empty list. Only TEXT segments are
     * decoded and appended, in order; other types are ignored. A segment that fails to decode is
     * skipped and the loop continues. Example: [TEXT "Hi ", image, TEXT "there"] gives "Hi there".
     */
    private CharSequence parseContent(List<HPMixedData> contentList) {
        if (contentList == null || contentList.isEmpty()) {
            return null;
        } else {
            SpannableStringBuilder sb = new SpannableStringBuilder();

            for (HPMixedData data : contentList){
                try {
                    if (data.getDataType() == HPDataType.TEXT.getValue()) {
                        TextData textData = TextData.parseFrom(data.getDataBuf().toByteArray());
                        sb.append(textData.getText());
                    }
                } catch (InvalidProtocolBufferException e1) {
                    e1.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return sb;
        }
    }

    /**
     * Returns null for no covers. The inherited ratio is height divided by width of the first
     * cover only: 600 high by 400 wide gives 1.5. If either side is 0 the ratio is left unchanged,
     * which avoids a division by zero.
     */
    private List<PictureData> parsePictureData(List<com.xiaomi.channel.proto.Template.PictureData> coverList) {
        if (coverList == null || coverList.isEmpty()) {
            return null;
        } else {

            com.xiaomi.channel.proto.Template.PictureData firstPic = coverList.get(0);
            if (firstPic.getHeight() > 0 && firstPic.getWidth() > 0) {
                mPicRadio = ((float)firstPic.getHeight()) / firstPic.getWidth();
                MyLog.infoWithTag(TAG, "parsePictureData pic radio:  " + mPicRadio);
            }
            List<PictureData> picList = new ArrayList<>();
            for (com.xiaomi.channel.proto.Template.PictureData pic : coverList) {
                picList.add(new PictureData(pic));
            }
            return picList;
        }
    }

    public String getFeedId() {
        return feedInfo.getFeedId();
    }

    public void setFeedId(String feedId) {
        feedInfo.setFeedId(feedId);
    }

    public int getFeedType() {
        return feedInfo.getFeedType();
    }

    public void setFeedType(int feedType) {
        feedInfo.setFeedType(feedType);
    }

    public UserProfile getFeedOwner() {
        return feedInfo.getFeedOwner();
    }

    public void setFeedOwner(UserProfile feedOwner) {
        feedInfo.setFeedOwner(feedOwner);
    }


    public int getFeedFlag() {
        return feedFlag;
    }

    public void setFeedFlag(int feedFlag) {
        this.feedFlag = feedFlag;
    }

    /**
     * Trims surrounding whitespace on every read; a null title stays null.
     */
    public String getFeedTitle() {
        if (feedInfo.getFeedTitle() != null) {
            return feedInfo.getFeedTitle().trim();
        }
        return null;
    }

    public void setFeedTitle(String feedTitle) {
        feedInfo.setFeedTitle(feedTitle);
    }

    public long getCreateTime() {
        return feedInfo.getCreateTime();
    }

    public void setCreateTime(long createTime) {
        feedInfo.setCreateTime(createTime);
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverUrls() {
        return coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public BaseFeedData getFeedInfo() {
        return feedInfo;
    }

    public void setFeedInfo(BaseFeedData feedInfo) {
        this.feedInfo = feedInfo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /**
     * Returns "" rather than null when the feed has no owner.
     */
    public String getOwnerName(){
        return (feedInfo.getFeedOwner() != null) ? feedInfo.getFeedOwner().getNickname() : "";
    }

    /**
     * Returns 0 when the feed has no owner.
     */
    public long getOwnerId(){
        return (feedInfo.getFeedOwner() != null) ? feedInfo.getFeedOwner().getUid() : 0;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }


    public List<PictureData> getPictureDatas() {
        return pictureDatas;
    }

    public void setPictureDatas(List<PictureData> pictureDatas) {
        this.pictureDatas = pictureDatas;
    }

    public List<HPMixedData> getContentList() {
        return contentList;
    }

    public void setContentList(List<HPMixedData> contentList) {
        this.contentList = contentList;
    }

    public LinkData getShareData() {
        return shareData;
    }

    public void setShareData(LinkData shareData) {
        this.shareData = shareData;
    }

    /**
     * Uses the inherited stat; returns "0" when no stat was set.
     */
    public String getAnswerCountStr() {
        return stat != null ? String.valueOf(stat.getAnswerCnt()) : "0";
    }


    /**
     * Tests the bit with value 2. Example: feedFlag 3 is both origin and complete, and feedFlag 1
     * is complete only.
     */
    public boolean isOrigin() {
        return (feedFlag & 2) == 2;
    }

    public boolean isComplete() {
        return (feedFlag & 1) == 1;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either falls back to the trimmed feed
     * title.
     */
    @Override
    public String getText1() {
        return TextUtils.isEmpty(text1) ? getFeedTitle() : text1;
    }

    @Override
    public CharSequence getText2() {
        // An explicitly set text2 wins; otherwise the flattened TEXT content is shown, which may
        // be null.
        return TextUtils.isEmpty(text2) ? getContent() : text2;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public String toString() {
        return "FeedItem{" +
                "feedInfo=" + feedInfo +
                ", feedFlag=" + feedFlag +
                ", chapterCount=" + chapterCount +
                ", content=" + content +
                ", coverUrl='" + coverUrl + '\'' +
                ", duration=" + duration +
                ", videoUrl='" + videoUrl + '\'' +
                ", progress=" + progress +
                ", pictureDatas=" + pictureDatas +
                ", contentList=" + contentList +
                ", shareData=" + shareData +
                ", author='" + author + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                '}';
    }
}
