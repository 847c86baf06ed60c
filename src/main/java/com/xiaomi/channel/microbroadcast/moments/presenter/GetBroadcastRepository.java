/*
 * Fetches feed lists and feed status from the server for several screens: each method builds a
 * protobuf request, sends it to a named endpoint through ProtoRequestSender.send and waits for the
 * reply, then returns the result or a null, 0 or false fallback when there is no reply or a
 * non-zero return code. getBroadcastList also calls getPromoteFeed and splices the promoted feed
 * into the list it returns. The static promoteFeedId is the only state kept between calls, and it
 * stops the same promoted feed from being inserted twice in a row. Every method is static except
 * getNewFeeds, which callers reach through an instance.
 */
package com.xiaomi.channel.microbroadcast.moments.presenter;

import com.base.log.MyLog;
import com.mi.live.data.buddycache.ContactsStore;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.microbroadcast.moments.model.BroadcastRsp;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedType;
import com.xiaomi.channel.proto.MiTalkFeedsList.CheckConcernUpdateReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.CheckConcernUpdateRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetConcernsBroadcastReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetConcernsBroadcastRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetHomePageBroadcastReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetHomePageBroadcastRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetMyLikeBroadcastListReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetMyLikeBroadcastListRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetNewFeedReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetNewFeedRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetPromoteFeedReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetPromoteFeedRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetRecommendBroadCastListReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetRecommendBroadCastListRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetTagMixListReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetTagMixListRsp;

import okio.ByteString;

import java.util.ArrayList;
import java.util.List;

public class GetBroadcastRepository {
    private static final String TAG = "GetBroadcastRepository";

    /**
     * Id of the last promoted feed spliced into a list, shared by all calls; it changes only when
     * an insertion happens, and a fetched promoted feed with the same id is skipped.
     */
    private static String promoteFeedId = "";

    /**
     * Page size sent as the limit by both tag-mix requests; the other list requests let the server
     * choose, or take the limit from the caller.
     */
    public static final int PAGE_LIMIT = 20;

    /**
     * Wraps a successful reply in BroadcastRsp and returns null otherwise; start is passed to the
     * server unchanged as the paging point.
     */
    public static BroadcastRsp getBroadcastList(long uid, long start, int requestType) {
        MyLog.debugWithTag(TAG, " getBroadcastList uuid = " + uid + " start: " + start);

        GetConcernsBroadcastReq req = new GetConcernsBroadcastReq.Builder()
                .setUid(uid)
                .setStart(start)
                .build();

        MyLog.verbose(TAG + " getBroadcastList request : \n" + req.toString());

        String uri = "miliao.feed.broadcastList";
        // FOLLOWING_NOTE_FEEDLIST switches to the friend feed endpoint; any other value uses the
        // broadcast list endpoint.
        if (requestType == FOLLOWING_NOTE_FEEDLIST) {
            uri = "miliao.feed.friendFeedList";
        }

        GetConcernsBroadcastRsp res = ProtoRequestSender.send(req, uri, GetConcernsBroadcastRsp.ADAPTER);
        // No answer gives null, as an error code does, so the caller can fall back on its cache.
        if (res == null) {
            MyLog.errorWithTag(TAG, " getBroadcastList no response");
            return null;
        }
        if (res.getRet() == 0) {
            BroadcastRsp result = new BroadcastRsp(res);

            // At least three items are needed before add(3, ...) can succeed: with exactly 3 items
            // the promoted feed is appended at the end, and with 20 it becomes the fourth of 21.
            if (result.getFeedList() != null && result.getFeedList().size() >= 3) {
                // This is a second server round trip on the same thread, so a slow promote
                // endpoint delays the whole list result.
                FeedInfo promptFeedInfo = getPromoteFeed(uid);
                // Example: if two refreshes both get promoted feed "a", only the first list shows
                // it, because promoteFeedId already holds "a" on the second.
                if (promptFeedInfo != null && !promptFeedInfo.getFeedId().equals(promoteFeedId)) {
                    result.getFeedList().add(3, promptFeedInfo);
                    promoteFeedId = promptFeedInfo.getFeedId();
                }
            }
            return result;
        } else {
            MyLog.errorWithTag(TAG, " getBroadcastList error retCode:  " + res.getRet());
            return null;
        }
    }

    /**
     * Returns a FeedInfo marked as promoted only when the return code is 0 and the reply has a
     * feed with FInfo; otherwise it returns null, and only the error-code path is logged.
     */
    private static FeedInfo getPromoteFeed(long uuid) {
        MyLog.debugWithTag(TAG, " getPromoteFeed uuid = " + uuid);
        GetPromoteFeedReq req = new GetPromoteFeedReq.Builder()
                .setUuid(uuid)
                .build();
        MyLog.verbose(TAG + " getPromoteFeed request : \n" + req.toString());
        GetPromoteFeedRsp res = ProtoRequestSender.send(req, "miliao.feed.promoteFeed", GetPromoteFeedRsp.ADAPTER);
        if (res == null) {
            return null;
        }
        if (res.getRetCode() == 0) {
            FeedInfo feedInfo = null;
            if (res.hasFeed()) {
                // A feed without FInfo gives nothing to parse, so it counts as no promoted feed.
                if (res.getFeed().hasFInfo()) {
                    feedInfo = new FeedInfo();
                    feedInfo.parseFrom(res.getFeed());
                    feedInfo.setIsPromoteFeed(true);
                }
            }

            return feedInfo;
        } else {
            MyLog.errorWithTag(TAG, " getPromoteFeed error retCode:  " + res.getRetCode());
        }
        return null;
    }

    /**
     * Loads ownerId's home page as seen by visitorUid; dataType is passed through so the server
     * can filter the list.
     */
    public static BroadcastRsp getBroadcastListAtPersonPage(long ownerId, long start, long visitorUid, int dataType) {
        MyLog.debugWithTag(TAG, " getBroadcastListAtPersonPage uuid = " + ownerId + " start: " + start);

        GetHomePageBroadcastReq req = new GetHomePageBroadcastReq.Builder()
                .setUid(ownerId)
                .setStart(start)
                .setVisitorUid(visitorUid)
                .setDataType(dataType)
                .build();

        // 自己， 或者好友就用 查看好友主页的接口， 否则就用陌生人查看的主页接口
        String uri = "miliao.feed.homepageBroadcastList";
        // The endpoint depends on the local contacts cache and not on visitorUid, so an owner
        // missing from that cache goes to the stranger endpoint.
        if (!ContactsStore.getInstance().isContactOrSelf(ownerId)) {
            uri = "miliao.feed.strangerHomepageBroadcastList";
        }

        GetHomePageBroadcastRsp res = ProtoRequestSender.send(req, uri, GetHomePageBroadcastRsp.ADAPTER);

        if (res == null) {
            return null;
        }

        if (res.getRet() == 0) {
            BroadcastRsp result = new BroadcastRsp(res);
            return result;
        } else if (res.getRet() == 5006) {
            // 5006 同样返回结果
            BroadcastRsp result = new BroadcastRsp(res);
            // The caller gets the same BroadcastRsp as for code 0, so nothing in the result marks
            // the 5006 case.
            return result;
        } else {
            MyLog.errorWithTag(TAG, " getBroadcastListAtPersonPage error retCode:  " + res.getRet());
            return null;
        }
    }

    /**
     * The caller supplies the endpoint url, and type is sent as the channel id; a null param
     * leaves the paging field unset, as on a first request. On code 0 the raw reply comes back
     * without conversion.
     */
    public static GetRecommendBroadCastListRsp getRecommendBroadcastList(long ownerId, ByteString param, int operType, int type, String url) {
        GetRecommendBroadCastListReq.Builder builder = new GetRecommendBroadCastListReq.Builder();
        builder.setUuid(ownerId);
        if (param != null) {
            builder.setParam(param);
        }
        builder.setOperType(operType);
        builder.setChannelId(type);

        MyLog.verbose(TAG + " getRecommendBroadcastList request ,  uid:" + ownerId);

        GetRecommendBroadCastListRsp res = ProtoRequestSender.send(builder.build(), url, GetRecommendBroadCastListRsp.ADAPTER);

        if (res == null) {
            return null;
        }

        if (res.getRetCode() == 0) {
            return res;
        } else {
            MyLog.errorWithTag(TAG, " getBroadcastListAtPersonPage error retCode:  " + res.getRetCode());
            return null;
        }
    }

    /**
     * Asks the tag mix endpoint for up to 20 plain and video broadcasts under one tag, sorted by
     * sortType. A null cursor leaves paging unset, and the cursor from a reply goes back in for
     * the next page.
     */
    public static GetTagMixListRsp getTagMixListReq(long ownerId, ByteString cursor, int tagId, String tagName, int sortType) {
        GetTagMixListReq.Builder builder = new GetTagMixListReq.Builder();
        List<Integer> feedTypeList = new ArrayList<Integer>();
        // 拉动态和视频动态
        feedTypeList.add(FeedType.FT_BROADCAST.getValue());
        feedTypeList.add(FeedType.FT_BROADCAST_VIDEO.getValue());
        builder.setUid(ownerId).setLimit(PAGE_LIMIT)
                .addAllFeedType(feedTypeList)
                .setTagId(tagId)
                .setTagName(tagName)
                .setSortType(sortType);
        if (cursor != null) {
            builder.setCursor(cursor);
        }
        GetTagMixListReq request = builder.build();
        MyLog.infoWithTag(TAG, "getTagMixListReq = " + request.toString());
        GetTagMixListRsp rsp = ProtoRequestSender.send(request, "miliao.feed.tagmix", GetTagMixListRsp.ADAPTER);
        if (rsp != null) {
            if (rsp.getRet() == 0) {
                MyLog.infoWithTag(TAG, "getTagMixListRsp size = " + (rsp.getFeedList() != null ? rsp.getFeedList().size() : 0));
                return rsp;
            } else {
                MyLog.debugWithTag(TAG, "GetTagMixListRsp errorCode = " + rsp.getRet());
            }
        } else {
            MyLog.debugWithTag(TAG, "GetTagMixListRsp rsp == null");
        }
        return null;
    }

    /**
     * Same request shape as getTagMixListReq, but it asks for teletext and video posts from the
     * board endpoint; only the feed types and the uri differ.
     */
    public static GetTagMixListRsp getBoardReq(long ownerId, ByteString cursor, int tagId, String tagName, int sortType) {
        GetTagMixListReq.Builder builder = new GetTagMixListReq.Builder();
        List<Integer> feedTypeList = new ArrayList<Integer>();
        // 拉图文和视频帖子
        feedTypeList.add(FeedType.FT_TELETEXT.getValue());
        feedTypeList.add(FeedType.FT_VIDEO_POST.getValue());
        builder.setUid(ownerId).setLimit(PAGE_LIMIT)
                .addAllFeedType(feedTypeList)
                .setTagId(tagId)
                .setTagName(tagName)
                .setSortType(sortType);
        if (cursor != null) {
            builder.setCursor(cursor);
        }
        GetTagMixListReq request = builder.build();
        MyLog.infoWithTag(TAG, "getTagMixListReq = " + request.toString());
        GetTagMixListRsp rsp = ProtoRequestSender.send(request, "miliao.feed.getBoardFeedList", GetTagMixListRsp.ADAPTER);
        // Failures are logged at debug level here, unlike the error-level logs in the list methods
        // above, and they return null either way.
        if (rsp != null) {
            if (rsp.getRet() == 0) {
                MyLog.infoWithTag(TAG, "getTagMixListRsp size = " + (rsp.getFeedList() != null ? rsp.getFeedList().size() : 0));
                return rsp;
            } else {
                MyLog.debugWithTag(TAG, "GetTagMixListRsp errorCode = " + rsp.getRet());
            }
        } else {
            MyLog.debugWithTag(TAG, "GetTagMixListRsp rsp == null");
        }
        return null;
    }

    // 检查有没有新的feed
    public long getNewFeeds(long uuid, long updateTime, int lastType) {
        MyLog.debugWithTag(TAG, " getNewFeeds uuid = " + uuid + " updateTime: " + updateTime + " type: " + lastType);

        GetNewFeedReq req = new GetNewFeedReq.Builder()
                .setUid(uuid)
                .setLastType(lastType)
                .setLastUpdateTime(updateTime)
                .build();

        MyLog.debug(TAG + " getNewFeeds request : \n" + req.toString());

        GetNewFeedRsp res = ProtoRequestSender.send(req, "miliao.feed.getNew", GetNewFeedRsp.ADAPTER);
        if (res == null) {
            return 0;
        }
        if (res.getRet() == 0) {
            return res.getLastUpdateTime();
        } else {
            MyLog.errorWithTag(TAG, " getNewFeeds error retCode:  " + res.getRet());
        }
        return 0;
    }

    public static final int FIRST_ORDER_REFRESH = 0;   // 首次进入页面拉取模式
    public static final int OTHER_ORDER_REFRESH = 1;   //刷新模式
    public static final int OTHER_ORDER_MORE = 2;      //加载更多模式
    public static final int FOLLOWING_NOTE_FEEDLIST = 1001; // 关注feeds

    public final static int TYPE_HOT = 1; // 最热
    public final static int TYPE_NEW = 2; // 最新
    public final static int TYPE_SELECT = 3; // 精选
    public final static int TYPE_TIME = 4;  // 按照时间

    /**
     * The reply is returned as sent back, with no return-code check, so the caller must handle
     * null and non-zero codes itself; start is sent as nextStart.
     */
    public static GetMyLikeBroadcastListRsp getMyLikeBroadcastList(long uuid, long start, int limit, int dataType) {
        MyLog.debugWithTag(TAG, " getMyLikeBroadcastList uuid = " + uuid + " start: " + start);

        GetMyLikeBroadcastListReq req = new GetMyLikeBroadcastListReq.Builder()
                .setUid(uuid)
                .setNextStart(start)
                .setLimit(limit)
                .setDataType(dataType)
                .build();

        MyLog.debug(TAG + " getMyLikeBroadcastList request : \n" + req.toString());

        return ProtoRequestSender.send(req, "miliao.feed.mylikebroadcastlist", GetMyLikeBroadcastListRsp.ADAPTER);
    }

    /**
     * Returns true only when the call succeeds and the server reports new content; no reply and
     * error codes both give false, the same as nothing new.
     */
    public static boolean checkConcernUpdate(long uid) {
        MyLog.debugWithTag(TAG, " CheckConcernUpdate uuid = " + uid);
        CheckConcernUpdateReq req = new CheckConcernUpdateReq.Builder()
                .setUuid(uid)
                .build();
        MyLog.verbose(TAG + " CheckConcernUpdate request : \n" + req.toString());
        CheckConcernUpdateRsp rsp = ProtoRequestSender.send(req, "miliao.feed.checkConcernUpdate", CheckConcernUpdateRsp.ADAPTER);
        if (rsp == null) {
            return false;
        }
        if (rsp.getRetCode() == 0) {
            return rsp.getHasNew();
        } else {
            MyLog.errorWithTag(TAG, " checkConcernUpdate error" + " retCode : " + rsp.getRetCode() + "\nretMsg:  " + rsp.getRetMsg());
        }
        return false;
    }
}
