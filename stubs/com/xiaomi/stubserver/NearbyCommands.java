/*
 * Nearby commands of the stand-in server (stand-in, not the real service): nearby moments (feeds
 * posted with the poster's place, listed to others by their distance from the asker, for a
 * limited time), greeting a moment's poster (sent to the poster as a nearby-greeting notice, type
 * 13, that carries the moment, a friend request that the poster may accept), and the groups that lie near
 * a place (groups whose profile has a place).
 * Answers come only from what was posted or stored while the server runs.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.Notification.ChatExt;
import com.evteria.live.proto.Notification.FollowNotification;
import com.xiaomi.channel.proto.MiliaoGroup.GetNearbyGroupsReq;
import com.xiaomi.channel.proto.MiliaoGroup.GetNearbyGroupsResp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.channel.proto.MiliaoGroup.NearByGroupInfo;
import com.xiaomi.channel.proto.NearbyFeeds.AcceptGreetReq;
import com.xiaomi.channel.proto.NearbyFeeds.AcceptGreetRsp;
import com.xiaomi.channel.proto.NearbyFeeds.BaseDynamicFeed;
import com.xiaomi.channel.proto.NearbyFeeds.CreateDynamicFeedReq;
import com.xiaomi.channel.proto.NearbyFeeds.CreateDynamicFeedRsp;
import com.xiaomi.channel.proto.NearbyFeeds.DeleteDynamicFeedReq;
import com.xiaomi.channel.proto.NearbyFeeds.DeleteDynamicFeedRsp;
import com.xiaomi.channel.proto.NearbyFeeds.DynamicFeed;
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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

class NearbyCommands {

    /** This stand-in's code for a bad request (not signed in, another account, no place). */
    static final int RET_INVALID = 1;
    /** The client's codes: no posts left today; the greeted moment is gone. */
    static final int RET_OUT_OF_LIMIT = 5021;
    static final int RET_FEED_INVALID = 7522;
    /** The notify type of a nearby greeting (MiliaoNotificationType.TYPE_NEARBY_GREET). */
    static final int NOTICE_NEARBY_GREET = 13;
    /** How long a moment is listed (hours), and how many posts and greetings a day an account has. */
    static final int LIFE_HOURS = 72;
    static final int POSTS_PER_DAY = 3;
    static final int GREETS_PER_DAY = 10;
    /** The client's distance choices: within 10 km, within 50 km, beyond 50 km. */
    static final int DISTANCE_10 = 1;
    static final int DISTANCE_50 = 2;
    static final int DISTANCE_50_PLUS = 3;
    /** Moments per page, and how far (m) a group may lie to count as near. */
    static final int PAGE = 20;
    static final double GROUP_RANGE_M = 10000;
    private static final long DAY_MS = 24L * 3600 * 1000;

    /** One posted moment. */
    private static final class Feed {
        String id;
        long uuid;
        int age;
        String nickname;
        int sex;
        int type;
        ByteString body;
        double lat;
        double lon;
        long createTs;
    }

    static void register(final StubServer server) {
        final Store store = server.store();
        final List<Feed> feeds = new ArrayList<>();
        final Map<Long, List<Long>> greets = new ConcurrentHashMap<>();
        final AtomicLong nextId = new AtomicLong(1);

        server.register("miliao.feed.createDynamicFeed", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                CreateDynamicFeedReq req = CreateDynamicFeedReq.ADAPTER.decode(body);
                Store.Account me = store.byUuid(session.getUuid());
                if (me == null || (req.uuid != null && req.uuid != me.uuid) || req.latitude == null || req.longitude == null) {
                    return new StubServer.Reply(RET_INVALID, new CreateDynamicFeedRsp.Builder().setRet(RET_INVALID).build().encode());
                }
                long now = System.currentTimeMillis();
                synchronized (feeds) {
                    // a post sent again (same id) is the one already kept
                    for (Feed f : feeds) {
                        if (f.uuid == me.uuid && req.feed_id != null && req.feed_id.equals(f.id)) {
                            return new StubServer.Reply(0, new CreateDynamicFeedRsp.Builder().setRet(0)
                                    .setFeedId(f.id).setCreateTime(f.createTs).build().encode());
                        }
                    }
                    if (postsToday(feeds, me.uuid, now) >= POSTS_PER_DAY) {
                        return new StubServer.Reply(RET_OUT_OF_LIMIT, new CreateDynamicFeedRsp.Builder().setRet(RET_OUT_OF_LIMIT).build().encode());
                    }
                    Feed f = new Feed();
                    f.id = me.uuid + "_" + nextId.getAndIncrement();
                    f.uuid = me.uuid;
                    f.age = req.age != null ? req.age : 0;
                    f.nickname = req.nickname != null && !req.nickname.isEmpty() ? req.nickname : me.nickname;
                    f.sex = req.sex != null ? req.sex : me.gender;
                    f.type = req.feed_type != null ? req.feed_type : 0;
                    f.body = req.feed_body != null ? req.feed_body : ByteString.EMPTY;
                    f.lat = req.latitude;
                    f.lon = req.longitude;
                    f.createTs = now;
                    feeds.add(f);
                    synchronized (me) {
                        me.settings.put("isSendFeeds", true);
                    }
                    return new StubServer.Reply(0, new CreateDynamicFeedRsp.Builder().setRet(0)
                            .setFeedId(f.id).setCreateTime(now).build().encode());
                }
            }
        });

        server.register("miliao.feed.getDynamicFeedCount", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetDynamicFeedCountReq req = GetDynamicFeedCountReq.ADAPTER.decode(body);
                long me = session.getUuid();
                if (me <= 0 || (req.uuid != null && req.uuid != me)) {
                    return new StubServer.Reply(RET_INVALID, new GetDynamicFeedCountRsp.Builder().setRet(RET_INVALID).build().encode());
                }
                int left;
                synchronized (feeds) {
                    left = Math.max(0, POSTS_PER_DAY - postsToday(feeds, me, System.currentTimeMillis()));
                }
                return new StubServer.Reply(0, new GetDynamicFeedCountRsp.Builder().setRet(0).setCount(left).build().encode());
            }
        });

        server.register("miliao.feed.deleteDynamicFeed", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                DeleteDynamicFeedReq req = DeleteDynamicFeedReq.ADAPTER.decode(body);
                long me = session.getUuid();
                boolean removed;
                synchronized (feeds) {
                    removed = me > 0 && (req.uuid == null || req.uuid == me)
                            && feeds.removeIf(f -> f.uuid == me && f.id.equals(req.feed_id));
                }
                int code = removed ? 0 : RET_FEED_INVALID;
                return new StubServer.Reply(code, new DeleteDynamicFeedRsp.Builder().setRet(code).build().encode());
            }
        });

        // Live moments of the kind asked for (0 all, 1 men's, 2 women's) in the asked distance
        // band from the asker's place, newest first, a page from start on.
        server.register("miliao.feed.getDynamicFeedsList", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetDynamicFeedsReq req = GetDynamicFeedsReq.ADAPTER.decode(body);
                long me = session.getUuid();
                if (me <= 0 || req.latitude == null || req.longitude == null) {
                    return new StubServer.Reply(RET_INVALID, new GetDynamicFeedsRsp.Builder().setRetCode(RET_INVALID).build().encode());
                }
                long now = System.currentTimeMillis();
                int kind = req.data_type != null ? req.data_type : 0;
                int band = req.distance_type != null ? req.distance_type : DISTANCE_50;
                List<DynamicFeed> found = new ArrayList<>();
                synchronized (feeds) {
                    for (int i = feeds.size() - 1; i >= 0; i--) {
                        Feed f = feeds.get(i);
                        double d = ShakeCommands.distance(req.latitude, req.longitude, f.lat, f.lon);
                        boolean inBand = band == DISTANCE_10 ? d < 10000 : band == DISTANCE_50_PLUS ? d >= 50000 : d < 50000;
                        if (now - f.createTs >= LIFE_HOURS * 3600L * 1000 || !inBand
                                || (kind == 1 && f.sex != 1) || (kind == 2 && f.sex != 2)) {
                            continue;
                        }
                        found.add(new DynamicFeed.Builder().setBaseFeed(base(f)).setDistance((int) Math.round(d)).build());
                    }
                }
                int start = req.start != null ? (int) Math.min(req.start, found.size()) : 0;
                int end = Math.min(found.size(), start + PAGE);
                return new StubServer.Reply(0, new GetDynamicFeedsRsp.Builder().setRetCode(0)
                        .addAllFeed(new ArrayList<>(found.subList(start, end)))
                        .setNextStart(end < found.size() ? (long) end : 0L).setLifeTime(LIFE_HOURS)
                        .setServerTime(now).build().encode());
            }
        });

        // The asker's own moments, expired ones too (the client marks them), newest first, a page from start on.
        server.register("miliao.feed.getHomeDynamicFeedsList", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetHomeDynamicFeedsReq req = GetHomeDynamicFeedsReq.ADAPTER.decode(body);
                long me = session.getUuid();
                if (me <= 0 || (req.uuid != null && req.uuid != me)) {
                    return new StubServer.Reply(RET_INVALID, new GetHomeDynamicFeedsRsp.Builder().setRetCode(RET_INVALID).build().encode());
                }
                List<BaseDynamicFeed> mine = new ArrayList<>();
                synchronized (feeds) {
                    for (int i = feeds.size() - 1; i >= 0; i--) {
                        if (feeds.get(i).uuid == me) {
                            mine.add(base(feeds.get(i)));
                        }
                    }
                }
                int start = req.start != null ? (int) Math.min(req.start, mine.size()) : 0;
                int end = Math.min(mine.size(), start + PAGE);
                return new StubServer.Reply(0, new GetHomeDynamicFeedsRsp.Builder().setRetCode(0)
                        .addAllFeed(new ArrayList<>(mine.subList(start, end)))
                        .setNextStart(end < mine.size() ? (long) end : 0L).setLifeTime(LIFE_HOURS)
                        .setServerTime(System.currentTimeMillis()).build().encode());
            }
        });

        server.register("miliao.relation.verify_greet", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                VerifyGreetReq req = VerifyGreetReq.ADAPTER.decode(body);
                long me = session.getUuid();
                if (me <= 0 || (req.userId != null && req.userId != me)) {
                    return new StubServer.Reply(RET_INVALID, new VerifyGreetRsp.Builder().setCode(RET_INVALID).build().encode());
                }
                return new StubServer.Reply(0, new VerifyGreetRsp.Builder().setCode(0)
                        .setCanGreet(greetsToday(greets, me, System.currentTimeMillis()) < GREETS_PER_DAY).build().encode());
            }
        });

        // A greeting to a live moment's poster: a nearby-greeting notice to the poster that carries
        // the moment and the greeting, and a friend request that waits as long as one.
        server.register("miliao.relation.greet", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GreetReq req = GreetReq.ADAPTER.decode(body);
                Store.Account me = store.byUuid(session.getUuid());
                Store.Account t = req.targetId != null ? store.byUuid(req.targetId) : null;
                long now = System.currentTimeMillis();
                int code = 0;
                if (me == null || t == null || t == me || (req.userId != null && req.userId != me.uuid)
                        || greetsToday(greets, me.uuid, now) >= GREETS_PER_DAY) {
                    code = RET_INVALID;
                } else if (t.blocked.containsKey(me.uuid)) {
                    code = FriendCommands.RET_BLOCKED_BY_TARGET;
                } else if (RelationCommands.followsSync(me, t.uuid) && RelationCommands.followsSync(t, me.uuid)) {
                    code = FriendCommands.RET_ALREADY_FRIENDS;
                } else {
                    boolean live = false;
                    synchronized (feeds) {
                        for (Feed f : feeds) {
                            live |= f.uuid == t.uuid && f.id.equals(req.feedId) && now - f.createTs < LIFE_HOURS * 3600L * 1000;
                        }
                    }
                    code = live ? 0 : RET_FEED_INVALID;
                }
                if (code != 0) {
                    return new StubServer.Reply(code, new GreetRsp.Builder().setCode(code).build().encode());
                }
                List<Long> sent = greets.computeIfAbsent(me.uuid, k -> new ArrayList<>());
                synchronized (sent) {
                    sent.add(now);
                }
                long expire = now + FriendCommands.EXPIRE_MS;
                synchronized (t) {
                    t.friendRequests.put(me.uuid, expire);
                }
                ChatExt ext = new ChatExt.Builder().setType(FriendCommands.SUBTYPE_REQUEST).setExpireTime(expire)
                        .setMessage(req.remark).setFeedId(req.feedId).setFeedContent(req.feedContent)
                        .setNickName(req.nickName).setAge(req.age).setGender(req.gender).build();
                FollowNotification notice = new FollowNotification.Builder().setTargeterId(t.uuid)
                        .setFollowerId(me.uuid).setFollowerNick(me.nickname).setFollowerGender(me.gender)
                        .setFollowerMsg(req.remark != null ? req.remark : "").setTimestamp(now)
                        .setFollowEach(false).setExt(ByteString.of(ext.encode())).build();
                NoticeCommands.push(server, t.uuid, NOTICE_NEARBY_GREET, String.valueOf(me.uuid),
                        ByteString.of(notice.encode()));
                return new StubServer.Reply(0, new GreetRsp.Builder().setCode(0).setExpireTime(expire).build().encode());
            }
        });

        // Accepting a greeting (the greeted account, about the greeter in targetId): the two follow
        // each other, as with an accepted friend request; being friends already is the client's 7519.
        server.register("miliao.relation.accept_greet", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                AcceptGreetReq req = AcceptGreetReq.ADAPTER.decode(body);
                Store.Account me = store.byUuid(session.getUuid());
                Store.Account greeter = req.targetId != null ? store.byUuid(req.targetId) : null;
                int code;
                if (me == null || greeter == null || greeter == me || (req.userId != null && req.userId != me.uuid)) {
                    code = RET_INVALID;
                } else if (RelationCommands.followsSync(me, greeter.uuid) && RelationCommands.followsSync(greeter, me.uuid)) {
                    code = FriendCommands.RET_ALREADY_FRIENDS;
                } else {
                    code = FriendCommands.accept(me, greeter);
                }
                return new StubServer.Reply(code, new AcceptGreetRsp.Builder().setCode(code).build().encode());
            }
        });

        // Groups with a place in their profile within range of the asked place, nearest first,
        // whose name holds the keyword when one is given; distance in km.
        server.register("miliao.groupmanage.getNearByGroup", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetNearbyGroupsReq req = GetNearbyGroupsReq.ADAPTER.decode(body);
                if (session.getUuid() <= 0 || req.latitude == null || req.longitude == null) {
                    return new StubServer.Reply(RET_INVALID, new GetNearbyGroupsResp.Builder().setRetCode(RET_INVALID).build().encode());
                }
                List<NearByGroupInfo> found = new ArrayList<>();
                for (GroupStore.GroupInfo info : store.group.all()) {
                    ChatStore.Group g = store.chat.group(info.id);
                    if (g == null) {
                        continue;
                    }
                    synchronized (g) {
                        synchronized (info) {
                            GroupBaseInfo p = info.profile;
                            if (info.dismissed || p.latitude == null || p.longitude == null
                                    || (p.latitude == 0 && p.longitude == 0)) {
                                continue;
                            }
                            double d = ShakeCommands.distance(req.latitude, req.longitude, p.latitude, p.longitude);
                            if (d >= GROUP_RANGE_M || (req.keyword != null && !g.name.contains(req.keyword))) {
                                continue;
                            }
                            found.add(new NearByGroupInfo.Builder().setBaseGroupInfo(GroupCommands.baseInfo(g, info))
                                    .setDistance(d / 1000).build());
                        }
                    }
                }
                found.sort(Comparator.comparingDouble(n -> n.distance));
                int start = req.start != null ? Math.min(req.start, found.size()) : 0;
                int end = req.count != null && req.count > 0 ? Math.min(found.size(), start + req.count) : found.size();
                return new StubServer.Reply(0, new GetNearbyGroupsResp.Builder().setRetCode(0)
                        .addAllGroupInfos(new ArrayList<>(found.subList(start, end))).build().encode());
            }
        });
    }

    private static BaseDynamicFeed base(Feed f) {
        return new BaseDynamicFeed.Builder().setUuid(f.uuid).setFeedId(f.id).setAge(f.age).setNickname(f.nickname)
                .setSex(f.sex).setFeedType(f.type).setFeedBody(f.body).setLatitude(f.lat).setLongitude(f.lon)
                .setCreateTs(f.createTs).build();
    }

    /** The account's posts within the last day (hold feeds' lock). */
    private static int postsToday(List<Feed> feeds, long uuid, long now) {
        int n = 0;
        for (Feed f : feeds) {
            n += f.uuid == uuid && now - f.createTs < DAY_MS ? 1 : 0;
        }
        return n;
    }

    private static int greetsToday(Map<Long, List<Long>> greets, long uuid, long now) {
        List<Long> times = greets.get(uuid);
        if (times == null) {
            return 0;
        }
        synchronized (times) {
            times.removeIf(t -> now - t >= DAY_MS);
            return times.size();
        }
    }
}
