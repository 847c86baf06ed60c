/*
 * Feed privacy lists of the stand-in server (stand-in, not the real service): each account keeps
 * its "don't see" list (type 1: people whose posts it leaves out of its feed) and its "don't share
 * to" list (type 2: people its posts are kept from). A change sets or clears one person (action 1)
 * or replaces the whole list (action 2); the follow feed (FeedCommands) honours both lists. A
 * profile page asks where one person stands on both lists.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.FeedsCreate.FeedGetOnePrivacyReq;
import com.evteria.live.proto.FeedsCreate.FeedGetOnePrivacyRsp;
import com.evteria.live.proto.FeedsCreate.FeedGetPrivacyReq;
import com.evteria.live.proto.FeedsCreate.FeedGetPrivacyRsp;
import com.evteria.live.proto.FeedsCreate.FeedSetPrivacyReq;
import com.evteria.live.proto.FeedsCreate.FeedSetPrivacyRsp;
import com.evteria.live.proto.FeedsCreate.FriendInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class FeedPrivacyCommands {

    /** Answer code when the signed-in account is not known. */
    static final int RET_NO_USER = 1;
    /** Answer code of a change with an action other than one person or the whole list. */
    static final int RET_BAD_ACTION = 2;
    static final int TYPE_DONT_SEE = 1;
    static final int TYPE_DONT_SHARE_TO = 2;
    static final int ACTION_ONE = 1;
    static final int ACTION_WHOLE_LIST = 2;

    /** The account's list of the type, a copy. */
    static Set<Long> list(Store.Account a, int type) {
        synchronized (a) {
            Set<Long> list = a.feedPrivacy.get(type);
            return list == null ? new LinkedHashSet<>() : new LinkedHashSet<>(list);
        }
    }

    /** Whether the lists keep the owner's posts from the viewer's feed. */
    static boolean hides(Store store, long owner, long viewer) {
        Store.Account o = store.byUuid(owner);
        Store.Account v = store.byUuid(viewer);
        return (o != null && list(o, TYPE_DONT_SHARE_TO).contains(viewer))
                || (v != null && list(v, TYPE_DONT_SEE).contains(owner));
    }

    static void register(final StubServer server) {
        final Store store = server.store();

        server.register("miliao.feed.setprivacyconfig", (session, body) -> {
            FeedSetPrivacyReq req = FeedSetPrivacyReq.ADAPTER.decode(body);
            Store.Account a = store.byUuid(session.getUuid());
            int code = a == null ? RET_NO_USER : 0;
            if (a != null) {
                synchronized (a) {
                    Set<Long> list = a.feedPrivacy.computeIfAbsent(req.type, t -> new LinkedHashSet<>());
                    if (req.actionType != null && req.actionType == ACTION_WHOLE_LIST) {
                        list.clear();
                        list.addAll(req.uuidlist);
                    } else if (req.actionType != null && req.actionType == ACTION_ONE) {
                        if (Boolean.TRUE.equals(req.isEnable)) {
                            list.addAll(req.uuidlist);
                        } else {
                            list.removeAll(req.uuidlist);
                        }
                    } else {
                        code = RET_BAD_ACTION;
                    }
                }
            }
            return new StubServer.Reply(code, new FeedSetPrivacyRsp.Builder().setRetCode(code).build().encode());
        });

        server.register("miliao.feed.getprivacyconfig", (session, body) -> {
            FeedGetPrivacyReq req = FeedGetPrivacyReq.ADAPTER.decode(body);
            Store.Account a = store.byUuid(session.getUuid());
            if (a == null) {
                return new StubServer.Reply(RET_NO_USER, new FeedGetPrivacyRsp.Builder().setRetCode(RET_NO_USER).build().encode());
            }
            List<FriendInfo> friends = new ArrayList<>();
            for (long uuid : list(a, req.type != null ? req.type : 0)) {
                Store.Account f = store.byUuid(uuid);
                FriendInfo.Builder b = new FriendInfo.Builder().setUuid(uuid).setAvatar(0L);
                if (f != null) {
                    b.setAvatar(f.avatar).setNickname(f.nickname);
                }
                friends.add(b.build());
            }
            return new StubServer.Reply(0, new FeedGetPrivacyRsp.Builder().setRetCode(0).setType(req.type)
                    .addAllFriendInfos(friends).build().encode());
        });

        server.register("miliao.feed.getUserPrivacyConfig", (session, body) -> {
            FeedGetOnePrivacyReq req = FeedGetOnePrivacyReq.ADAPTER.decode(body);
            Store.Account a = store.byUuid(session.getUuid());
            if (a == null || req.targetUuid == null) {
                return new StubServer.Reply(RET_NO_USER, new FeedGetOnePrivacyRsp.Builder().setRetCode(RET_NO_USER).build().encode());
            }
            return new StubServer.Reply(0, new FeedGetOnePrivacyRsp.Builder().setRetCode(0)
                    .setNotLookTa(list(a, TYPE_DONT_SEE).contains(req.targetUuid))
                    .setNotLetTaLook(list(a, TYPE_DONT_SHARE_TO).contains(req.targetUuid)).build().encode());
        });
    }
}
