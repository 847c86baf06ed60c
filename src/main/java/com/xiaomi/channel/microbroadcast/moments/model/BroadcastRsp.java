/*
 * Turns each of several protobuf feed-list responses into one serializable page of FeedInfo
 * objects plus paging state. Each constructor walks its response's feeds, has a fresh FeedInfo
 * parse each one, and appends it to mFeedList. Depending on the response, it takes nextStart from
 * a top-level field or takes nextStart, limit and total from a PageParam decoded out of a byte
 * field; the concerns response also supplies a last-update timestamp. getHasMore then reads that
 * paging state to decide whether another page can be requested.
 */
package com.xiaomi.channel.microbroadcast.moments.model;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.profile.UserProfile;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed;
import com.xiaomi.channel.proto.MiTalkFeedsList.BaseUserInfo;
import com.xiaomi.channel.proto.MiTalkFeedsList.BroadCastInfo;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetConcernsBroadcastRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetHomePageBroadcastRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetMyLikeBroadcastListRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetRecommendBroadCastListRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetTagMixListRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.PageParam;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BroadcastRsp implements Serializable {

    public static String TAG = "BroadcastRsp";

	/**
	 * Only the homepage constructor fills this; every other source leaves it at 0.
	 */
	private int retCode;
    //返回的数据的列表
    private List<FeedInfo> mFeedList = new ArrayList<>();
    //设置起始便宜值
    private long nextStart;
    //请求返回的数据规模limit
    private int limit = 0;
    //请求的最大数据量
    private int total = 0;
    //请求的方式
    private int orderType = -1;
    //上一次同步数据的时间
    private long mTimestamp = 0;
    

    public int getRetCode() {
		return retCode;
	}

	public long getTimestamp() {
        return mTimestamp;
    }

    public List<FeedInfo> getFeedList() {
        return mFeedList;
    }

    public void setFeedList(List<FeedInfo> feedList) {
        mFeedList = feedList;
    }

    public long getNextStart() {
        return nextStart;
    }

    public void setNextStart(long start) {
        nextStart = start;
    }

    /**
     * With limit or total at 0 (no PageParam was read, or the server sent 0), any non-zero
     * nextStart means more. Otherwise both nextStart and limit must be below total: nextStart=20,
     * limit=20, total=50 gives true; nextStart=50, total=50 gives false; limit=60, total=50 gives
     * false even with nextStart=0.
     */
    public boolean getHasMore() {
        if (limit == 0 || total == 0) {
            return (nextStart != 0);
        } else {
            //已经返回的数据量nextStart, 小于总体数据量total && 请求的数据量limit, 小于总体数据量total
            return (nextStart < total && limit < total)
                    ? true : false;
        }
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderType() {
        return orderType;
    }

    public BroadcastRsp(GetHomePageBroadcastRsp homersp) {
    	// nextStart is taken only when the page has feeds, so an empty page leaves it at 0 and
    	// getHasMore reports no more; retCode is read in both cases.
    	if (!homersp.getFeedList().isEmpty()) {
            // homepage 请求的rsp也有 nexStart和feedlist
    		for (CommonFeed commonfeed : homersp.getFeedList()) {
                FeedInfo feedInfo = new FeedInfo();
                feedInfo.parseFrom(commonfeed);
                mFeedList.add(feedInfo);
            }
            nextStart = homersp.getNextStart();
        }
        retCode = homersp.getRet();
	}
    
    public BroadcastRsp(GetTagMixListRsp rsp) {
        // 服务器返回的数据列表
        List<CommonFeed> feedList = rsp.getFeedList();
        // 取出PageParam中的数据
        try {
            // The cursor bytes are parsed again as a PageParam. A parse failure is only printed,
            // which leaves nextStart, limit and total at 0, but the feeds below are still added.
            PageParam pageParam = PageParam.parseFrom(rsp.getCursor().toByteArray());
            if (pageParam != null) {
                nextStart = pageParam.getStart().intValue();
                limit = pageParam.getLimit();
                total = pageParam.getTotal();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (feedList == null || feedList.isEmpty()) {
                MyLog.debugWithTag(TAG, " parseBroadcastList no BroadCastData ");
        } else {
            for (CommonFeed feed : feedList) {
                FeedInfo feedInfo = new FeedInfo();
                feedInfo.parseFrom(feed);
                mFeedList.add(feedInfo);

            }
        }
    }

    public BroadcastRsp(GetMyLikeBroadcastListRsp rsp) {
        // 服务器返回的数据列表
        List<CommonFeed> feedList = rsp.getFeedsList();
        // This response type sets no retCode, so getRetCode returns 0 for it; nextStart follows
        // the same non-empty rule as the homepage case.
        if (!feedList.isEmpty()) {
            for (CommonFeed feed : feedList) {
                FeedInfo feedInfo = new FeedInfo();
                feedInfo.parseFrom(feed);
                mFeedList.add(feedInfo);
            }
            nextStart = rsp.getNextStart();
        }
    }

    public BroadcastRsp(GetConcernsBroadcastRsp rsp) {
        // Without this flag check, mTimestamp keeps its default of 0.
        if (rsp.hasLastUpdateTime()) {
            mTimestamp = rsp.getLastUpdateTime();
        }
        // 服务器返回的数据列表
        List<CommonFeed> feedList = rsp.getFeedList();
        if (!feedList.isEmpty()) {
            for (CommonFeed feed : feedList) {
                FeedInfo feedInfo = new FeedInfo();
                feedInfo.parseFrom(feed);
                mFeedList.add(feedInfo);
            }
            nextStart = rsp.getNextStart();
        }
    }


    public BroadcastRsp(GetRecommendBroadCastListRsp rsp) {
        MyLog.infoWithTag(TAG,"GetRecommendBroadCastListRsp ");
        // 服务器返回的数据列表
        List<BroadCastInfo> broadCastList = rsp.getBroadCastList();
        // 取出PageParam中的数据

        try {
            // Paging comes from the param bytes, with the same failure handling as the tag-mix
            // constructor: values stay at 0 and parsing continues.
            PageParam pageParam = PageParam.parseFrom(rsp.getParam().toByteArray());
            if (pageParam != null) {
                nextStart = pageParam.getStart().intValue();
                limit = pageParam.getLimit();
                total = pageParam.getTotal();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (broadCastList == null || broadCastList.isEmpty()) {
            MyLog.debugWithTag(TAG, " parseBroadcastList no BroadCastData ");
        } else {
            // The feed is parsed before the user info so the owner profile, carrying the concern
            // flag, can be attached to it. An entry with no feed is dropped even when it carries
            // user info.
            for (BroadCastInfo broadCastInfo : broadCastList) {
                FeedInfo feedInfo = null;
                if (broadCastInfo.hasFeed()) {
                    CommonFeed commonFeed = broadCastInfo.getFeed();
                    feedInfo = new FeedInfo();
                    feedInfo.parseFrom(commonFeed);
                } else {
                    MyLog.debugWithTag(TAG, " parseBroadcastList  BroadCast no Feed");
                }
                if (broadCastInfo.hasUserInfo()) {
                    BaseUserInfo baseUserInfo = broadCastInfo.getUserInfo();
                    UserProfile userProfile = parseFromUserInfo(baseUserInfo);
                    userProfile.setFocused(broadCastInfo.getIsConcern());
                    if (feedInfo != null) {
                        feedInfo.setFeedOwner(userProfile);
                    }
                } else {
                    MyLog.debugWithTag(TAG, " parseBroadcastList  BroadCast no userInfo");
                }

                //列表中只保留 有Feed的
                if (feedInfo != null) {
                    mFeedList.add(feedInfo);
                }
            }

        }
    }

    /**
     * Builds the profile from id, avatar and nickname, then copies sex, intro, fans count and
     * certification type.
     */
    public UserProfile parseFromUserInfo(BaseUserInfo userIdLite) {
        UserProfile userProfile = new UserProfile(userIdLite.getUserId(), userIdLite.getAvatar(), userIdLite.getNickName());
        userProfile.setGender(userIdLite.getSex());
        userProfile.setSign(userIdLite.getIntro());
        userProfile.setFansNum(userIdLite.getFansNum());
        userProfile.setCertificationType(userIdLite.getCertificationType());
        return userProfile;
    }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("getTagMixList");
        sb.append("nextStart=").append(nextStart);
        sb.append(", limit=").append(limit);
        sb.append(", total=").append(total);
        sb.append(", orderType=").append(orderType);
        sb.append(", mTimestamp=").append(mTimestamp);
        sb.append("}");
        return sb.toString();
	}

}
