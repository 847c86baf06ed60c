/*
 * Online-status commands of the stand-in server (stand-in, not the real service): a client syncs
 * its status, reads the statuses of the account's clients, and takes the PC client offline, all
 * from the Store; a computer's client going on- or offline is pushed to the account's clients.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.Account.PcOfflineReq;
import com.evteria.live.proto.Account.PcOfflineRsp;
import com.xiaomi.channel.proto.MiTalkChatMessage.ClientStatus;
import com.xiaomi.channel.proto.MiTalkChatMessage.MessageNotify;
import com.xiaomi.channel.proto.MiTalkChatMessage.NotifyType;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncOnlineStatusMessageNotify;
import com.xiaomi.channel.proto.MiTalkChatMessage.GetOnlineStatusRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.GetOnlineStatusResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncOnlineStatusRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncOnlineStatusResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okio.ByteString;

class OnlineStatusCommands {

    /** Answer code when no such user is known. */
    static final int RET_NO_USER = 1;

    /**
     * The sync request names no client type; the phone app's own status is kept under this one,
     * which is not among the other clients (3 to 6) that the app lists.
     */
    static final int CLIENT_PHONE = 1;

    /** Tells the account's signed-in clients that its client of the type is now in the status. */
    static void notifyStatus(StubServer server, long uuid, int clientType, int status) {
        SyncOnlineStatusMessageNotify ext = new SyncOnlineStatusMessageNotify.Builder().setUid(uuid)
                .setFromClient(clientType).setStatus(status).build();
        server.push(uuid, "miliaov2.push.notifyMsg", new MessageNotify.Builder().setNotifyType(NotifyType.ONLINE_STATUS)
                .setNotifyExt(ByteString.of(ext.encode())).build().encode());
    }

    static void register(final StubServer server) {
        final Store store = server.store();

        server.register("miliaov2.chat.syncOnlineStatus", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                SyncOnlineStatusRequest req = SyncOnlineStatusRequest.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.uid, session));
                if (a == null) {
                    return new StubServer.Reply(RET_NO_USER, new SyncOnlineStatusResponse.Builder().setRet(RET_NO_USER).build().encode());
                }
                synchronized (a) {
                    a.onlineStatus.put(CLIENT_PHONE, req.status != null ? req.status : 0);
                }
                return new StubServer.Reply(0, new SyncOnlineStatusResponse.Builder().setRet(0).build().encode());
            }
        });

        server.register("miliaov2.chat.getOnlineStatus", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetOnlineStatusRequest req = GetOnlineStatusRequest.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.uid, session));
                if (a == null) {
                    return new StubServer.Reply(RET_NO_USER, new GetOnlineStatusResponse.Builder().setRet(RET_NO_USER).build().encode());
                }
                List<ClientStatus> list = new ArrayList<>();
                synchronized (a) {
                    for (Map.Entry<Integer, Integer> e : a.onlineStatus.entrySet()) {
                        list.add(new ClientStatus.Builder().setClientType(e.getKey()).setStatus(e.getValue()).build());
                    }
                }
                return new StubServer.Reply(0, new GetOnlineStatusResponse.Builder().setRet(0)
                        .addAllClientStatus(list).build().encode());
            }
        });

        server.register("miliao.account.pcoffline", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                PcOfflineReq req = PcOfflineReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.uuid, session));
                if (a == null) {
                    return new StubServer.Reply(RET_NO_USER, new PcOfflineRsp.Builder().setRetCode(RET_NO_USER).build().encode());
                }
                List<Integer> signedOut = new ArrayList<>();
                synchronized (a) {
                    for (Map.Entry<Integer, Integer> e : a.onlineStatus.entrySet()) {
                        if (e.getKey() != CLIENT_PHONE && e.getValue() != 0) {
                            e.setValue(0);
                            signedOut.add(e.getKey());
                        }
                    }
                }
                for (int clientType : signedOut) {
                    notifyStatus(server, a.uuid, clientType, 0);
                }
                return new StubServer.Reply(0, new PcOfflineRsp.Builder().setRetCode(0).build().encode());
            }
        });
    }
}
