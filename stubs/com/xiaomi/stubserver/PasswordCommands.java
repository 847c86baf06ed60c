/*
 * Password command of the stand-in server (stand-in, not the real service): the signed-in
 * account sets its first password or changes it, checked against the one stored in the Store.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.Account.UpdatePwdReq;
import com.evteria.live.proto.Account.UpdatePwdRsp;

class PasswordCommands {

    /** Answer code of a request the server cannot act on (unknown account, empty password). */
    static final int RET_FAILED = 1;
    /** Answer code when the old password does not match, or is missing while one is set. */
    static final int RET_WRONG_PASSWORD = 2;

    static void register(final StubServer server) {
        final Store store = server.store();

        server.register("miliao.account.updatepwd", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                UpdatePwdReq req = UpdatePwdReq.ADAPTER.decode(body);
                // Only the account signed in on this connection may change its own password.
                Store.Account a = req.uuid == null || req.uuid != session.uuid ? null : store.byUuid(req.uuid);
                if (a == null || req.newpwd == null || req.newpwd.isEmpty()) {
                    return answer(RET_FAILED, "no such account or empty password");
                }
                synchronized (a) {
                    String old = req.oldpwd == null ? "" : req.oldpwd;
                    if (a.password == null ? !old.isEmpty() : !a.password.equals(old)) {
                        return answer(RET_WRONG_PASSWORD, "wrong password");
                    }
                    a.password = req.newpwd;
                }
                return answer(0, null);
            }
        });
    }

    private static StubServer.Reply answer(int code, String errMsg) {
        UpdatePwdRsp.Builder b = new UpdatePwdRsp.Builder().setRetCode(code);
        if (errMsg != null) {
            b.setErrMsg(errMsg);
        }
        return new StubServer.Reply(code, b.build().encode());
    }
}
