/*
 * Static helpers for the nearby feeds: constants for the feed filter, distance range, media type
 * and review status; expiry arithmetic based on one shared, changeable lifetime in hours; and thin
 * request wrappers. Each wrapper builds one protobuf request from its arguments and passes it to
 * ProtoRequestSender.send with a command name and the matching response ADAPTER, returning what
 * that call returns. The lifetime is a static field, so updateLifeHour changes what timeLeft and
 * isTimeOut compute for every caller after it runs.
 */
package com.xiaomi.channel.nearby;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.proto.NearbyFeeds.AcceptGreetReq;
import com.xiaomi.channel.proto.NearbyFeeds.AcceptGreetRsp;
import com.xiaomi.channel.proto.NearbyFeeds.CreateDynamicFeedReq;
import com.xiaomi.channel.proto.NearbyFeeds.CreateDynamicFeedRsp;
import com.xiaomi.channel.proto.NearbyFeeds.DeleteDynamicFeedReq;
import com.xiaomi.channel.proto.NearbyFeeds.DeleteDynamicFeedRsp;
import com.xiaomi.channel.proto.NearbyFeeds.GetDynamicFeedCountReq;
import com.xiaomi.channel.proto.NearbyFeeds.GetDynamicFeedCountRsp;
import com.xiaomi.channel.proto.NearbyFeeds.GetDynamicFeedsReq;
import com.xiaomi.channel.proto.NearbyFeeds.GetDynamicFeedsRsp;
import com.xiaomi.channel.proto.NearbyFeeds.GetHomeDynamicFeedsReq;
import com.xiaomi.channel.proto.NearbyFeeds.GetHomeDynamicFeedsRsp;
import com.xiaomi.channel.proto.NearbyFeeds.GreetReq;
import com.xiaomi.channel.proto.NearbyFeeds.GreetRsp;
import com.xiaomi.channel.proto.NearbyFeeds.VerifyGreetReq;
import com.xiaomi.channel.proto.NearbyFeeds.VerifyGreetRsp;

import okio.ByteString;

public class NearbyFeedApi {
    public static final String INTRODUCTION_URL = "http://feeds.example/intro_around_feed.html";
    /**
     * Feed lifetime in hours, shared by every caller and read on each timeLeft call; it starts at
     * 72 until updateLifeHour replaces it.
     */
    private static int lifeHour = 72;

    public static final int ERROR_OUT_OF_LIMIT = 5021;

    /**
     * 动态状态类型,0仅看全部，1仅看男，2仅看女
     */
    public static final int FEEDS_ALL = 0;
    public static final int FEEDS_BOY = 1;
    public static final int FEEDS_GIRL = 2;
    public static final int FEEDS_MYSELF = 3;//只是看自己

    /**
     * 动态距离类型,1,10公里内，2,50公里内，3,50公里外
     */
    public static final int DISTANCE_10 = 1;
    public static final int DISTANCE_50 = 2;
    public static final int DISTANCE_50_PLUS = 3;

    /**
     * 有效期剩余时间(=发布时间+有效时间-当前时间)
     *
     * @param postTime 动态发布时间
     */
    public static long timeLeft(long postTime) {
        // Hours are turned into milliseconds and added to the post time; with the default 72 that
        // adds 72 * 3,600,000 = 259,200,000 ms, so postTime must be in the same epoch milliseconds
        // as System.currentTimeMillis.
        long validityTime = postTime + lifeHour * 60 * 60 * 1000;
        // A negative result means the feed has already expired; for example, a feed posted 73
        // hours ago with a 72 hour lifetime gives -3,600,000.
        return validityTime - System.currentTimeMillis();
    }

    /**
     * The exact moment of expiry, where zero time is left, already counts as timed out, not only
     * negative values.
     */
    public static boolean isTimeOut(long postTime) {
        if (timeLeft(postTime) <= 0) {
            return true;
        }
        return false;
    }

    /**
     * The value is stored as given with no range check, and it applies to all later expiry checks
     * because the field is static.
     */
    public static void updateLifeHour(int lifeHour) {
        NearbyFeedApi.lifeHour = lifeHour;
    }

    public static final int TYPE_PIC = 4;
    public static final int TYPE_VIDEO = 10;

    public static final int STATUS_REVIEWING = 1;//审核中
    public static final int STATUS_REVIEW_PASS = 2;//已通过
    public static final int STATUS_REVIEW_FAIL = 3;//不通过

    /**
     * type takes one of the FEEDS_* filter values and distance one of the DISTANCE_* range values
     * defined above.
     */
    public static GetDynamicFeedsRsp getFeeds(long counterNumber, long userId, double latitude, double longitude, int type, int distance) {
        GetDynamicFeedsReq rsp = new GetDynamicFeedsReq(counterNumber, userId, latitude, longitude, type, distance);
        return ProtoRequestSender.send(rsp, "miliao.feed.getDynamicFeedsList", GetDynamicFeedsRsp.ADAPTER);
    }

    public static CreateDynamicFeedRsp createFeed(long uuid,
                                                  int type,
                                                  String text,
                                                  int height,
                                                  int width,
                                                  ByteString url,
                                                  double latitude,
                                                  double longitude,
                                                  String address,
                                                  boolean isPublic) {
        // The text is saved to the app preferences before the request is built or sent, so it
        // stays stored even if the send then fails.
        Prefs.putString(GlobalData.app(), "pref_last_used_name", text);
        CreateDynamicFeedReq rsp = new CreateDynamicFeedReq(uuid, type, text, height, width, url, latitude, longitude, address, isPublic);
        return ProtoRequestSender.send(rsp, "miliao.feed.createDynamicFeed", CreateDynamicFeedRsp.ADAPTER);
    }

    /**
     * Feeds are deleted by a String id, while getMyFeeds takes its feedId as a long.
     */
    public static DeleteDynamicFeedRsp deleteFeed(long userId, String feedId) {
        DeleteDynamicFeedReq rsp = new DeleteDynamicFeedReq(userId, feedId);
        return ProtoRequestSender.send(rsp, "miliao.feed.deleteDynamicFeed", DeleteDynamicFeedRsp.ADAPTER);
    }

    public static GetHomeDynamicFeedsRsp getMyFeeds(long userId, long feedId) {
        GetHomeDynamicFeedsReq rsp = new GetHomeDynamicFeedsReq(userId, feedId);
        return ProtoRequestSender.send(rsp, "miliao.feed.getHomeDynamicFeedsList", GetHomeDynamicFeedsRsp.ADAPTER);
    }

    public static GetDynamicFeedCountRsp getPostLimit(long userId) {
        GetDynamicFeedCountReq rsp = new GetDynamicFeedCountReq(userId);
        return ProtoRequestSender.send(rsp, "miliao.feed.getDynamicFeedCount", GetDynamicFeedCountRsp.ADAPTER);
    }

    public static VerifyGreetRsp verifyGreet(long userId) {
        VerifyGreetReq rsp = new VerifyGreetReq(userId);
        return ProtoRequestSender.send(rsp, "miliao.relation.verify_greet", VerifyGreetRsp.ADAPTER);
    }

    /**
     * The boolean soft is sent as an int: true becomes 1 and false becomes 2; the other arguments
     * go into the request in the same order as the parameters.
     */
    public static GreetRsp greet(long senderId, long targetId, String text, String nickName, String nikeRemark, int action, boolean soft, String fromWhere) {
        GreetReq req = new GreetReq(senderId,
                targetId,
                text,
                nickName,
                nikeRemark,
                action,
                soft ? 1 : 2,
                fromWhere);
        return ProtoRequestSender.send(req, "miliao.relation.greet", GreetRsp.ADAPTER);
    }

    /**
     * Uses the same 1/2 encoding of soft as greet, with roomId placed after targetId in the
     * request.
     */
    public static AcceptGreetRsp acceptGreet(long senderId, long targetId, long roomId, String text, String nickName, int action, boolean soft, String fromWhere) {
        AcceptGreetReq req = new AcceptGreetReq(senderId,
                targetId,
                roomId,
                text,
                nickName,
                action,
                soft ? 1 : 2,
                fromWhere);
        return ProtoRequestSender.send(req, "miliao.relation.accept_greet", AcceptGreetRsp.ADAPTER);
    }
}
