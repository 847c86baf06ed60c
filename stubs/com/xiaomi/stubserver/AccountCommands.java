/*
 * Account commands of the stand-in server (stand-in, not the real service): sign-in with a
 * Mi account or an open id, service token refresh, account info and unregistering (the signed-in
 * account removes itself), from the Store.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.Account.AccountInfo;
import com.evteria.live.proto.Account.GetAccountInfoReq;
import com.evteria.live.proto.Account.GetAccountInfoRsp;
import com.evteria.live.proto.Account.GetServiceTokenReq;
import com.evteria.live.proto.Account.GetServiceTokenRsp;
import com.evteria.live.proto.Account.LoginReq;
import com.evteria.live.proto.Account.LoginRsp;
import com.evteria.live.proto.Account.MiSsoLoginReq;
import com.evteria.live.proto.Account.MiSsoLoginRsp;
import com.evteria.live.proto.Account.UnregisterReq;
import com.evteria.live.proto.Account.UnregisterRsp;

class AccountCommands {

    /** Answer code of a request the server cannot act on. */
    static final int RET_FAILED = 1;

    static void register(final StubServer server) {
        final Store store = server.store();

        server.register("miliao.account.missologin", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                MiSsoLoginReq req = MiSsoLoginReq.ADAPTER.decode(body);
                if (req.mid == null || req.mid <= 0 || req.miservicetoken == null || req.miservicetoken.isEmpty()) {
                    return reply(new MiSsoLoginRsp.Builder().setRetCode(RET_FAILED).build().encode(), RET_FAILED);
                }
                Store.Account a = store.signIn(Store.TYPE_XIAOMI, String.valueOf(req.mid));
                MiSsoLoginRsp rsp = new MiSsoLoginRsp.Builder()
                        .setRetCode(0)
                        .setUuid(a.uuid)
                        .setServiceToken(a.serviceToken)
                        .setSecurityKey(a.securityKey)
                        .setPassToken(a.passToken)
                        .setNickname(a.nickname)
                        .setHeadimgurl(a.headImgUrl)
                        .setSex(a.gender)
                        .setLoginStatus(a.isNew ? 1 : 0)
                        .setHasInnerAvatar(a.hasAvatar())
                        .setHasInnerNickname(a.hasNickname())
                        .setHasInnerSex(a.hasGender())
                        .setBirthday(a.birthday)
                        .setHasInnerBirthday(a.hasBirthday())
                        .setIsSetGuide(a.isProfileComplete())
                        .setH5ServiceToken(a.serviceToken)
                        .build();
                return reply(rsp.encode(), 0);
            }
        });

        server.register("miliao.account.login", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                LoginReq req = LoginReq.ADAPTER.decode(body);
                if (req.accountType == null || req.openId == null || req.openId.isEmpty()) {
                    return reply(new LoginRsp.Builder().setRetCode(RET_FAILED).build().encode(), RET_FAILED);
                }
                Store.Account a = store.signIn(req.accountType, req.openId);
                LoginRsp rsp = new LoginRsp.Builder()
                        .setRetCode(0)
                        .setUuid(a.uuid)
                        .setServiceToken(a.serviceToken)
                        .setSecurityKey(a.securityKey)
                        .setPassToken(a.passToken)
                        .setNickname(a.nickname)
                        .setHeadImgUrl(a.headImgUrl)
                        .setSex(a.gender)
                        .setLoginStatus(a.isNew ? 1 : 0)
                        .setHasInnerAvatar(a.hasAvatar())
                        .setHasInnerNickname(a.hasNickname())
                        .setHasInnerSex(a.hasGender())
                        .setBirthday(a.birthday)
                        .setHasInnerBirthday(a.hasBirthday())
                        .setIsSetGuide(a.isProfileComplete())
                        .setIsBindXiaomi(a.accountType == Store.TYPE_XIAOMI)
                        .build();
                return reply(rsp.encode(), 0);
            }
        });

        server.register("miliao.account.getservicetoken", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetServiceTokenReq req = GetServiceTokenReq.ADAPTER.decode(body);
                Store.Account a = req.uuid == null ? null : store.refreshToken(req.uuid, req.passToken);
                if (a == null) {
                    return reply(new GetServiceTokenRsp.Builder().setRetCode(RET_FAILED).build().encode(), RET_FAILED);
                }
                GetServiceTokenRsp rsp = new GetServiceTokenRsp.Builder()
                        .setRetCode(0)
                        .setPassToken(a.passToken)
                        .setServiceToken(a.serviceToken)
                        .setSecurityKey(a.securityKey)
                        .build();
                return reply(rsp.encode(), 0);
            }
        });

        server.register("miliao.account.getaccountinfo", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetAccountInfoReq req = GetAccountInfoReq.ADAPTER.decode(body);
                Store.Account a = req.uuid == null ? null : store.byUuid(req.uuid);
                if (a == null) {
                    return reply(new GetAccountInfoRsp.Builder().setRetCode(RET_FAILED).build().encode(), RET_FAILED);
                }
                AccountInfo info = new AccountInfo.Builder()
                        .setUid(a.uuid)
                        .setOpenid(a.openId)
                        .setAccountType(a.accountType)
                        .setCreateTs(a.createTs)
                        .setIsNew(a.isNew)
                        .setThirdNickname(a.nickname)
                        .build();
                return reply(new GetAccountInfoRsp.Builder().setRetCode(0).setAccountInfo(info).build().encode(), 0);
            }
        });

        server.register("miliao.account.unregister", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                UnregisterReq req = UnregisterReq.ADAPTER.decode(body);
                // only the account signed in on this link may remove itself
                if (req.uuid == null || req.uuid != session.getUuid() || store.remove(req.uuid) == null) {
                    return reply(new UnregisterRsp.Builder().setRetCode(RET_FAILED).build().encode(), RET_FAILED);
                }
                return reply(new UnregisterRsp.Builder().setRetCode(0).build().encode(), 0);
            }
        });
    }

    static StubServer.Reply reply(byte[] body, int code) {
        return new StubServer.Reply(code, body);
    }
}
