/*
 * User-setting commands of the stand-in server (stand-in, not the real service): the settings a
 * user uploaded are kept in the Store and read back; one never uploaded is left out of the answer.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.User.GetOwnSettingReq;
import com.evteria.live.proto.User.GetOwnSettingRsp;
import com.evteria.live.proto.User.UploadUserSettingReq;
import com.evteria.live.proto.User.UploadUserSettingRsp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

class UserSettingCommands {

    /** Answer code when no such user is known. */
    static final int RET_NO_USER = 1;

    /** The answer spells one setting differently from the upload; both name one stored setting. */
    static String settingName(String fieldName) {
        return "isShieldPhoneConnetors".equals(fieldName) ? "isShieldPhoneConnectors" : fieldName;
    }

    static void register(final StubServer server) {
        final Store store = server.store();

        server.register("miliao.user.uploadusersetting", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                UploadUserSettingReq req = UploadUserSettingReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.zuid, session));
                if (a == null) {
                    return new StubServer.Reply(RET_NO_USER, new UploadUserSettingRsp.Builder().setErrorCode(RET_NO_USER).build().encode());
                }
                synchronized (a) {
                    // Every boolean setting the request carries is stored under its field name.
                    for (Field f : UploadUserSettingReq.class.getFields()) {
                        if (f.getType() == Boolean.class && !Modifier.isStatic(f.getModifiers()) && f.get(req) != null) {
                            a.settings.put(settingName(f.getName()), (Boolean) f.get(req));
                        }
                    }
                }
                return new StubServer.Reply(0, new UploadUserSettingRsp.Builder().setErrorCode(0).build().encode());
            }
        });

        server.register("miliao.user.getownsetting", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetOwnSettingReq req = GetOwnSettingReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(UserCommands.target(req.zuid, session));
                GetOwnSettingRsp.Builder b = new GetOwnSettingRsp.Builder();
                if (a == null) {
                    return new StubServer.Reply(RET_NO_USER, b.setRetCode(RET_NO_USER).build().encode());
                }
                synchronized (a) {
                    for (Field f : GetOwnSettingRsp.Builder.class.getFields()) {
                        if (f.getType() == Boolean.class && !Modifier.isStatic(f.getModifiers())) {
                            f.set(b, a.settings.get(settingName(f.getName())));
                        }
                    }
                }
                return new StubServer.Reply(0, b.setRetCode(0).build().encode());
            }
        });
    }
}
