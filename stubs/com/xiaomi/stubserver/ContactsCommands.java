/*
 * Phone-contacts commands of the stand-in server (stand-in, not the real service): a user uploads
 * the numbers of the phone book, and the match answers, page by page, the known accounts whose own
 * phone number is among them; friend recommendations are the accounts of the uploaded phone book
 * and the friends of friends that the user neither follows, has asked to be friends with nor took
 * off the recommendations, and "people you may know" (add-friends screen) are those of them with
 * friends in common, all from the Store.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.Contacts.DelContactsRecommendReq;
import com.evteria.live.proto.Contacts.DelContactsRecommendRsp;
import com.evteria.live.proto.Contacts.FriendRecommendReq;
import com.evteria.live.proto.Contacts.FriendRecommendRsp;
import com.evteria.live.proto.Contacts.MatchContactsReq;
import com.evteria.live.proto.Contacts.MatchContactsRsp;
import com.evteria.live.proto.Contacts.SimpleUserInfo;
import com.evteria.live.proto.Contacts.UploadContactsReq;
import com.evteria.live.proto.Contacts.UploadContactsRsp;
import com.mi.live.addfriend.GetMaybeKnowReq;
import com.mi.live.addfriend.GetMaybeKnowRsp;
import com.mi.live.addfriend.MaybeKnowUserInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class ContactsCommands {

    /** Answer code when no such user is known. */
    static final int RET_NO_USER = 1;
    /** Matches answered per page; pages count from 0. */
    static final int PAGE_SIZE = 20;
    /** Where a recommendation comes from (the client's source types): the phone book; friends in common. */
    static final int SOURCE_PHONE_CONTACT = 1;
    static final int SOURCE_MAY_KNOW = 2;

    static void register(final StubServer server) {
        final Store store = server.store();

        server.register("miliao.contacts.upload", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                UploadContactsReq req = UploadContactsReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.uuid, session));
                if (a == null) {
                    return new StubServer.Reply(RET_NO_USER, new UploadContactsRsp.Builder().setRetCode(RET_NO_USER).build().encode());
                }
                synchronized (a) {
                    a.uploadedContacts.clear();
                    a.uploadedContacts.addAll(req.phoneNumbers);
                }
                return new StubServer.Reply(0, new UploadContactsRsp.Builder().setRetCode(0).build().encode());
            }
        });

        server.register("miliao.contacts.match", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                MatchContactsReq req = MatchContactsReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.uuid, session));
                if (a == null) {
                    return new StubServer.Reply(RET_NO_USER, new MatchContactsRsp.Builder().setRetCode(RET_NO_USER).build().encode());
                }
                List<SimpleUserInfo> all = new ArrayList<>();
                for (Store.Account other : store.accounts()) {
                    boolean uploaded;
                    synchronized (a) {
                        uploaded = !other.phone.isEmpty() && a.uploadedContacts.contains(other.phone);
                    }
                    if (other.uuid != a.uuid && uploaded) {
                        all.add(new SimpleUserInfo.Builder().setUuid(other.uuid).setNickname(other.nickname)
                                .setAvatarTimestamp(other.avatar).setPhoneNumber(other.phone).build());
                    }
                }
                int page = req.pageNum != null ? Math.max(req.pageNum, 0) : 0;
                List<SimpleUserInfo> part = RelationCommands.page(all, page * PAGE_SIZE, PAGE_SIZE);
                return new StubServer.Reply(0, new MatchContactsRsp.Builder().setRetCode(0).addAllUserInfos(part)
                        .setPageNum(page).setTotalNum(all.size()).build().encode());
            }
        });

        server.register("miliao.contacts.friendrecommend", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                FriendRecommendReq req = FriendRecommendReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.uuid, session));
                if (a == null) {
                    return new StubServer.Reply(RET_NO_USER, new FriendRecommendRsp.Builder().setRetCode(RET_NO_USER).build().encode());
                }
                List<SimpleUserInfo> found = recommend(store, a);
                // "only one" asks for the newest recommendation, which comes first
                if (Boolean.TRUE.equals(req.isOnlyOne) && found.size() > 1) {
                    found = found.subList(0, 1);
                }
                return new StubServer.Reply(0, new FriendRecommendRsp.Builder().setRetCode(0).addAllUserInfos(found).build().encode());
            }
        });

        // The add-friends screen's "people you may know": the recommendations with friends in common
        // (its rows show that count and carry no phone number), a page of PAGE_SIZE per offset.
        server.register("miliao.relation.maybeknow", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetMaybeKnowReq req = GetMaybeKnowReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.userId, session));
                if (a == null) {
                    return new StubServer.Reply(RET_NO_USER, new GetMaybeKnowRsp.Builder().setRet(RET_NO_USER).build().encode());
                }
                List<MaybeKnowUserInfo> all = new ArrayList<>();
                for (SimpleUserInfo u : recommend(store, a)) {
                    if (u.sameFriendCount != null && u.sameFriendCount > 0) {
                        all.add(new MaybeKnowUserInfo.Builder().setUserId(u.uuid).setNickname(u.nickname)
                                .setAvatar(u.avatarTimestamp).setSameFriendCount(u.sameFriendCount).build());
                    }
                }
                int from = Math.max(req.getOffset(), 0) * PAGE_SIZE;
                List<MaybeKnowUserInfo> part = RelationCommands.page(all, from, PAGE_SIZE);
                return new StubServer.Reply(0, new GetMaybeKnowRsp.Builder().setRet(0).addAllUser(new ArrayList<>(part))
                        .setMore(from + part.size() < all.size()).build().encode());
            }
        });

        server.register("miliao.contacts.delrecommend", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                DelContactsRecommendReq req = DelContactsRecommendReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.uuid, session));
                if (a == null || req.delUuid == null || store.byUuid(req.delUuid) == null) {
                    return new StubServer.Reply(RET_NO_USER, new DelContactsRecommendRsp.Builder().setRetCode(RET_NO_USER).build().encode());
                }
                synchronized (a) {
                    a.dismissedRecommends.put(req.delUuid, req.type != null ? req.type : 0);
                }
                return new StubServer.Reply(0, new DelContactsRecommendRsp.Builder().setRetCode(0).build().encode());
            }
        });
    }

    /**
     * Whom the account may want as friends, newest account first: accounts whose phone number is
     * in its uploaded phone book (source 1) and friends of its friends (source 2, with the number
     * of friends in common), leaving out itself, whom it follows or asked to be friends with, and
     * whom it took off the recommendations.
     */
    static List<SimpleUserInfo> recommend(Store store, Store.Account a) {
        List<Store.Account> others = new ArrayList<>(store.accounts());
        others.sort(Comparator.comparingLong((Store.Account o) -> o.createTs).thenComparingLong(o -> o.uuid).reversed());
        List<Long> friends = new ArrayList<>();
        for (Store.Account o : others) {
            if (o != a && friends(a, o)) {
                friends.add(o.uuid);
            }
        }
        List<SimpleUserInfo> found = new ArrayList<>();
        for (Store.Account o : others) {
            boolean asked;
            synchronized (o) {
                asked = o.friendRequests.containsKey(a.uuid);
            }
            boolean contact;
            boolean dismissed;
            synchronized (a) {
                contact = !o.phone.isEmpty() && a.uploadedContacts.contains(o.phone);
                dismissed = a.dismissedRecommends.containsKey(o.uuid);
            }
            if (o == a || asked || dismissed || RelationCommands.followsSync(a, o.uuid)) {
                continue;
            }
            int common = 0;
            for (long f : friends) {
                Store.Account friend = store.byUuid(f);
                if (friend != null && friends(friend, o)) {
                    common++;
                }
            }
            if (contact || common > 0) {
                found.add(new SimpleUserInfo.Builder().setUuid(o.uuid).setNickname(o.nickname)
                        .setAvatarTimestamp(o.avatar).setSource(contact ? SOURCE_PHONE_CONTACT : SOURCE_MAY_KNOW)
                        .setPhoneNumber(contact ? o.phone : "").setSameFriendCount(common).build());
            }
        }
        return found;
    }

    /** The two follow each other. */
    private static boolean friends(Store.Account x, Store.Account y) {
        return RelationCommands.followsSync(x, y.uuid) && RelationCommands.followsSync(y, x.uuid);
    }
}
