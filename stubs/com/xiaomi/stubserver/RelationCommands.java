/*
 * Relation commands of the stand-in server (stand-in, not the real service): following and
 * unfollowing, the following list the contacts are synced from, blocking and the block list,
 * remark names and star friends, all kept per account in the Store.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.Relation.BlockRequest;
import com.evteria.live.proto.Relation.BlockResponse;
import com.evteria.live.proto.Relation.BlockerListRequest;
import com.evteria.live.proto.Relation.BlockerListResponse;
import com.evteria.live.proto.Relation.FollowRequest;
import com.evteria.live.proto.Relation.FollowResponse;
import com.evteria.live.proto.Relation.FollowingListRequest;
import com.evteria.live.proto.Relation.FollowingListResponse;
import com.evteria.live.proto.Relation.QueryRemarkNameReq;
import com.evteria.live.proto.Relation.QueryRemarkNameRsp;
import com.evteria.live.proto.Relation.Remark;
import com.evteria.live.proto.Relation.UnBlockRequest;
import com.evteria.live.proto.Relation.UnBlockResponse;
import com.evteria.live.proto.Relation.UnFollowRequest;
import com.evteria.live.proto.Relation.UnFollowResponse;
import com.evteria.live.proto.Relation.UpdateRemarkNameReq;
import com.evteria.live.proto.Relation.UpdateRemarkNameRsp;
import com.evteria.live.proto.Relation.UserInfo;
import com.mi.live.addfriend.DeleteFriendReq;
import com.mi.live.addfriend.DeleteFriendRsp;
import com.mi.live.addfriend.QueryStarFriendReq;
import com.mi.live.addfriend.QueryStarFriendRsp;
import com.mi.live.addfriend.StarFriend;
import com.mi.live.addfriend.StarFriendReq;
import com.mi.live.addfriend.StarFriendRsp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class RelationCommands {

    /** Answer code when no such user is known. */
    static final int RET_NO_USER = 1;
    /** Answer code (the client's): the target blocked the follower. */
    static final int RET_BLOCKED_BY_TARGET = 7506;
    /** Star friend request type that marks; any other clears. */
    static final int STAR_SET = 1;

    /** What the store knows of a related user, with this account's view of the relation. */
    static UserInfo userInfo(Store store, Store.Account owner, long targetId, long updateTime) {
        UserInfo.Builder b = new UserInfo.Builder().setUserId(targetId).setUpdateTime(updateTime);
        Store.Account t = store.byUuid(targetId);
        if (t != null) {
            b.setNickname(t.nickname).setAvatar(t.avatar).setSignature(t.sign).setGender(t.gender);
        }
        boolean following = followsSync(owner, targetId);
        b.setIsFollowing(following);
        b.setIsBothway(following && t != null && followsSync(t, owner.uuid));
        return b.build();
    }

    static boolean followsSync(Store.Account a, long targetId) {
        synchronized (a) {
            return a.following.containsKey(targetId);
        }
    }

    static void register(final StubServer server) {
        final Store store = server.store();

        server.register("miliao.relation.follow", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                FollowRequest req = FollowRequest.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.userId, session));
                Store.Account t = req.targetId != null ? store.byUuid(req.targetId) : null;
                if (a == null || t == null) {
                    return new StubServer.Reply(RET_NO_USER, new FollowResponse.Builder().setCode(RET_NO_USER).build().encode());
                }
                if (t.blocked.containsKey(a.uuid)) {
                    return new StubServer.Reply(RET_BLOCKED_BY_TARGET, new FollowResponse.Builder()
                            .setCode(RET_BLOCKED_BY_TARGET).build().encode());
                }
                synchronized (a) {
                    if (!a.following.containsKey(t.uuid)) {
                        a.following.put(t.uuid, System.currentTimeMillis());
                    }
                }
                return new StubServer.Reply(0, new FollowResponse.Builder().setCode(0)
                        .setIsBothway(followsSync(t, a.uuid)).build().encode());
            }
        });

        server.register("miliao.relation.unfollow", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                UnFollowRequest req = UnFollowRequest.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.userId, session));
                if (a == null || req.targetId == null) {
                    return new StubServer.Reply(RET_NO_USER, new UnFollowResponse.Builder().setCode(RET_NO_USER).build().encode());
                }
                synchronized (a) {
                    a.following.remove(req.targetId);
                }
                return new StubServer.Reply(0, new UnFollowResponse.Builder().setCode(0).build().encode());
            }
        });

        server.register("miliao.relation.deletefriend", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                // Deleting a friend from their settings screen: the caller stops following them
                // (the client shows it as an unfollow); the other side's follow stays.
                DeleteFriendReq req = DeleteFriendReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.userId, session));
                if (a == null || req.targetId == null || store.byUuid(req.targetId) == null) {
                    return new StubServer.Reply(RET_NO_USER, new DeleteFriendRsp.Builder().setCode(RET_NO_USER).build().encode());
                }
                synchronized (a) {
                    a.following.remove(req.targetId);
                }
                return new StubServer.Reply(0, new DeleteFriendRsp.Builder().setCode(0).build().encode());
            }
        });

        server.register("miliao.relation.followinglist", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                FollowingListRequest req = FollowingListRequest.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.userId, session));
                if (a == null) {
                    return new StubServer.Reply(RET_NO_USER, new FollowingListResponse.Builder().setCode(RET_NO_USER).build().encode());
                }
                long since = req.syncTime != null ? req.syncTime : 0;
                List<Map.Entry<Long, Long>> entries = new ArrayList<>();
                synchronized (a) {
                    for (Map.Entry<Long, Long> e : a.following.entrySet()) {
                        if (e.getValue() > since) {
                            entries.add(new java.util.AbstractMap.SimpleEntry<>(e.getKey(), e.getValue()));
                        }
                    }
                }
                List<UserInfo> users = new ArrayList<>();
                for (Map.Entry<Long, Long> e : page(entries, req.offset, req.limit)) {
                    users.add(userInfo(store, a, e.getKey(), e.getValue()));
                }
                return new StubServer.Reply(0, new FollowingListResponse.Builder().setCode(0).addAllUsers(users)
                        .setTotal(entries.size()).setSyncTime(System.currentTimeMillis()).build().encode());
            }
        });

        server.register("miliao.relation.block", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                BlockRequest req = BlockRequest.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.userId, session));
                if (a == null || req.targetId == null) {
                    return new StubServer.Reply(RET_NO_USER, new BlockResponse.Builder().setCode(RET_NO_USER).build().encode());
                }
                synchronized (a) {
                    if (!a.blocked.containsKey(req.targetId)) {
                        a.blocked.put(req.targetId, System.currentTimeMillis());
                    }
                }
                return new StubServer.Reply(0, new BlockResponse.Builder().setCode(0).build().encode());
            }
        });

        server.register("miliao.relation.unblock", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                UnBlockRequest req = UnBlockRequest.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.userId, session));
                if (a == null || req.targetId == null) {
                    return new StubServer.Reply(RET_NO_USER, new UnBlockResponse.Builder().setCode(RET_NO_USER).build().encode());
                }
                synchronized (a) {
                    a.blocked.remove(req.targetId);
                }
                return new StubServer.Reply(0, new UnBlockResponse.Builder().setCode(0).build().encode());
            }
        });

        server.register("miliao.relation.blockerlist", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                BlockerListRequest req = BlockerListRequest.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.userId, session));
                if (a == null) {
                    return new StubServer.Reply(RET_NO_USER, new BlockerListResponse.Builder().setCode(RET_NO_USER).build().encode());
                }
                List<Map.Entry<Long, Long>> entries;
                synchronized (a) {
                    entries = new ArrayList<>(a.blocked.entrySet());
                }
                List<UserInfo> users = new ArrayList<>();
                for (Map.Entry<Long, Long> e : page(entries, req.offset, req.limit)) {
                    users.add(userInfo(store, a, e.getKey(), e.getValue()));
                }
                return new StubServer.Reply(0, new BlockerListResponse.Builder().setCode(0).addAllUsers(users)
                        .setTotal(entries.size()).build().encode());
            }
        });

        server.register("miliao.relation.remark_query", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                QueryRemarkNameReq req = QueryRemarkNameReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.uuid, session));
                if (a == null) {
                    return new StubServer.Reply(RET_NO_USER, new QueryRemarkNameRsp.Builder().setRet(RET_NO_USER).build().encode());
                }
                List<Remark> remarks = new ArrayList<>();
                synchronized (a) {
                    for (Map.Entry<Long, String> e : a.remarks.entrySet()) {
                        remarks.add(new Remark.Builder().setUuid(e.getKey()).setRemark(e.getValue()).build());
                    }
                }
                return new StubServer.Reply(0, new QueryRemarkNameRsp.Builder().setRet(0).addAllRemarks(remarks).build().encode());
            }
        });

        server.register("miliao.relation.remark_update", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                UpdateRemarkNameReq req = UpdateRemarkNameReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.uuid, session));
                if (a == null) {
                    return new StubServer.Reply(RET_NO_USER, new UpdateRemarkNameRsp.Builder().setRet(RET_NO_USER).build().encode());
                }
                synchronized (a) {
                    for (Remark r : req.remarks) {
                        if (r.uuid == null) {
                            continue;
                        }
                        // An empty remark takes the remark name away.
                        if (r.remark == null || r.remark.isEmpty()) {
                            a.remarks.remove(r.uuid);
                        } else {
                            a.remarks.put(r.uuid, r.remark);
                        }
                    }
                }
                return new StubServer.Reply(0, new UpdateRemarkNameRsp.Builder().setRet(0).build().encode());
            }
        });

        server.register("miliao.relation.query_starfriend", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                QueryStarFriendReq req = QueryStarFriendReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.userId, session));
                QueryStarFriendRsp.Builder b = new QueryStarFriendRsp.Builder();
                if (a == null) {
                    return new StubServer.Reply(RET_NO_USER, b.setCode(RET_NO_USER).build().encode());
                }
                synchronized (a) {
                    for (Map.Entry<Long, Long> e : a.starFriends.entrySet()) {
                        b.starFriends.add(new StarFriend.Builder().setUserId(e.getKey()).setModifyTime(e.getValue()).build());
                    }
                }
                return new StubServer.Reply(0, b.setCode(0).build().encode());
            }
        });

        server.register("miliao.relation.starfriend", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                StarFriendReq req = StarFriendReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.userId, session));
                if (a == null || req.targetId == null) {
                    return new StubServer.Reply(RET_NO_USER, new StarFriendRsp.Builder().setCode(RET_NO_USER).build().encode());
                }
                long now = System.currentTimeMillis();
                synchronized (a) {
                    if (req.type != null && req.type == STAR_SET) {
                        a.starFriends.put(req.targetId, now);
                    } else {
                        a.starFriends.remove(req.targetId);
                    }
                }
                return new StubServer.Reply(0, new StarFriendRsp.Builder().setCode(0).setModifyTime(now).build().encode());
            }
        });
    }

    /** The part of the list from offset, at most limit long (no limit when it is missing or 0). */
    static <T> List<T> page(List<T> all, Integer offset, Integer limit) {
        int from = offset != null ? Math.max(0, Math.min(offset, all.size())) : 0;
        int to = limit != null && limit > 0 ? Math.min(all.size(), from + limit) : all.size();
        return all.subList(from, to);
    }
}
