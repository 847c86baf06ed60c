/*
 * Friend label commands of the stand-in server (stand-in, not the real service): creating,
 * renaming and deleting an account's labels, listing them with their members, setting a label's
 * members, and the labels one user is in, all from Store.Account.labels.
 */
package com.xiaomi.stubserver;

import com.mi.live.addfriend.HandleTagReq;
import com.mi.live.addfriend.HandleTagRsp;
import com.mi.live.addfriend.QueryAllTagReq;
import com.mi.live.addfriend.QueryAllTagRsp;
import com.mi.live.addfriend.QueryFriendTagReq;
import com.mi.live.addfriend.QueryFriendTagRsp;
import com.mi.live.addfriend.QueryTagDetailReq;
import com.mi.live.addfriend.QueryTagDetailRsp;
import com.mi.live.addfriend.TagSummary;
import com.mi.live.addfriend.TagUserInfo;
import com.mi.live.addfriend.UpdateFriendTag;
import com.mi.live.addfriend.UpdateFriendTagReq;
import com.mi.live.addfriend.UpdateFriendTagRsp;
import com.mi.live.addfriend.UpdateTagMemberReq;
import com.mi.live.addfriend.UpdateTagMemberRsp;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class LabelCommands {

    /** Answer code: no such user, an empty name, or no such label. */
    static final int RET_INVALID = 1;
    /** Answer code: a label of that name exists already. */
    static final int RET_EXISTS = 2;
    /** Handle-tag types (LabelApi.TYPE_TAG_*). */
    static final int CREATE = 1;
    static final int RENAME = 2;
    static final int DELETE = 3;
    /** Friend-tag action that adds the user to the label (LabelApi.TYPE_FRIEND_TAG_CREATE). */
    static final int FRIEND_TAG_ADD = 1;

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The account's answer code for one label change, made under its lock. */
    private static int handle(Store.Account a, HandleTagReq req) {
        int type = req.type != null ? req.type : 0;
        if (empty(req.name) || (type != CREATE && !a.labels.containsKey(req.name))) {
            return RET_INVALID;
        }
        if (type == CREATE) {
            if (a.labels.containsKey(req.name)) {
                return RET_EXISTS;
            }
            a.labels.put(req.name, new LinkedHashSet<Long>());
        } else if (type == RENAME) {
            if (empty(req.newName)) {
                return RET_INVALID;
            }
            if (a.labels.containsKey(req.newName)) {
                return RET_EXISTS;
            }
            a.labels.put(req.newName, a.labels.remove(req.name));
        } else if (type == DELETE) {
            a.labels.remove(req.name);
        } else {
            return RET_INVALID;
        }
        return 0;
    }

    static void register(final StubServer server) {
        final Store store = server.store();

        server.register("miliao.relation.handletag", (session, body) -> {
            HandleTagReq req = HandleTagReq.ADAPTER.decode(body);
            Store.Account a = store.byUuid(UserCommands.target(req.uuid, session));
            int code = RET_INVALID;
            if (a != null) {
                synchronized (a) {
                    code = handle(a, req);
                }
            }
            return new StubServer.Reply(code, new HandleTagRsp.Builder().setCode(code).build().encode());
        });

        server.register("miliao.relation.query_alltag", (session, body) -> {
            QueryAllTagReq req = QueryAllTagReq.ADAPTER.decode(body);
            Store.Account a = store.byUuid(UserCommands.target(req.uuid, session));
            QueryAllTagRsp.Builder b = new QueryAllTagRsp.Builder();
            if (a == null) {
                return new StubServer.Reply(RET_INVALID, b.setCode(RET_INVALID).build().encode());
            }
            synchronized (a) {
                for (Map.Entry<String, Set<Long>> e : a.labels.entrySet()) {
                    b.tag.add(new TagSummary.Builder().setName(e.getKey()).setCount(e.getValue().size()).build());
                }
            }
            return new StubServer.Reply(0, b.setCode(0).build().encode());
        });

        server.register("miliao.relation.query_tagdetail", (session, body) -> {
            QueryTagDetailReq req = QueryTagDetailReq.ADAPTER.decode(body);
            Store.Account a = store.byUuid(UserCommands.target(req.uuid, session));
            QueryTagDetailRsp.Builder b = new QueryTagDetailRsp.Builder();
            if (a == null) {
                return new StubServer.Reply(RET_INVALID, b.setCode(RET_INVALID).build().encode());
            }
            synchronized (a) {
                Set<Long> members = a.labels.get(req.name);
                if (members == null) {
                    return new StubServer.Reply(RET_INVALID, b.setCode(RET_INVALID).build().encode());
                }
                for (Long uid : members) {
                    // a friend follows back; the label's page shows only friends
                    Store.Account m = store.byUuid(uid);
                    b.users.add(new TagUserInfo.Builder().setUuid(uid).setAvatar(m != null ? m.avatar : 0L)
                            .setIsFriend(a.following.containsKey(uid) && m != null && RelationCommands.followsSync(m, a.uuid)).build());
                }
            }
            return new StubServer.Reply(0, b.setCode(0).setName(req.name).build().encode());
        });

        server.register("miliao.relation.update_tagmember", (session, body) -> {
            UpdateTagMemberReq req = UpdateTagMemberReq.ADAPTER.decode(body);
            Store.Account a = store.byUuid(UserCommands.target(req.uuid, session));
            int code = RET_INVALID;
            if (a != null) {
                synchronized (a) {
                    if (a.labels.containsKey(req.name)) {
                        a.labels.put(req.name, new LinkedHashSet<>(req.targetIds));
                        code = 0;
                    }
                }
            }
            return new StubServer.Reply(code, new UpdateTagMemberRsp.Builder().setCode(code).build().encode());
        });

        server.register("miliao.relation.query_friendtag", (session, body) -> {
            QueryFriendTagReq req = QueryFriendTagReq.ADAPTER.decode(body);
            Store.Account a = store.byUuid(UserCommands.target(req.uuid, session));
            QueryFriendTagRsp.Builder b = new QueryFriendTagRsp.Builder();
            if (a == null || req.targetId == null) {
                return new StubServer.Reply(RET_INVALID, b.setCode(RET_INVALID).build().encode());
            }
            synchronized (a) {
                for (Map.Entry<String, Set<Long>> e : a.labels.entrySet()) {
                    if (e.getValue().contains(req.targetId)) {
                        b.name.add(e.getKey());
                    }
                }
            }
            return new StubServer.Reply(0, b.setCode(0).build().encode());
        });

        server.register("miliao.relation.update_friendtag", (session, body) -> {
            UpdateFriendTagReq req = UpdateFriendTagReq.ADAPTER.decode(body);
            Store.Account a = store.byUuid(UserCommands.target(req.uuid, session));
            int code = RET_INVALID;
            if (a != null && req.targetId != null) {
                code = 0;
                synchronized (a) {
                    for (UpdateFriendTag t : req.tags) {
                        Set<Long> members = a.labels.get(t.name);
                        if (members == null && t.type != null && t.type == FRIEND_TAG_ADD && !empty(t.name)) {
                            members = new LinkedHashSet<>();
                            a.labels.put(t.name, members);
                        }
                        if (members != null && t.type != null && t.type == FRIEND_TAG_ADD) {
                            members.add(req.targetId);
                        } else if (members != null) {
                            members.remove(req.targetId);
                        }
                    }
                }
            }
            return new StubServer.Reply(code, new UpdateFriendTagRsp.Builder().setCode(code).build().encode());
        });
    }
}
