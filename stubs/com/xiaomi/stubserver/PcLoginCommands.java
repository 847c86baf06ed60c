/*
 * PC sign-in by QR code on the stand-in server (stand-in, not the real service): a computer's
 * client asks for a code (a test's issue call stands for it), the phone tells the server it
 * scanned the code and then confirms it, and the computer's client is online for that account
 * (its clients are told).
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.Account.ConfirmLoginByQrCodeReq;
import com.evteria.live.proto.Account.ConfirmLoginByQrCodeRsp;
import com.evteria.live.proto.Account.ScanQrCodeReq;
import com.evteria.live.proto.Account.ScanQrCodeRsp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PcLoginCommands {

    /** Answer code of a code that is unknown or no longer valid (the app tells it as a time-out). */
    static final int RET_CODE_EXPIRED = 5012;
    /** Answer code of a confirmation by another account than the one that scanned. */
    static final int RET_NOT_SCANNED = 5013;

    /** A code a computer shows: its client type, until when it is valid, who scanned and confirmed it. */
    public static class PcCode {
        public final int clientType;
        public final long expireTime;
        public volatile long scannedBy;
        public volatile long confirmedBy;

        PcCode(int clientType, long expireTime) {
            this.clientType = clientType;
            this.expireTime = expireTime;
        }
    }

    /** The codes computers have asked for, by their text. */
    public static class PcCodeStore {
        public final Map<String, PcCode> byCode = new ConcurrentHashMap<>();

        /** What a computer's client of the type does when it shows the code for validMs. */
        public PcCode issue(String code, int clientType, long validMs) {
            PcCode pc = new PcCode(clientType, System.currentTimeMillis() + validMs);
            byCode.put(code, pc);
            return pc;
        }

        PcCode valid(String code) {
            PcCode pc = code == null ? null : byCode.get(code);
            return pc != null && pc.expireTime > System.currentTimeMillis() ? pc : null;
        }
    }

    static void register(final StubServer server) {
        final Store store = server.store();

        server.register("miliao.account.scanqrcode", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                ScanQrCodeReq req = ScanQrCodeReq.ADAPTER.decode(body);
                PcCode pc = store.pcCodes.valid(req.qrCode);
                if (pc == null) {
                    return new StubServer.Reply(RET_CODE_EXPIRED, new ScanQrCodeRsp.Builder().setRetCode(RET_CODE_EXPIRED)
                            .setErrMsg("qr code expired").build().encode());
                }
                pc.scannedBy = session.uuid;
                return new StubServer.Reply(0, new ScanQrCodeRsp.Builder().setRetCode(0).build().encode());
            }
        });

        server.register("miliao.account.confirmqrcode", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                ConfirmLoginByQrCodeReq req = ConfirmLoginByQrCodeReq.ADAPTER.decode(body);
                PcCode pc = store.pcCodes.valid(req.qr_code);
                if (pc == null) {
                    return new StubServer.Reply(RET_CODE_EXPIRED, new ConfirmLoginByQrCodeRsp.Builder().setRetCode(RET_CODE_EXPIRED)
                            .setErrMsg("qr code expired").build().encode());
                }
                Store.Account a = store.byUuid(session.uuid);
                if (a == null || pc.scannedBy != session.uuid) {
                    return new StubServer.Reply(RET_NOT_SCANNED, new ConfirmLoginByQrCodeRsp.Builder().setRetCode(RET_NOT_SCANNED)
                            .setErrMsg("code not scanned by this account").build().encode());
                }
                pc.confirmedBy = session.uuid;
                synchronized (a) {
                    a.onlineStatus.put(pc.clientType, 1);
                }
                OnlineStatusCommands.notifyStatus(server, a.uuid, pc.clientType, 1);
                return new StubServer.Reply(0, new ConfirmLoginByQrCodeRsp.Builder().setRetCode(0).build().encode());
            }
        });
    }
}
