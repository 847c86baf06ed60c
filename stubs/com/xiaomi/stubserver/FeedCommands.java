/*
 * Feed commands of the stand-in server (stand-in, not the real service): a posted feed is kept in
 * memory and shows up in the poster's followers' feed list (as far as the privacy it was posted
 * with and the privacy lists of both let them see it), in the recommend list and in the
 * poster's own list, newest first, and on each one's page (as far as the privacy lets the viewer see
 * it); it can be read by id and deleted by its owner, and its shares are counted. The channel
 * commands (ChannelCommands) show the same feeds in the feeds tab's channel pages.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.FeedsCreate.CreateFeedReq;
import com.evteria.live.proto.FeedsCreate.CreateFeedRsp;
import com.evteria.live.proto.FeedsCreate.DeleteFeedReq;
import com.evteria.live.proto.FeedsCreate.DeleteFeedRsp;
import com.evteria.live.proto.FeedsCreate.FeedShareNotifyReq;
import com.evteria.live.proto.FeedsCreate.FeedShareNotifyRsp;
import com.evteria.live.proto.FeedsCreate.GetFeedDetailReq;
import com.evteria.live.proto.FeedsCreate.GetFeedDetailRsp;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDUser;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedInfo;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedStat;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedStatus;
import com.xiaomi.channel.proto.MiTalkFeedsList.BaseUserInfo;
import com.xiaomi.channel.proto.MiTalkFeedsList.BroadCastInfo;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetConcernsBroadcastReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetConcernsBroadcastRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetHomePageBroadcastReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetHomePageBroadcastRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetRecommendBroadCastListReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetRecommendBroadCastListRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.PageParam;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okio.ByteString;

class FeedCommands {

    /** Answer code when the poster is not known. */
    static final int RET_NO_USER = 1;
    /** Answer code of a feed that does not exist (any more); the client reads it as deleted. */
    static final int RET_FEED_DELETED = 5007;
    /** Answer code when someone else's feed is to be deleted. */
    static final int RET_NOT_OWNER = 2;
    /** Feeds per page. */
    static final int PAGE_SIZE = 20;
    /** Privacy of a feed only its owner sees, one only the listed accounts see, one all but them. */
    static final int PRIVACY_SELF = 3;
    static final int PRIVACY_SHARE_LIST = 4;
    static final int PRIVACY_NOT_SHARE_LIST = 5;

    /** One posted feed. */
    static class Feed {
        final String feedId;
        final long ownerId;
        final long createTime;
        final CreateFeedReq req;
        /** How often it was shared out (notifyShare). */
        final AtomicLong shares = new AtomicLong();

        Feed(String feedId, long ownerId, long createTime, CreateFeedReq req) {
            this.feedId = feedId;
            this.ownerId = ownerId;
            this.createTime = createTime;
            this.req = req;
        }
    }

    /** All feeds, oldest first. */
    private final List<Feed> mFeeds = new ArrayList<>();
    private final AtomicLong mNextId = new AtomicLong(1);
    private final Store mStore;
    /** Comments, read for each feed's comment count. */
    private CommentCommands mComments;
    /** Favourites, read for each feed's favourite mark and count. */
    private FavoriteCommands mFavorites;

    private FeedCommands(Store store) {
        mStore = store;
    }

    static void register(final StubServer server) {
        final FeedCommands feeds = new FeedCommands(server.store());
        feeds.mComments = CommentCommands.register(server);
        feeds.mFavorites = FavoriteCommands.register(server, feeds);
        TopicCommands.register(server, feeds);
        ZoneCommands.register(server, feeds);
        registerDetail(server, feeds);
        ChannelCommands.register(server, feeds);

        server.register("miliao.feed.create", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                CreateFeedReq req = CreateFeedReq.ADAPTER.decode(body);
                long owner = UserCommands.target(req.uid, session);
                if (feeds.mStore.byUuid(owner) == null) {
                    return new StubServer.Reply(RET_NO_USER, new CreateFeedRsp.Builder().setRet(RET_NO_USER).build().encode());
                }
                Feed feed = feeds.add(owner, req);
                return new StubServer.Reply(0, new CreateFeedRsp.Builder().setRet(0).setFeedId(feed.feedId)
                        .setCreateTime(feed.createTime).setClientId(req.client_id).build().encode());
            }
        });

        StubServer.Handler concerns = new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetConcernsBroadcastReq req = GetConcernsBroadcastReq.ADAPTER.decode(body);
                long viewer = UserCommands.target(req.uid, session);
                List<Feed> visible = feeds.followedBy(viewer);
                int start = req.start != null ? (int) Math.max(0, req.start) : 0;
                int end = Math.min(visible.size(), start + PAGE_SIZE);
                List<CommonFeed> page = new ArrayList<>();
                for (int i = start; i < end; i++) {
                    page.add(feeds.toCommonFeed(visible.get(i), viewer));
                }
                return new StubServer.Reply(0, new GetConcernsBroadcastRsp.Builder().setRet(0)
                        .setNextStart((long) (end < visible.size() ? end : 0))
                        .setLastUpdateTime(System.currentTimeMillis())
                        .addAllFeed(page).build().encode());
            }
        };
        server.register("miliao.feed.friendFeedList", concerns);
        server.register("miliao.feed.broadcastList", concerns);

        // One person's list on their page (a contact's or one's own, or a stranger's): the feeds of
        // the data type (1: posts, 0: broadcasts) that the viewer may see, newest first.
        StubServer.Handler homepage = (session, body) -> {
            GetHomePageBroadcastReq req = GetHomePageBroadcastReq.ADAPTER.decode(body);
            long viewer = session.getUuid(); // the signed-in account, whatever visitor the request names
            boolean posts = req.data_type != null && req.data_type == 1;
            List<CommonFeed> page = new ArrayList<>();
            List<Feed> visible = feeds.pageOf(req.uid != null ? req.uid : viewer, viewer);
            visible.removeIf(f -> posts != (f.req.feed_type != null && (f.req.feed_type == 1 || f.req.feed_type == 6)));
            int start = req.start != null ? (int) Math.max(0, req.start) : 0;
            int end = Math.min(visible.size(), start + PAGE_SIZE);
            for (int i = start; i < end; i++) {
                page.add(feeds.toCommonFeed(visible.get(i), viewer));
            }
            return new StubServer.Reply(0, new GetHomePageBroadcastRsp.Builder().setRet(0)
                    .setNextStart((long) (end < visible.size() ? end : 0)).addAllFeed(page).build().encode());
        };
        server.register("miliao.feed.homepageBroadcastList", homepage);
        server.register("miliao.feed.strangerHomepageBroadcastList", homepage);

        server.register("miliao.feed.recommendfeedlist", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetRecommendBroadCastListReq req = GetRecommendBroadCastListReq.ADAPTER.decode(body);
                long viewer = UserCommands.target(req.uuid, session);
                int start = 0;
                if (req.param != null && req.param.size() > 0) {
                    PageParam param = PageParam.ADAPTER.decode(req.param);
                    if (param.start != null) {
                        start = Math.max(0, param.start);
                    }
                }
                List<Feed> visible = feeds.publicFor(viewer);
                int end = Math.min(visible.size(), start + PAGE_SIZE);
                List<BroadCastInfo> page = new ArrayList<>();
                for (int i = start; i < end; i++) {
                    Feed feed = visible.get(i);
                    page.add(new BroadCastInfo.Builder()
                            .setFeed(feeds.toCommonFeed(feed, viewer))
                            .setUserInfo(feeds.baseUserInfo(feed.ownerId))
                            .setIsConcern(feeds.follows(viewer, feed.ownerId))
                            .build());
                }
                PageParam next = new PageParam.Builder().setStart(end).setLimit(PAGE_SIZE)
                        .setTotal(visible.size()).build();
                return new StubServer.Reply(0, new GetRecommendBroadCastListRsp.Builder().setRetCode(0)
                        .setParam(ByteString.of(next.encode())).addAllBroadCast(page).build().encode());
            }
        });
    }

    static void registerDetail(final StubServer server, final FeedCommands feeds) {
        server.register("miliao.feed.detail", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetFeedDetailReq req = GetFeedDetailReq.ADAPTER.decode(body);
                long viewer = UserCommands.target(req.uid, session);
                Feed feed = feeds.find(req.feed_id);
                if (feed == null) {
                    return new StubServer.Reply(RET_FEED_DELETED, new GetFeedDetailRsp.Builder().setRet(RET_FEED_DELETED).build().encode());
                }
                return new StubServer.Reply(0, new GetFeedDetailRsp.Builder().setRet(0)
                        .setFeed(feeds.toCommonFeed(feed, viewer)).build().encode());
            }
        });
        // A post shared out (to one's feed, a chat, elsewhere), named by its id or its link: the share
        // is counted on the post, and the answer gives the new count.
        server.register("miliao.feed.notifyShare", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                FeedShareNotifyReq req = FeedShareNotifyReq.ADAPTER.decode(body);
                if (feeds.mStore.byUuid(UserCommands.target(req.uuid, session)) == null) {
                    return new StubServer.Reply(RET_NO_USER, new FeedShareNotifyRsp.Builder().setRetCode(RET_NO_USER).build().encode());
                }
                Feed feed = req.feedId != null ? feeds.find(sharedFeedId(req.feedId)) : null;
                if (feed == null) {
                    return new StubServer.Reply(RET_FEED_DELETED, new FeedShareNotifyRsp.Builder().setRetCode(RET_FEED_DELETED).build().encode());
                }
                return new StubServer.Reply(0, new FeedShareNotifyRsp.Builder().setRetCode(0)
                        .setShareCnt(feed.shares.incrementAndGet()).build().encode());
            }
        });
        server.register("miliao.feed.delete", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                DeleteFeedReq req = DeleteFeedReq.ADAPTER.decode(body);
                long requester = UserCommands.target(req.uuid, session);
                int code = feeds.remove(req.feed_id, requester);
                return new StubServer.Reply(code, new DeleteFeedRsp.Builder().setRetCode(code).build().encode());
            }
        });
    }

    /**
     * The post a share names: its id, or an app link to it that carries the id as feedid (the share
     * row's chat button names the post by its link).
     */
    static String sharedFeedId(String named) throws java.io.UnsupportedEncodingException {
        int query = named.indexOf('?');
        String linked = query >= 0 ? StubServer.query(named.substring(query + 1)).get("feedid") : null;
        return linked != null ? linked : named;
    }

    synchronized Feed find(String feedId) {
        for (Feed feed : mFeeds) {
            if (feed.feedId.equals(feedId)) {
                return feed;
            }
        }
        return null;
    }

    /** 0 when the requester's feed was removed. */
    synchronized int remove(String feedId, long requester) {
        Feed feed = find(feedId);
        if (feed == null) {
            return RET_FEED_DELETED;
        }
        if (feed.ownerId != requester) {
            return RET_NOT_OWNER;
        }
        mFeeds.remove(feed);
        return 0;
    }

    synchronized Feed add(long owner, CreateFeedReq req) {
        long now = System.currentTimeMillis();
        Feed feed = new Feed(owner + "_" + mNextId.getAndIncrement(), owner, now, req);
        mFeeds.add(feed);
        return feed;
    }

    /**
     * The viewer's own feeds and those of the accounts the viewer follows that their privacy lets
     * the viewer see and neither one's privacy lists (FeedPrivacyCommands) keep from it, newest first.
     */
    synchronized List<Feed> followedBy(long viewer) {
        List<Feed> result = new ArrayList<>();
        for (int i = mFeeds.size() - 1; i >= 0; i--) {
            Feed feed = mFeeds.get(i);
            if (feed.ownerId == viewer || (follows(viewer, feed.ownerId) && seenBy(feed, viewer))) {
                result.add(feed);
            }
        }
        return result;
    }

    /** The owner's feeds that the viewer may see (all when they are the owner's own), newest first. */
    synchronized List<Feed> pageOf(long owner, long viewer) {
        List<Feed> result = new ArrayList<>();
        for (int i = mFeeds.size() - 1; i >= 0; i--) {
            Feed feed = mFeeds.get(i);
            if (feed.ownerId == owner && (owner == viewer || seenBy(feed, viewer))) {
                result.add(feed);
            }
        }
        return result;
    }

    /** Whether the feed's privacy and both one's privacy lists (FeedPrivacyCommands) let another account see it. */
    private boolean seenBy(Feed feed, long viewer) {
        return sharedWith(feed, viewer) && !FeedPrivacyCommands.hides(mStore, feed.ownerId, viewer);
    }

    /** Feeds without a privacy restriction, plus the viewer's own, newest first. */
    synchronized List<Feed> publicFor(long viewer) {
        List<Feed> result = new ArrayList<>();
        for (int i = mFeeds.size() - 1; i >= 0; i--) {
            Feed feed = mFeeds.get(i);
            Integer privacy = feed.req.privacy;
            if (feed.ownerId == viewer || privacy == null || privacy == 0) {
                result.add(feed);
            }
        }
        return result;
    }

    /**
     * Whether the privacy the feed was posted with lets another account see it: 3 is the owner
     * only, 4 only the listed accounts, 5 all but the listed ones, anything else everyone.
     */
    static boolean sharedWith(Feed feed, long viewer) {
        int privacy = feed.req.privacy != null ? feed.req.privacy : 0;
        switch (privacy) {
            case PRIVACY_SELF:
                return false;
            case PRIVACY_SHARE_LIST:
                return feed.req.priacyUuids.contains(viewer);
            case PRIVACY_NOT_SHARE_LIST:
                return !feed.req.priacyUuids.contains(viewer);
            default:
                return true;
        }
    }

    boolean follows(long viewer, long target) {
        Store.Account a = mStore.byUuid(viewer);
        return a != null && RelationCommands.followsSync(a, target);
    }

    CommonFeed toCommonFeed(Feed feed, long viewer) {
        CreateFeedReq req = feed.req;
        Store.Account owner = mStore.byUuid(feed.ownerId);
        FDUser.Builder user = new FDUser.Builder().setUid(feed.ownerId).setIsFocus(follows(viewer, feed.ownerId));
        if (owner != null) {
            user.setNickname(owner.nickname).setAvatar(owner.avatar).setSign(owner.sign);
        }
        FeedInfo.Builder info = new FeedInfo.Builder()
                .setFeedId(feed.feedId)
                .setFeedType(req.feed_type)
                .setFeedBody(req.feed_body)
                .setFeedOwner(user.build())
                .setFeedTitle(req.feed_title)
                .setCreateTime(feed.createTime)
                .setUpdateTime(feed.createTime)
                .setOriginal(req.original)
                .setPrivacy(req.privacy)
                .setClientId(req.client_id)
                .setStatus(new FeedStatus.Builder().setViewStatus(0).setAuditStatus(0).build())
                .addAllCategory(req.category)
                .addAllLabel(req.label);
        if (req.location != null) {
            info.setLoc(req.location);
        }
        FeedStat stat = new FeedStat.Builder().setCommentCount(commentCount(feed.feedId))
                .setLikeCnt(likeCount(feed.feedId)).setLike(likedBy(feed.feedId, viewer))
                .setFavorite(mFavorites != null && mFavorites.holds(viewer, feed.feedId))
                .setFavoriteCount(mFavorites != null ? mFavorites.count(feed.feedId) : 0L)
                .setViewCount(0L).setShareCount(feed.shares.get()).build();
        return new CommonFeed.Builder().setFInfo(info.build()).setFStat(stat).build();
    }

    Store.Account account(long uuid) {
        return mStore.byUuid(uuid);
    }

    long commentCount(String feedId) {
        return mComments != null ? mComments.count(feedId) : 0;
    }

    long likeCount(String feedId) {
        return mComments != null ? mComments.likers(feedId).size() : 0;
    }

    boolean likedBy(String feedId, long viewer) {
        return mComments != null && mComments.likes(feedId, viewer);
    }

    BaseUserInfo baseUserInfo(long uuid) {
        BaseUserInfo.Builder b = new BaseUserInfo.Builder().setUserId(uuid);
        Store.Account a = mStore.byUuid(uuid);
        if (a != null) {
            b.setNickName(a.nickname).setAvatar(a.avatar).setSex(a.gender).setIntro(a.sign);
        }
        return b.build();
    }
}
