/*
 * Profile commands of the stand-in server (stand-in, not the real service): a user's own info,
 * another user's info and home page (both with the asker's relation to the user), and saving the
 * profile, from the Store.
 */
package com.xiaomi.stubserver;

import com.evteria.live.proto.User.GetHomepageReq;
import com.evteria.live.proto.User.GetHomepageResp;
import com.evteria.live.proto.User.GetOwnInfoReq;
import com.evteria.live.proto.User.GetOwnInfoRsp;
import com.evteria.live.proto.User.GetUserInfoByIdReq;
import com.evteria.live.proto.User.GetUserInfoByIdRsp;
import com.evteria.live.proto.User.PersonalInfo;
import com.evteria.live.proto.User.UploadUserPropertiesReq;
import com.evteria.live.proto.User.UploadUserPropertiesRsp;

class UserCommands {

    /** Answer code when no such user is known. */
    static final int RET_NO_USER = 1;

    static PersonalInfo personalInfo(Store.Account a) {
        return new PersonalInfo.Builder()
                .setZuid(a.uuid)
                .setNickname(a.nickname)
                .setAvatar(a.avatar)
                .setGender(a.gender)
                .setSign(a.sign)
                .setBirthday(a.birthday)
                .setCoverPhoto(a.coverPhoto)
                // a Mi account's open id is its Mi id
                .setMiId(a.accountType == Store.TYPE_XIAOMI && a.openId.matches("\\d+") ? Long.valueOf(a.openId) : null)
                .setUpdateTime(System.currentTimeMillis())
                .build();
    }

    /** The user's info with the asking account's view of the relation, as the relation lists give it. */
    static PersonalInfo personalInfo(Store store, Store.Account a, StubServer.Session session) {
        Store.Account asker = store.byUuid(session.getUuid());
        boolean focused = asker != null && RelationCommands.followsSync(asker, a.uuid);
        return personalInfo(a).newBuilder().setIsFocused(focused)
                .setIsBothwayFollowing(focused && RelationCommands.followsSync(a, asker.uuid)).build();
    }

    static long target(Long zuid, StubServer.Session session) {
        return zuid != null && zuid > 0 ? zuid : session.getUuid();
    }

    static void register(final StubServer server) {
        final Store store = server.store();

        server.register("miliao.user.getowninfo", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetOwnInfoReq req = GetOwnInfoReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(target(req.zuid, session));
                if (a == null) {
                    return new StubServer.Reply(RET_NO_USER, new GetOwnInfoRsp.Builder().setErrorCode(RET_NO_USER).build().encode());
                }
                return new StubServer.Reply(0, new GetOwnInfoRsp.Builder().setErrorCode(0)
                        .setPersonalInfo(personalInfo(a)).build().encode());
            }
        });

        server.register("miliao.user.getuserinfobyid", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetUserInfoByIdReq req = GetUserInfoByIdReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(target(req.zuid, session));
                if (a == null) {
                    return new StubServer.Reply(RET_NO_USER, new GetUserInfoByIdRsp.Builder().setErrorCode(RET_NO_USER).build().encode());
                }
                return new StubServer.Reply(0, new GetUserInfoByIdRsp.Builder().setErrorCode(0)
                        .setPersonalInfo(personalInfo(store, a, session)).build().encode());
            }
        });

        server.register("miliao.user.gethomepage", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                GetHomepageReq req = GetHomepageReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(target(req.zuid, session));
                if (a == null) {
                    return new StubServer.Reply(RET_NO_USER, new GetHomepageResp.Builder().setRetCode(RET_NO_USER).build().encode());
                }
                return new StubServer.Reply(0, new GetHomepageResp.Builder().setRetCode(0)
                        .setPersonalInfo(personalInfo(store, a, session)).build().encode());
            }
        });

        server.register("miliao.user.uploaduserpro", new StubServer.Handler() {
            @Override
            public StubServer.Reply handle(StubServer.Session session, byte[] body) throws Exception {
                UploadUserPropertiesReq req = UploadUserPropertiesReq.ADAPTER.decode(body);
                Store.Account a = store.byUuid(target(req.zuid, session));
                if (a == null) {
                    return new StubServer.Reply(RET_NO_USER, new UploadUserPropertiesRsp.Builder().setRetCode(RET_NO_USER).build().encode());
                }
                synchronized (a) {
                    if (req.nickname != null) {
                        a.nickname = req.nickname;
                    }
                    if (req.avatar != null) {
                        a.avatar = req.avatar;
                    }
                    if (req.gender != null) {
                        a.gender = req.gender;
                    }
                    if (req.sign != null) {
                        a.sign = req.sign;
                    }
                    if (req.birthday != null) {
                        a.birthday = req.birthday;
                    }
                    if (req.cover_photo != null) {
                        a.coverPhoto = req.cover_photo;
                    }
                }
                return new StubServer.Reply(0, new UploadUserPropertiesRsp.Builder().setRetCode(0)
                        .setNickname(a.nickname).build().encode());
            }
        });
    }
}
