/*
 * Static, stateless helpers that send feed requests to the server and turn the replies into simple
 * results: detail lookups, favourite and like toggles, video recommendations and play-count stats.
 * Four methods go through ProtoRequestSender.send and work with the decoded reply it returns.
 * getRecommendVideoList encodes and parses its packet by hand through PacketSender.sendSync with a
 * timeout, and addPlayNumAsync sends through sendAsync and reads no reply. Failures come back as
 * false, null or an empty list, with the cause only in the log.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.location.LocationInfo;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.repository.model.FeedModel;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.proto.FeedsCreate.GetFeedDetailReq;
import com.evteria.live.proto.FeedsCreate.GetFeedDetailRsp;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.ArticleLikeRequest;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.ArticleLikeResponse;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.IncreaseFeedStatReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.AbstractFeed;
import com.xiaomi.channel.proto.MiTalkFeedsList.FavoriteFeedReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.FavoriteFeedRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetVideoFeedRecommendReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetVideoFeedRecommendRsp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CommonFeedsStore {
    private final static String TAG = "CommonFeedsStore";

    /**
     * Returned by the like endpoint; sendLikeFeedRequest treats it as success.
     */
    private static final int CODE_LIKE_REQUEST_ALREADY = 20007;
    /**
     * Detail reply code that getCommonFeedRst turns into a marker model instead of null.
     */
    private static final int CODE_FEED_DELETED = 5007;

    /**
     * Returns a loaded model, a deleted-feed marker, or null for an empty id, a null reply or any
     * other error code.
     */
    public static FeedModel getCommonFeedRst(long uid, String feedId, long ownerId) {
        if (TextUtils.isEmpty(feedId)) {
            MyLog.error(TAG, "getFeedDetail feedId is empty");
            return null;
        }
        GetFeedDetailReq req = new GetFeedDetailReq.Builder()
                .setUid(uid)
                .setFeedId(feedId)
                .setFeedOwner(ownerId)
                .build();
        FeedModel feed = null;
        GetFeedDetailRsp rsp = ProtoRequestSender.send(req, "miliao.feed.detail", GetFeedDetailRsp.ADAPTER);
        if (rsp != null) {
            feed = new FeedModel();
            if (rsp.getRet() == 0) {
                feed.loadFeed(rsp.getFeed());
            } else if (rsp.getRet().intValue() == CODE_FEED_DELETED) {
                feed.setSourceType("feed_is_deleted");
            } else {
                MyLog.error(TAG, "getFeedDetail errorCode = " + rsp.getRet());
                feed = null;
            }
        } else {
            MyLog.error(TAG, "getFeedDetail rsp == null");
        }
        return feed;
    }

    public static GetFeedDetailRsp getCommonFeedRsp(long uid, String feedId, long ownerId, LocationInfo.AddressInfo addressInfo) {
        if (TextUtils.isEmpty(feedId)) {
            MyLog.error(TAG, "getFeedDetail feedId is empty");
            return null;
        }
        // An FDLocation is always attached to the request; it is left empty when addressInfo is
        // null.
        FDLocation.Builder locationBuilder = new FDLocation.Builder();
        if (addressInfo != null) {
            locationBuilder.setLon(addressInfo.getLongitude());
            locationBuilder.setLat(addressInfo.getLatitude());
            locationBuilder.setCity(addressInfo.getCity());
            locationBuilder.setProvince(addressInfo.getProvince());
        }
        GetFeedDetailReq req = new GetFeedDetailReq.Builder()
                .setUid(uid)
                .setFeedId(feedId)
                .setFeedOwner(ownerId)
                .setLocation(locationBuilder.build())
                .build();
        // The reply is returned without checking its ret code, so callers must inspect getRet
        // themselves, unlike getCommonFeedRst.
        GetFeedDetailRsp rsp = ProtoRequestSender.send(req, "miliao.feed.detail", GetFeedDetailRsp.ADAPTER);
        if (rsp != null) {
            return rsp;
        } else {
            MyLog.error(TAG, "getFeedDetail rsp == null");
            return null;
        }
    }

    public static boolean sendFavoriteFeedRequest(String feedId, int feedCategory, boolean isFavorite) {
        if (TextUtils.isEmpty(feedId)) {
            MyLog.d(TAG, "sendFavoriteFeedRequest feedId is empty!");
            return false;
        }
        FavoriteFeedReq req = new FavoriteFeedReq.Builder()
                .setUid(UserInfoManager2.getInstance().getUid())
                .setFeedId(feedId)
                .setFeedType(feedCategory)
                .setFavoriteType(isFavorite ? 1 : 2)
                .build();
        FavoriteFeedRsp rsp = ProtoRequestSender.send(req, "miliao.feed.favorite", FavoriteFeedRsp.ADAPTER);
        if (rsp == null) {
            MyLog.d(TAG, "sendFavoriteFeedRequest response is null!");
            return false;
        }
        // Only ret 0 counts as success; every other code is logged and returns false.
        if (rsp.getRet() == 0) {
            return true;
        } else {
            MyLog.info(TAG, "sendFavoriteFeedRequest return code=" + rsp.getRet());
            return false;
        }
    }

    public static boolean sendLikeFeedRequest(String feedId, boolean like, int type, String chapterId) {
        if (TextUtils.isEmpty(feedId)) {
            MyLog.d(TAG, "sendLikeFeedRequest feedId is empty!");
            return false;
        }
        ArticleLikeRequest.Builder builder = new ArticleLikeRequest.Builder();
        // Action 0 likes and 1 unlikes; the article type is always 1, and chapterId is passed on
        // unchanged.
        ArticleLikeRequest articleLikeRequest = builder.setArticleId(feedId)
                .setArticleType(1)
                .setAction(like ? 0 : 1)
                .setType(type)
                .setChapterId(chapterId)
                .build();
        ArticleLikeResponse response = ProtoRequestSender.send(
                articleLikeRequest, "miliao.comment.article_like", ArticleLikeResponse.ADAPTER);

        if (response == null) {
            MyLog.d(TAG, "sendLikeFeedRequest response is null!");
            return false;
        }

        if (response.getErrCode() == 0) {
            return true;
        } else {
            MyLog.info(TAG, "sendLikeFeedRequest return code=" + response.getErrCode());

            // Returning true for 20007 makes a repeated like or unlike count as success; every
            // other non-zero code returns false.
            return response.getErrCode() == CODE_LIKE_REQUEST_ALREADY;
        }
    }

    /**
     * Never returns null: a null packet, a parse failure or a non-zero ret leaves the list empty.
     * feedId is not checked for emptiness here.
     */
    public static List<AbstractFeed> getRecommendVideoList(String feedId) {
        List<AbstractFeed> feedList = new ArrayList<>();
        GetVideoFeedRecommendReq req = new GetVideoFeedRecommendReq.Builder()
                .setUid(UserInfoManager2.getInstance().getUid())
                .setFeedId(feedId)
                .build();
        PacketData data = new PacketData();
        data.setCommand("miliao.feed.videorecommend");
        data.setData(req.toByteArray());
        // Waits up to 7 * 1000 = 7000 ms; a null packet returns the empty list.
        PacketData rspPd = PacketSender.getInstance().sendSync(data, 7 * 1000);
        if (rspPd == null) {
            MyLog.d(TAG, "getRecommendVideoList but rspPd is null!");
            return feedList;
        }
        try {
            // Both caught exceptions are only logged, so the caller receives the empty list.
            GetVideoFeedRecommendRsp response = GetVideoFeedRecommendRsp.parseFrom(rspPd.getData());
            if (response == null) {
                MyLog.d(TAG, "getRecommendVideoList but response is null!");
            } else if (response.getRet() == 0) {
                feedList.addAll(response.getFeedList());
            } else {
                MyLog.d(TAG, "getRecommendVideoList with error return code:" + response.getRet());
            }
        } catch (InvalidProtocolBufferException e) {
            MyLog.error(TAG, e);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return feedList;
    }

    public static void addPlayNumAsync(String feedId, String subId, int statType) {
        // Takes the uid from UserAccountManager, while the other requests use UserInfoManager2.
        IncreaseFeedStatReq req = new IncreaseFeedStatReq.Builder()
                .setUid(UserAccountManager.getInstance().getUid())
                .setStatType(statType)
                .setFeedId(feedId)
                .setSubId(subId)
                .build();
        PacketData data = new PacketData();
        data.setCommand("miliao.feed.increaseStat");
        data.setData(req.toByteArray());
        // No reply is read, so the caller never learns whether the stat was counted.
        PacketSender.getInstance().sendAsync(data);
    }

}
