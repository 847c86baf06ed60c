/*
 * Loads one user's profile by id and records it in the buddy cache on the way. getUserInfo builds
 * a GetUserInfoByIdReq, and sendUserInfoRequest sends it with a 7000 ms timeout and decodes the
 * reply. When the error code is 0 and personal info is present, the info is cached and wrapped as
 * a UserProfile; any failure yields null.
 */
package com.mi.live.data.repository.remote;

import android.support.annotation.Nullable;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.proto.User.GetUserInfoByIdReq;
import com.evteria.live.proto.User.GetUserInfoByIdRsp;
import com.evteria.live.proto.User.PersonalInfo;

import java.io.IOException;

public class UserInfoRepository {

    @Nullable
    public static UserProfile getUserInfo(long zuid) {
        GetUserInfoByIdRsp userInfoRsp = requestUserInfo(zuid);
        if (userInfoRsp == null) {
            return null;
        }
        PersonalInfo personalInfo = userInfoRsp.getPersonalInfo();

        // Both checks must pass: a reply with error code 0 but no personal info still yields null,
        // and nothing is cached unless a profile is returned.
        if (userInfoRsp.getErrorCode().intValue() == 0 && personalInfo != null) {
            cacheUserInfo(personalInfo);
            return new UserProfile(personalInfo);
        }
        return null;
    }

    private static void cacheUserInfo(PersonalInfo info) {
        // The zuid field is read directly and null-checked before being unboxed. An info without
        // it is still returned to the caller as a profile but is not cached.
        if (info != null && info.zuid != null) {
            BuddyCache.BuddyCacheEntry entry = new BuddyCache.BuddyCacheEntry(info.zuid.longValue(),
                    info.getNickname(), info.getAvatar().longValue());
            BuddyCache.getInstance().put(entry, true, info.getIsBothwayFollowing().booleanValue());
        }
    }

    private static GetUserInfoByIdRsp requestUserInfo(long zuid) {
        GetUserInfoByIdReq req = (new GetUserInfoByIdReq.Builder())
                .setZuid(Long.valueOf(zuid))
                .build();
        return sendUserInfoRequest(req);
    }

    private static GetUserInfoByIdRsp sendUserInfoRequest(GetUserInfoByIdReq req) {
        PacketData request = new PacketData();
        request.setCommand("miliao.user.getuserinfobyid");
        request.setData(req.toByteArray());
        PacketData rsp = PacketSender.getInstance().sendSync(request, 7000);
        // Returns null when no reply arrives or the payload fails to decode; the exception's stack
        // trace is printed and not rethrown.
        if (rsp != null) {
            try {
                GetUserInfoByIdRsp e = GetUserInfoByIdRsp.parseFrom(rsp.getData());
                return e;
            } catch (InvalidProtocolBufferException parseError) {
                parseError.printStackTrace();
            } catch (IOException ioError) {
                ioError.printStackTrace();
            }
        }
        return null;
    }
}
