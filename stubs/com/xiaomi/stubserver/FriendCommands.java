/*
 * Friend request commands of the stand-in server (stand-in, not the real service): asking to be
 * someone's friend (kept with the target and sent to it as a make-friends notice) and accepting a
 * request, which makes the two follow each other, i.e. friends (a nearby greeting is such a
 * request too, accepted through NearbyCommands).
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.Notification.ChatExt;
import com.evteria.live.proto.Notification.FollowNotification;
import com.mi.live.addfriend.AcceptFriendReq;
import com.mi.live.addfriend.AcceptFriendRsp;
import com.mi.live.addfriend.AddFriendReq;
import com.mi.live.addfriend.AddFriendRsp;

import okio.ByteString;

class FriendCommands {

    /** Answer code: no such user, or the request is about oneself. */
    static final int RET_INVALID = 1;
    /** Answer code: no pending request from that user (never sent, accepted or expired). */
    static final int RET_NO_REQUEST = 2;
    /** Answer code (the client's): the target blocked the sender. */
    static final int RET_BLOCKED_BY_TARGET = 7518;
    /** Answer code (the client's): the two are friends already. */
    static final int RET_ALREADY_FRIENDS = 7519;
    /** Notice type of a friend request (MiliaoNotificationType.MAKE_FRIENDS). */
    static final int NOTICE_MAKE_FRIENDS = 10;
    /** Sub-type of a new request in the notice (the client's subType 1). */
    static final int SUBTYPE_REQUEST = 1;
    /** How long a request waits for an answer. */
    static final long EXPIRE_MS = 7L * 24 * 3600 * 1000;

    static void register(final StubServer server) {
        final Store store = server.store();

        server.register("miliao.relation.addfriend", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                AddFriendReq req = AddFriendReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.userId, session));
                Store.Account t = req.targetId != null ? store.byUuid(req.targetId) : null;
                int code = 0;
                if (a == null || t == null || a == t) {
                    code = RET_INVALID;
                } else if (t.blocked.containsKey(a.uuid)) {
                    code = RET_BLOCKED_BY_TARGET;
                } else if (RelationCommands.followsSync(a, t.uuid) && RelationCommands.followsSync(t, a.uuid)) {
                    code = RET_ALREADY_FRIENDS;
                }
                if (code != 0) {
                    return new StubServer.Reply(code, new AddFriendRsp.Builder().setCode(code).build().encode());
                }
                long expire = System.currentTimeMillis() + EXPIRE_MS;
                synchronized (t) {
                    t.friendRequests.put(a.uuid, expire);
                }
                ChatExt ext = new ChatExt.Builder().setType(SUBTYPE_REQUEST).setExpireTime(expire)
                        .setSourceId(req.sourceId).setMessage(req.remark).build();
                FollowNotification notice = new FollowNotification.Builder().setTargeterId(t.uuid)
                        .setFollowerId(a.uuid).setFollowerNick(a.nickname).setFollowerGender(a.gender)
                        .setFollowerMsg(req.remark != null ? req.remark : "").setTimestamp(System.currentTimeMillis())
                        .setFollowEach(false).setExt(ByteString.of(ext.encode())).build();
                NoticeCommands.push(server, t.uuid, NOTICE_MAKE_FRIENDS, String.valueOf(a.uuid), ByteString.of(notice.encode()));
                return new StubServer.Reply(0, new AddFriendRsp.Builder().setCode(0).setExpireTime(expire).build().encode());
            }
        });

        server.register("miliao.relation.acceptfriend", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                AcceptFriendReq req = AcceptFriendReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.userId, session));
                Store.Account requester = req.targetId != null ? store.byUuid(req.targetId) : null;
                if (a == null || requester == null) {
                    return new StubServer.Reply(RET_INVALID, new AcceptFriendRsp.Builder().setCode(RET_INVALID).build().encode());
                }
                int code = accept(a, requester);
                return new StubServer.Reply(code, new AcceptFriendRsp.Builder().setCode(code).build().encode());
            }
        });
    }

    /**
     * Accepts the requester's pending request to the account: unless it expired, the two follow
     * each other. 0, or RET_NO_REQUEST when there is none (never sent, accepted or expired).
     */
    static int accept(Store.Account a, Store.Account requester) {
        Long expire;
        synchronized (a) {
            expire = a.friendRequests.remove(requester.uuid);
        }
        long now = System.currentTimeMillis();
        if (expire == null || expire < now) {
            return RET_NO_REQUEST;
        }
        synchronized (a) {
            a.following.put(requester.uuid, now);
        }
        synchronized (requester) {
            requester.following.put(a.uuid, now);
        }
        return 0;
    }
}
