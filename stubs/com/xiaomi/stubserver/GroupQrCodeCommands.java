/*
 * Group QR code commands of the stand-in server (stand-in, not the real service): a member gets
 * the group's join code (a new one once the last has expired) and a code can be checked against
 * the group's current one; the codes are kept in the Store.
 */
package com.xiaomi.stubserver;

import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupQrcodeReq;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupQrcodeResp;
import com.xiaomi.channel.proto.MiliaoGroup.ValidateGroupQrcodeReq;
import com.xiaomi.channel.proto.MiliaoGroup.ValidateGroupQrcodeResp;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class GroupQrCodeCommands {

    /** Answer code of a request the server cannot act on (unknown group, not a member). */
    static final int RET_FAILED = 1;

    private static final long VALID_MS = TimeUnit.DAYS.toMillis(7);

    /** A group's current join code and when it stops being valid. */
    public static class QrCode {
        public final String code;
        public final long expireTime;

        QrCode(String code, long expireTime) {
            this.code = code;
            this.expireTime = expireTime;
        }
    }

    /** The current join code of each group, by group id. */
    public static class QrCodeStore {
        public final Map<Long, QrCode> byGroup = new ConcurrentHashMap<>();
        private final SecureRandom mRandom = new SecureRandom();

        synchronized QrCode current(long groupId) {
            QrCode qr = byGroup.get(groupId);
            if (qr == null || qr.expireTime <= System.currentTimeMillis()) {
                qr = new QrCode(Long.toHexString(mRandom.nextLong()), System.currentTimeMillis() + VALID_MS);
                byGroup.put(groupId, qr);
            }
            return qr;
        }
    }

    static void register(final StubServer server) {
        final Store store = server.store();

        server.register("miliao.groupmanage.createGroupQrcode", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                CreateGroupQrcodeReq req = CreateGroupQrcodeReq.ADAPTER.decode(body);
                ChatStore.Group g = req.groupId == null ? null : store.chat.group(req.groupId);
                boolean member = false;
                if (g != null) {
                    synchronized (g) {
                        member = g.members.contains(session.uuid);
                    }
                }
                if (!member) {
                    return new StubServer.Reply(RET_FAILED, new CreateGroupQrcodeResp.Builder()
                            .setRetCode(RET_FAILED).setRetMsg("not a member of the group").build().encode());
                }
                QrCode qr = store.groupQrCodes.current(req.groupId);
                return new StubServer.Reply(0, new CreateGroupQrcodeResp.Builder().setRetCode(0)
                        .setQrcode(qr.code).setExpireTime(qr.expireTime).build().encode());
            }
        });

        server.register("miliao.groupmanage.validateGroupQrcode", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                ValidateGroupQrcodeReq req = ValidateGroupQrcodeReq.ADAPTER.decode(body);
                QrCode qr = req.groupId == null ? null : store.groupQrCodes.byGroup.get(req.groupId);
                boolean valid = qr != null && qr.code.equals(req.qrcode) && qr.expireTime > System.currentTimeMillis();
                return new StubServer.Reply(0, new ValidateGroupQrcodeResp.Builder().setRetCode(0)
                        .setIsValidate(valid).build().encode());
            }
        });
    }
}
