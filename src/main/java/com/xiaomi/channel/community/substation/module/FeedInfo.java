/*
 * Holds one feed post for display and fills it from one of two sources: server protobuf messages
 * (parseFrom, then parseFeedInfo, then parseFeedContent, then parseBaseFeedContent) or an
 * already-built FeedItem (generateInfo). In both paths the numeric feedType picks which
 * BriefFeedContent subclass is built and which integer UI type is stored in mUiType, which
 * getUiType hands to the rendering side. Counters and per-viewer flags live in the nested
 * FeedStat, and categories are wrapped in FeedCategory. Parsing writes fields in place and skips
 * many absent parts, so an instance that is parsed twice keeps any values the second message does
 * not carry.
 */
package com.xiaomi.channel.community.substation.module;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.live.data.location.LocationInfo;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.JsonBackedModel;
import com.mi.live.data.repository.model.FeedLabel;
import com.mi.live.data.repository.model.VideoContent;
import com.xiaomi.channel.community.zone.module.ZoneItem;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCommonText;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedType;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedSetItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MultiPictureSetItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.ShareItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.VideoData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.VideoSetItem;
import com.xiaomi.channel.proto.MiliaoList.TopFeed;
import com.xiaomi.channel.proto.Template.HPStat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedInfo extends BaseFeedData {
    public FeedInfo() {
        super();
    }

    /**
     * Sets only the UI type; type, owner, content and lists stay at their defaults until a parse
     * or setter fills them.
     */
    public FeedInfo(int uiType) {
        super();
        mUiType = uiType;
    }

    /**
     * Sets fields directly with no parsing, so feedContent stays null and stat stays an empty
     * FeedStat.
     */
    public FeedInfo(int feedType, int uiType, UserProfile creator, String title, List<FeedLabel> labelList) {
        super();
        mUiType = uiType;
        this.feedType = feedType;
        feedOwner = creator;
        feedTitle = title;
        this.labelList = labelList;
    }

    /**
     * Same as the five-argument constructor but leaves feedType at its default.
     */
    public FeedInfo(int uiType, UserProfile creator, String title, List<FeedLabel> labelList) {
        super();
        mUiType = uiType;
        feedOwner = creator;
        feedTitle = title;
        this.labelList = labelList;
    }

    /**
     * Privacy code from the server FeedInfo; parseFeedInfo assigns it and parseFeedContent assigns
     * the same value again after a successful content parse.
     */
    private int privacyType;

    protected long updateTime;

    /**
     * Declared as the base content type; parsing stores a VideoFeedContent, MixFeedContent,
     * CartoonContent, ShareFeedContent or plain BriefFeedContent here, and getters such as
     * getChapterCount check the runtime subclass.
     */
    protected BriefFeedContent feedContent;

    /**
     * Starts as an empty FeedStat rather than null, so counters read as zero before any parse;
     * setStat or generateInfo can still replace it with null, which is why the count getters check
     * for null.
     */
    protected FeedStat stat = new FeedStat();

    /**
     * Left null until a parse or setter supplies categories; parseFeedInfo replaces it only when
     * the server list is non-empty.
     */
    protected List<FeedCategory> category;

    protected List<FeedLabel> labelList;

    protected boolean isOrigin;

    protected LocationInfo mLocation;

    private long progress;

    public static final int AUDIT_STATUS_WAIT = 1;
    public static final int AUDIT_STATUS_ING  = 2;
    public static final int AUDIT_STATUS_FAIL = 3;

    public static final int FAKE_STATE_POSTING = 1;
    public static final int FAKE_STATE_POST_FAILED = 2;
    public static final int FAKE_STATE_POST_SUCCEED = 3;

    public static final int IN_AUDIT_STATUS = 1;

    protected int viewStatus;

    protected int auditStatus;

    protected String ffeedid;

    /**
     * Starts folded (true); only setFold changes it.
     */
    protected boolean isFold = true;

    protected String shareUrl;

    public int getPrivacyType() {
        return privacyType;
    }

    public void setPrivacyType(int privacyType) {
        this.privacyType = privacyType;
    }

    private boolean confirmFriend = false;

    public boolean isConfirmFriend() {
        return confirmFriend;
    }

    public void setConfirmFriend(boolean confirmFriend) {
        this.confirmFriend = confirmFriend;
    }

    /**
     * FeedInfo from service
     */
    public void parseFrom(CommonFeed feed) {
        if(feed.hasFInfo()) {
            parseFeedInfo(feed.getFInfo());
        }

        if(feed.hasFStat()) {
            stat = new FeedStat(feed.getFStat());
                // The log checks getFInfo() for null before reading the id, so logging does not
                // depend on hasFInfo.
                MyLog.infoWithTag(TAG, "parseFrom FeedStat id"+(null != feed.getFInfo() ? feed.getFInfo().getFeedId() : "")
                        + " has favorite: " + stat.hasFavorited + " send Food: " + stat.hasSendFood + " comment num: " + feed.getFStat().getCommentCount()
                        + " likeCount: " + feed.getFStat().getLikeCnt() +
                        " isLike: " + feed.getFStat().getLike()
                );
        } else {
            MyLog.errorWithTag(TAG, "parse From CommonFeed no feedStat " + feedId);
        }
    }

    /**
     * FeedInfo from service
     */
    public void parseFrom(TopFeed feed) {
        parseFeedInfo(feed.getFInfo());
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /**
     * FeedInfo from service FeedInfo
     */
    protected void parseFeedInfo(com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedInfo info) {
        this.feedId = info.getFeedId();
        this.feedType = info.getFeedType();
        if(info.hasFeedOwner()) {
            this.feedOwner = new UserProfile(info.getFeedOwner());
        }
        this.feedTitle = info.getFeedTitle();
        this.createTime = info.getCreateTime();
        this.updateTime = info.getUpdateTime();
        this.isOrigin = info.getOriginal();
        this.shareUrl = info.getShareUrl();
        this.privacyType = info.getPrivacy();
        // Without a status block, viewStatus and auditStatus keep their previous values (zero on a
        // fresh instance).
        if (info.hasStatus()) {
            MyLog.infoWithTag(TAG, " feedInfo.hasStatus() view status: "
                    + info.getStatus().getViewStatus() + " audit: " + info.getStatus().getAuditStatus());
            this.viewStatus = info.getStatus().getViewStatus();
            this.auditStatus = info.getStatus().getAuditStatus();
        }
        if(info.hasLoc()) {
            mLocation = new LocationInfo(info.getLoc());
            MyLog.infoWithTag(TAG, " parseFeedInfo has Location: " + info.getLoc().getCity());
        }

        // An empty category list keeps the current category reference, which may be null or left
        // from an earlier parse; a non-empty one replaces it with fresh FeedCategory wrappers.
        if(!info.getCategoryList().isEmpty()) {
            category = new ArrayList<>();
            for(FDCategory fdCategory : info.getCategoryList()) {
                category.add(new FeedCategory(fdCategory));
            }
        }

        // Labels follow the same rule as categories: replaced only when the server sends at least
        // one.
        if(!info.getLabelList().isEmpty()) {
            labelList = new ArrayList<>();
            for(FDCommonText fdCommonText : info.getLabelList()) {
                labelList.add(new FeedLabel(fdCommonText));
            }
        }

        parseFeedContent(info);
    }

    /**
     * Decodes the opaque feed body bytes into the proto type that matches feedType, builds the
     * matching content object and sets mUiType. Any exception, including a body that does not
     * decode, is caught and printed, leaving feedContent and mUiType as far as they got and
     * skipping the privacy reassignment. An unmatched feedType leaves both unchanged.
     */
    private void parseFeedContent(com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedInfo info) {
        try {
            MyLog.infoWithTag(TAG, " parseFeedContent feedType: " + info.getFeedType());
            // The VideoFeedContent made first is replaced by a MixFeedContent on the next lines,
            // so this type ends up with mixed content, its picture covers, then the video cover
            // appended after them, and UI type 19 overriding the value parseBaseFeedContent chose.
            if(this.feedType == FeedType.FT_VIDEO_POST.getValue()) {
                feedContent = new VideoFeedContent();
                MixedSetItem mixedSetItem = MixedSetItem.parseFrom(info.getFeedBody().toByteArray());
                feedContent = new MixFeedContent(mixedSetItem);
                parseBaseFeedContent(feedContent, mixedSetItem);

                feedContent.addUrl(mixedSetItem.getVideo().getCoverUrl(), mixedSetItem.getVideo().getWidth(),mixedSetItem.getVideo().getHeight());
                mUiType = 19;
            } else if(this.feedType == FeedType.FT_VIDEO.getValue()) {
                feedContent = new VideoFeedContent();
                mUiType = 4;
                VideoSetItem videoItem = VideoSetItem.parseFrom(info.getFeedBody().toByteArray());
                if (videoItem.getCover() != null) {
                    feedContent.addUrl(videoItem.getCover().getUrl(), videoItem.getCover().getWidth(), videoItem.getCover().getHeight());
                }
                // Only the first VideoData entry is used; its cover URL is added as a fallback
                // only when the set's own cover URL is empty, and its play URL, id and duration go
                // into the VideoFeedContent.
                if (!videoItem.getDataList().isEmpty()) {
                    VideoData videoData = videoItem.getDataList().get(0);
                    if (videoItem.getCover() != null && TextUtils.isEmpty(videoItem.getCover().getUrl())) {
                        feedContent.addUrl(videoData.getCoverUrl(), videoData.getWidth(), videoData.getHeight());
                    }

                    ((VideoFeedContent) feedContent).setVideoUrl(videoData.getPlayUrl());
                    ((VideoFeedContent) feedContent).setVideoId(videoData.getVideoId());
                    MyLog.infoWithTag(TAG, " parseFeedContent VideoData VIDEO.getValue() duration: " + videoData.getDuration());
                    ((VideoFeedContent) feedContent).setDuration(videoData.getDuration());
                }
                feedContent.parseContentFromMixData(videoItem.getContentList());
            } else if(this.feedType == FeedType.FT_TELETEXT.getValue()) {
                MixedSetItem mixedSetItem = MixedSetItem.parseFrom(info.getFeedBody().toByteArray());
                feedContent = new MixFeedContent(mixedSetItem);
                parseBaseFeedContent(feedContent, mixedSetItem);
                mUiType = 18;
            } else if(this.feedType == FeedType.FT_COMICS.getValue()) {
                feedContent = new CartoonContent();
                MultiPictureSetItem multiPicSetItem = MultiPictureSetItem.parseFrom(info.getFeedBody().toByteArray());
                ((CartoonContent) feedContent).setCurrentChapter(multiPicSetItem.getChapterCount());
                ((CartoonContent) feedContent).setFinish(multiPicSetItem.getFinish());
                feedContent.parseContentFromMixData(multiPicSetItem.getContentList());

                if (!multiPicSetItem.getCoverList().isEmpty()) {
                    PictureData coverPic = multiPicSetItem.getCoverList().get(0);
                    feedContent.getCoverUrls().add(coverPic.getUrl());
                }
                mUiType = 0;
            } else if(this.feedType == FeedType.FT_BROADCAST.getValue()) {
                MixedSetItem mixedSetItem = MixedSetItem.parseFrom(info.getFeedBody().toByteArray());
                feedContent = new MixFeedContent(mixedSetItem);
                parseBaseFeedContent(feedContent, mixedSetItem);
                mUiType = 6;
            } else if (this.feedType == FeedType.FT_SHARE.getValue()){
                ShareItem shareItem = ShareItem.parseFrom(info.getFeedBody().toByteArray());
                feedContent = new ShareFeedContent();
                feedContent.parseContentFromMixData(shareItem.getContentList());
                ((ShareFeedContent) feedContent).parseFromPb(shareItem);
                mUiType = 7;
            } else if (feedType == FeedType.FT_QUESTION.getValue()) {
                MixedSetItem mixedSetItem = MixedSetItem.parseFrom(info.getFeedBody().toByteArray());
                if (mixedSetItem.hasVideo()) {
                    feedContent = new VideoFeedContent();
                    ((VideoFeedContent)feedContent).parseFromVideoData(mixedSetItem.getVideo());
                    feedContent.parseContentFromMixData(mixedSetItem.getContentList());
                    feedContent.addUrl(mixedSetItem.getVideo().getCoverUrl(), mixedSetItem.getVideo().getWidth(), mixedSetItem.getVideo().getHeight());
                    mUiType = 4;
                } else {
                    feedContent = new BriefFeedContent();
                    parseBaseFeedContent(feedContent, mixedSetItem);
                }
            } else if (feedType == FeedType.FT_ANSWER.getValue()) {
                MixedSetItem mixedSetItem = MixedSetItem.parseFrom(info.getFeedBody().toByteArray());
                if (mixedSetItem.hasFFeedId()) {
                    ffeedid = mixedSetItem.getFFeedId();
                }
                if (mixedSetItem.hasVideo()) {
                    feedContent = new VideoFeedContent();
                    ((VideoFeedContent)feedContent).parseFromVideoData(mixedSetItem.getVideo());
                    feedContent.parseContentFromMixData(mixedSetItem.getContentList());
                    feedContent.addUrl(mixedSetItem.getVideo().getCoverUrl(), mixedSetItem.getVideo().getWidth(), mixedSetItem.getVideo().getHeight());
                } else {
                    feedContent = new BriefFeedContent();
                    parseBaseFeedContent(feedContent, mixedSetItem);
                }
            } else if (this.feedType == FeedType.FT_BROADCAST_VIDEO.getValue()) {
                MixedSetItem mixedSetItem = MixedSetItem.parseFrom(info.getFeedBody().toByteArray());
                feedContent = new MixFeedContent(mixedSetItem);
                parseBaseFeedContent(feedContent, mixedSetItem);
                feedContent.addUrl(mixedSetItem.getVideo().getCoverUrl(), mixedSetItem.getVideo().getWidth(), mixedSetItem.getVideo().getHeight());
                mUiType = 11;
            }
            privacyType = info.getPrivacy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field of the same name; callers pass the object they just stored
     * in the field. It loads text, picture count and every cover with size, md5 and file size,
     * then sets mUiType from the number of covers (not from pictureCount).
     */
    private void parseBaseFeedContent(BriefFeedContent feedContent, MixedSetItem mixedSetItem) {
        feedContent.parseContentFromMixData(mixedSetItem.getContentList());
        feedContent.setPicCount(mixedSetItem.getPictureCount());
        List<PictureData> pictureDatas = mixedSetItem.getCoverList();
        MyLog.infoWithTag(TAG, " parseFeedContent url size " + pictureDatas.size());
        // An empty cover list is logged but not rejected; the loop then adds nothing and the UI
        // type falls to 0.
        if (pictureDatas.size() == 0) {
            MyLog.warnWithTag(TAG, "pictureDatas size is 0, mixedSetItem=");
        }
        for (PictureData data : pictureDatas) {
            feedContent.addUrl(data.getUrl(), data.getWidth(), data.getHeight(), data.getMd5(), data.getFileSize());
            MyLog.infoWithTag(TAG, " cover url: " + data.getUrl());
        }
        // The ratio is width divided by height, only for a single cover; for example 1080 by 720
        // gives 1.5. A zero height yields 1 instead of dividing by zero.
        if (pictureDatas.size() == 1) {
            MyLog.infoWithTag(TAG, " parseBaseFeedContent width: " + pictureDatas.get(0).getWidth() + " height: " + pictureDatas.get(0).getHeight());
            feedContent.setPicRadio(pictureDatas.get(0).getHeight() != 0 ? (float)(pictureDatas.get(0).getWidth())/(pictureDatas.get(0).getHeight()) : 1);
        }

        // Picture-count mapping: 0 or 1 cover gives 0, exactly 2 gives 2, 3 or more gives 3.
        // Callers may overwrite this after the call returns.
        if (pictureDatas.size() <= 1) {
            mUiType = 0;
        } else if (pictureDatas.size() == 2){
            mUiType = 2;
        } else if (pictureDatas.size() >= 3){
            mUiType = 3;
        }
    }

    protected String searchKey;

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getSearchKey() {
        return searchKey;
    }

    /**
     * Builds the feed from a client FeedItem instead of protobuf. Owner, title, stat and share URL
     * are copied even when null, and stat and labelList take the item's own references, so changes
     * through either object are seen by both. Content building mirrors parseFeedContent for
     * broadcast, share, broadcast-video, image-text, video-post and comic types; any other type
     * leaves feedContent unchanged.
     */
    public void generateInfo(FeedItem item) {
        this.feedId = item.getFeedId();
        this.feedType = item.getFeedType();
        this.feedOwner = item.getFeedOwner();
        this.createTime = item.getCreateTime();
        this.feedTitle = item.getFeedTitle();
        this.stat = item.getStat();
        this.shareUrl = item.getShareUrl();
        // Categories come from the item's zones; a null zone list keeps the current category
        // value, while an empty one replaces it with an empty list.
        if (item.getZones() != null) {
            category = new ArrayList<>();
            for (ZoneItem zone : item.getZones()) {
                category.add(new FeedCategory(zone.getZoneId(), zone.getZoneName()));
            }
        }
        this.labelList = item.getLabelList();
        // Broadcast posts copy cover URLs and sizes and set a width/height ratio for a single
        // picture, but unlike the protobuf path they do not set mUiType here.
        if(item.getFeedType() == FeedType.FT_BROADCAST.getValue()) {
            feedContent = new MixFeedContent(item.getContentList());
            List<com.xiaomi.channel.mitalkchannel.model.PictureData> pictureDatas = item.getPictureDatas();
            feedContent.setPicCount(pictureDatas == null
                    ? 0 : pictureDatas.size());
            MyLog.infoWithTag(TAG, " Cover url size " + feedContent.getPicCount());
            if (pictureDatas != null) {
                for (com.xiaomi.channel.mitalkchannel.model.PictureData data : pictureDatas) {
                    feedContent.addUrl(data.getUrl(), data.getWidth(), data.getHeight());
                    MyLog.infoWithTag(TAG, "generateInfo cover url: " + data.getUrl());
                }
                if (pictureDatas.size() == 1) {
                    feedContent.setPicRadio(pictureDatas.get(0).getHeight() != 0 ? (float) pictureDatas.get(0).getWidth() / pictureDatas.get(0).getHeight() : 1);
                }
            }
        } else if(this.feedType == FeedType.FT_SHARE.getValue()) {
            ShareFeedContent shareFeedContent = new ShareFeedContent();
            shareFeedContent.parseFromPb(item.getShareData());
            feedContent = shareFeedContent;
        } else if(item.getFeedType() == FeedType.FT_BROADCAST_VIDEO.getValue()) {
            MixFeedContent mixFeedContent = new MixFeedContent(item.getContentList());
            VideoContent video = new VideoContent();
            video.setCoverUrl(item.getCoverUrl());
            video.setVideoUrl(item.getVideoUrl());
            mixFeedContent.setVideo(video);
            feedContent = mixFeedContent;
            mUiType = 11;
        } else if(this.feedType == FeedType.FT_TELETEXT.getValue()) {
            feedContent = new MixFeedContent(item.getContentList());
            List<com.xiaomi.channel.mitalkchannel.model.PictureData> pictureDatas = item.getPictureDatas();
            feedContent.setPicCount(pictureDatas == null
                    ? 0 : pictureDatas.size());
            MyLog.infoWithTag(TAG, " Cover url size " + feedContent.getPicCount());
            if (pictureDatas != null) {
                for (com.xiaomi.channel.mitalkchannel.model.PictureData data : pictureDatas) {
                    feedContent.addUrl(data.getUrl(), data.getWidth(), data.getHeight());
                    MyLog.infoWithTag(TAG, "generateInfo cover url: " + data.getUrl());
                }
                if (pictureDatas.size() == 1) {
                    feedContent.setPicRadio(pictureDatas.get(0).getHeight() != 0 ? (float) pictureDatas.get(0).getWidth() / pictureDatas.get(0).getHeight() : 1);
                }
            }
            mUiType = 18;
        } else if(item.getFeedType() == FeedType.FT_VIDEO_POST.getValue()) {
            MixFeedContent mixFeedContent = new MixFeedContent(item.getContentList());
            VideoContent video = new VideoContent();
            video.setCoverUrl(item.getCoverUrl());
            video.setVideoUrl(item.getVideoUrl());
            if (item.getPictureDatas() != null && !item.getPictureDatas().isEmpty()) {
                video.setHeight(item.getPictureDatas().get(0).getHeight());
                video.setWidth(item.getPictureDatas().get(0).getWidth());
            }
            mixFeedContent.setVideo(video);
            feedContent = mixFeedContent;
            mUiType = 19;
        } else if(this.feedType == FeedType.FT_COMICS.getValue()) {
            feedContent = new MixFeedContent(item.getContentList());
            List<com.xiaomi.channel.mitalkchannel.model.PictureData> pictureDatas = item.getPictureDatas();
            feedContent.setPicCount(pictureDatas != null ? pictureDatas.size() : 0);
            MyLog.infoWithTag(TAG, " Cover url size " + feedContent.getPicCount());
            if (pictureDatas != null) {
                for (com.xiaomi.channel.mitalkchannel.model.PictureData data : pictureDatas) {
                    feedContent.addUrl(data.getUrl(), data.getWidth(), data.getHeight());
                    MyLog.infoWithTag(TAG, "generateInfo cover url: " + data.getUrl());
                }
            }
            mUiType = 2;
        } else {
            MyLog.infoWithTag(TAG, "only handle broadCast and Post type");
        }

    }

    public List<FeedCategory> getCategory() {
        return category;
    }

    public void setCategory(List<FeedCategory> category) {
        this.category = category;
    }

    /**
     * A null list is ignored and keeps the current categories; an empty list replaces them with an
     * empty list.
     */
    public void generateCategory(List<JsonBackedModel> modelList) {
        if (modelList == null) {
            return;
        }
        List<FeedInfo.FeedCategory> feedCategories = new ArrayList<>();
        for (JsonBackedModel model : modelList) {
            feedCategories.add(new FeedCategory(model));
        }
        this.category = feedCategories;
    }

    public List<FeedLabel> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<FeedLabel> labelList) {
        this.labelList = labelList;
    }

    public FeedStat getStat() {
        return stat;
    }

    public void setStat(FeedStat feedStat) {
        stat = feedStat;
    }

    public BriefFeedContent getFeedContent() {
        return feedContent;
    }

    public void setFeedContent(BriefFeedContent content) {
        feedContent = content;
    }

    /**
     * Returns an empty string rather than null when no content has been parsed.
     */
    public String getContent() {
        return feedContent != null ? feedContent.getText() : "";
    }

    public boolean isOrigin() {
        return isOrigin;
    }

    public void setOrigin(boolean isOrigin) {
        this.isOrigin = isOrigin;
    }

    @Override
    public int getUiType() {
        return this.mUiType;
    }

    @Override
    public void setUiType(int mUiType) {
        this.mUiType = mUiType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isFold() {
        return isFold;
    }

    public void setFold(boolean fold) {
        isFold = fold;
    }

    public LocationInfo getLocation() {
        return mLocation;
    }

    public void setLocation(LocationInfo location) {
        this.mLocation = location;
    }

    /**
     * Returns the first cover URL, or null when there is no content or no covers.
     */
    public String getCoverUrl() {
        if (feedContent != null && feedContent.getCoverUrls() != null && !feedContent.getCoverUrls().isEmpty()) {
            return feedContent.getCoverUrls().get(0);
        }
        return null;
    }

    /**
     * Only CartoonContent carries chapters; other content types and null content give 0.
     */
    public int getChapterCount() {
        if (feedContent != null && feedContent instanceof CartoonContent) {
            return ((CartoonContent) feedContent).getCurrentChapter();
        }
        return 0;
    }

    /**
     * Defaults to true (finished) for anything that is not CartoonContent, including null content.
     */
    public boolean getFinishStatus() {
        if (feedContent != null && feedContent instanceof CartoonContent) {
            return ((CartoonContent) feedContent).isFinish();
        }
        return true;
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Parent feed id, set only by parseFeedContent for answer posts whose body carries one.
     */
    public String getFfeedid() {
        return ffeedid;
    }

    private boolean isPromoteFeed = false;

    public void setIsPromoteFeed(boolean isPromoteFeed) {
        this.isPromoteFeed = isPromoteFeed;
    }

    public boolean isPromoteFeed() {
        return isPromoteFeed;
    }

    /**
     * These string getters read the raw stat fields, so a negative like count is shown as-is here
     * while getLikeCount clamps it to 0; a null stat gives "0".
     */
    public String getComentCountString() {
        return stat != null ? String.valueOf(stat.commentCount) : "0";
    }

    public String getShareCountString() {
        return stat != null ? String.valueOf(stat.shareCount) : "0";
    }

    public String getLikeCountString() {
        return stat != null ? String.valueOf(stat.likeCount) : "0";
    }

    /**
     * Returns 0 for a null stat and for zero or negative counts, reading the field rather than
     * FeedStat's clamping getter.
     */
    public long getLikeCount() {
        if (stat != null && stat.likeCount > 0) return stat.likeCount;
        return 0L;
    }

    public long getFavoriteCount() {
        if (stat != null && stat.favoriteCount > 0) return stat.favoriteCount;
        return 0L;
    }

    public String getAnswerCountStr() {
        return stat != null ? String.valueOf(stat.answerCnt) : "0";
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public String toString() {
        // Omits status, location, privacy and UI type, so two instances can print the same while
        // differing in those fields.
        return "FeedInfo{" +
                "feedId='" + feedId + '\'' +
                ", feedType=" + feedType +
                ", feedOwner=" + feedOwner +
                ", feedTitle='" + feedTitle + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", category=" + category +
                ", labelList=" + labelList +
                ", stat=" + stat +
                ", feedContent=" + feedContent +
                '}';
    }

    /**
     * FeedStat
     */
    public static class FeedStat implements Serializable{
        /**
         * Gift count, filled from the server food count.
         */
        private long foodCount;
        /****** 评论数量 ********/
        private long commentCount;
        /****** 收藏数量 ********/
        private long favoriteCount;
        /****** 弹幕数量 ********/
        private long barrageCount;
        /****** 查看人数 ********/
        private long viewCount;
        /*** 是否收藏某贴 ******/
        private boolean hasFavorited;
        /**
         * Whether the viewer has sent food to this post.
         */
        private boolean hasSendFood;
        /*** 我是否点过赞 ******/
        private boolean isLike;
        /*** 问答答案数目 ******/
        private long answerCnt;
        /*** 是否回答过问题 ******/
        private boolean hasAnswered;
        /**
         * Share count; the only counter here without its own Chinese field comment.
         */
        private long shareCount;

        private long likeCount;

        public FeedStat() {
        }

        /**
         * Copies every counter and flag from the server FeedStat; the server message count field
         * becomes barrageCount. Negative values are not clamped here, only in some getters and
         * setters.
         */
        public FeedStat(com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedStat fdStat) {
            favoriteCount = fdStat.getFavoriteCount();
            foodCount = fdStat.getFoodCount();
            commentCount = fdStat.getCommentCount();

            likeCount = fdStat.getLikeCnt();
            viewCount = fdStat.getViewCount();
            barrageCount = fdStat.getMsgCnt();

            hasFavorited = fdStat.getFavorite();
            hasSendFood = fdStat.getFood();
            isLike = fdStat.getLike();
            answerCnt = fdStat.getAnswerCnt();
            hasAnswered = fdStat.getIsAnswer();
            shareCount = fdStat.getShareCount();
        }

        /**
         * Fills the same fields from a homepage HPStat, except hasAnswered, which stays false
         * because HPStat is not read for it.
         */
        public FeedStat(HPStat stat) {
            commentCount = stat.getCommentCnt();
            viewCount = stat.getViewCnt();
            favoriteCount = stat.getFavoriteCnt();
            likeCount = stat.getLikeCnt();
            foodCount = stat.getFoodCnt();
            barrageCount = stat.getMsgCnt();
            hasFavorited = stat.getFavorite();
            hasSendFood = stat.getFood();
            isLike = stat.getLike();
            answerCnt = stat.getAnswerCnt();
            shareCount = stat.getShareCount();
        }

        public boolean hasAnswered() {
            return hasAnswered;
        }

        public void setHasAnswered(boolean hasAnswered) {
            this.hasAnswered = hasAnswered;
        }

        public long getShareCount() {
            return shareCount;
        }

        public void setShareCount(long shareCount) {
            this.shareCount = shareCount;
        }

        public long getFoodCount() {
            return foodCount;
        }

        public void setFoodCount(long foodCount) {
            this.foodCount = foodCount;
        }

        public long getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(long commentCount) {
            this.commentCount = commentCount;
        }

        /**
         * Clamps a negative stored value to 0 and writes the 0 back, so the getter changes the
         * field as a side effect.
         */
        public long getFavoriteCount() {

            if (favoriteCount < 0) {
                favoriteCount = 0;
            }
            return favoriteCount;
        }

        public void setFavoriteCount(long favoriteCount) {
            // Negative input is stored as 0.
            this.favoriteCount = favoriteCount<0 ? 0:favoriteCount;
        }

        public long getViewCount() {
            return viewCount;
        }

        public void setViewCount(long viewCount) {
            this.viewCount = viewCount;
        }

        public boolean hasFavorited() {
            return hasFavorited;
        }

        public void setHasFavorited(boolean hasFavorited) {
            this.hasFavorited = hasFavorited;
        }

        public boolean hasSendFood() {
            return hasSendFood;
        }

        public void setHasSendFood(boolean hasSendFood) {
            this.hasSendFood = hasSendFood;
        }

        public boolean isLike() {
            return isLike;
        }

        public void setLike(boolean like) {
            isLike = like;
        }

        /**
         * Clamps negatives to 0 in the returned value only; unlike getFavoriteCount, the stored
         * field keeps the negative value.
         */
        public long getLikeCount() {
            if (likeCount < 0) {
                return 0;
            }
            return likeCount;
        }

        public void setLikeCount(long likeCount) {
            this.likeCount = likeCount < 0 ? 0 : likeCount;
        }

        public long getBarrageCount() {
            return barrageCount;
        }

        public void setBarrageCount(long barrageCount) {
            this.barrageCount = barrageCount;
        }

        public long getAnswerCnt() {
            return answerCnt;
        }

        public void setAnswerCnt(long answerCnt) {
            this.answerCnt = answerCnt;
        }
    }

    /**
     * Category
     */
    public class FeedCategory implements Serializable {
        private int id;
        private String name;
        private boolean isMaster;
        private String iconUrl;

        /**
         * Only the server constructor fills isMaster and iconUrl; the other two constructors leave
         * them false and null.
         */
        public FeedCategory(FDCategory fdCategory) {
            id = fdCategory.getId();
            name = fdCategory.getName();
            isMaster = fdCategory.getIsMaster();
            iconUrl = fdCategory.getIconUrl();
        }

        /**
         * Takes id and name from the JSON-backed model; other fields keep defaults.
         */
        public FeedCategory(JsonBackedModel model) {
            id = model.getId();
            name = model.getName();
        }

        public FeedCategory(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isMaster() {
            return isMaster;
        }

        public void setMaster(boolean master) {
            isMaster = master;
        }
    }

    /**
     * CommonText
     */
    public class FeedCommonText {
        private long id;
        private String text;

        public FeedCommonText(FDCommonText fdCommonText) {
            this.text = fdCommonText.getText();
            // The tid is narrowed with intValue() before being widened into the long field, so
            // only its int value is kept.
            this.id = fdCommonText.getTid().intValue();
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
