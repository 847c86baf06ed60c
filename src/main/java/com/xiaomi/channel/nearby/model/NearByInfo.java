package com.xiaomi.channel.nearby.model;

import com.base.log.MyLog;
import com.mi.live.data.assist.Attachment;
import com.xiaomi.channel.community.substation.module.BriefFeedContent;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedSetItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData;
import com.xiaomi.channel.proto.NearbyFeeds.BaseDynamicFeed;
import com.xiaomi.channel.proto.NearbyFeeds.DynamicFeed;
import com.xiaomi.channel.releasepost.model.NearbyPostReleaseData;
import com.xiaomi.channel.releasepost.model.PictureItemData;

import java.io.IOException;

/**
 * One row of the nearby feed list: either a feed fetched from the server (parseNearByInfo) or a
 * post of the user's own that is still being released (parseFromReleaseData, isReleaseData).
 */
public class NearByInfo {
    private static final String TAG = "NearByInfo";

    private long uuid;
    private String feedId = "";
    private String name;
    private int age;
    private int sex;
    private int distance;
    private int status;
    private long createTime;
    private BriefFeedContent feedContent = new BriefFeedContent();

    private NearbyPostReleaseData releaseData;
    private int postStatus;

    public void parseNearByInfo(DynamicFeed feed) {
        parseNearByInfo(feed.getBaseFeed());
        distance = feed.getDistance();
    }

    public void parseNearByInfo(BaseDynamicFeed feed) {
        if (feed == null) {
            return;
        }
        uuid = feed.getUuid();
        feedId = feed.getFeedId();
        name = feed.getNickname();
        age = feed.getAge();
        sex = feed.getSex();
        status = feed.getStatus();
        createTime = feed.getCreateTs();
        feedContent = new BriefFeedContent();
        try {
            // The body is the mixed set written by NearbyPicAndTxtPostTask: one text entry plus
            // picture covers.
            MixedSetItem mixedSetItem = MixedSetItem.parseFrom(feed.getFeedBody().toByteArray());
            feedContent.parseContentFromMixData(mixedSetItem.getContentList());
            for (PictureData data : mixedSetItem.getCoverList()) {
                feedContent.addUrl(data.getUrl(), data.getWidth(), data.getHeight(), data.getMd5(), data.getFileSize());
            }
        } catch (IOException e) {
            MyLog.e(TAG, e);
        }
    }

    public static NearByInfo parseFromReleaseData(NearbyPostReleaseData data, int postStatus) {
        NearByInfo info = new NearByInfo();
        info.releaseData = data;
        info.postStatus = postStatus;
        info.uuid = data.getUid();
        info.feedId = data.getFeedId();
        info.name = data.getNickname();
        info.age = data.getAge();
        info.sex = data.getGender();
        info.createTime = data.getCreateTime();
        info.feedContent.setText(data.getContent());
        if (data.getPicList() != null) {
            for (PictureItemData item : data.getPicList()) {
                Attachment attachment = new Attachment();
                attachment.localPath = item.getmPath();
                attachment.url = item.getUrl();
                attachment.width = item.getWidth();
                attachment.height = item.getHeight();
                info.feedContent.getAttachmentList().add(attachment);
            }
        }
        return info;
    }

    public boolean isReleaseData() {
        return releaseData != null;
    }

    public NearbyPostReleaseData getReleaseData() {
        return releaseData;
    }

    public int getPostStatus() {
        return postStatus;
    }

    public void setPostStatus(int postStatus) {
        this.postStatus = postStatus;
    }

    public long getUuid() {
        return uuid;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public int getDistance() {
        return distance;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public BriefFeedContent getFeedContent() {
        return feedContent;
    }
}
