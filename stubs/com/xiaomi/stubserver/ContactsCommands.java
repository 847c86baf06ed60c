/*
 * Phone-contacts commands of the stand-in server (stand-in, not the real service): a user uploads
 * the numbers of the phone book, and the match answers, page by page, the known accounts whose own
 * phone number is among them, all from the Store.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.Contacts.MatchContactsReq;
import com.evteria.live.proto.Contacts.MatchContactsRsp;
import com.evteria.live.proto.Contacts.SimpleUserInfo;
import com.evteria.live.proto.Contacts.UploadContactsReq;
import com.evteria.live.proto.Contacts.UploadContactsRsp;

import java.util.ArrayList;
import java.util.List;

class ContactsCommands {

    /** Answer code when no such user is known. */
    static final int RET_NO_USER = 1;
    /** Matches answered per page; pages count from 0. */
    static final int PAGE_SIZE = 20;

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
    }
}
