/*
 * Synchronous wrappers for three feed privacy calls: setting the config for a list of users,
 * reading a feed's config as a friend list, and reading one user's config toward a target. Each
 * builds a protobuf request, sends it under its own command with a limit argument of 7000 via
 * PacketSender.sendSync, reuses the data variable for the reply and parses it. Failures take
 * different shapes: setPrivacy returns -1 when there is no parsed reply, while both getters return
 * null then and also when retCode is nonzero.
 */
package com.mi.live.data.api;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.proto.FeedsCreate.FeedGetOnePrivacyReq;
import com.evteria.live.proto.FeedsCreate.FeedGetOnePrivacyRsp;
import com.evteria.live.proto.FeedsCreate.FeedGetPrivacyReq;
import com.evteria.live.proto.FeedsCreate.FeedGetPrivacyRsp;
import com.evteria.live.proto.FeedsCreate.FeedSetPrivacyReq;
import com.evteria.live.proto.FeedsCreate.FeedSetPrivacyRsp;
import com.evteria.live.proto.FeedsCreate.FriendInfo;

import java.io.IOException;
import java.util.List;

public class FeedPrivacyApi {

    /**
     * actType goes into the request's type field and tagType into its action type, and the whole
     * dst_uid_list is added to the uuid list. The server's retCode is returned as it came, so 0
     * and any nonzero code reach the caller unchanged; -1 comes only when no reply arrived or it
     * failed to parse.
     */
    public static int setPrivacy(long uid, List<Long> dst_uid_list, int actType, int tagType, boolean enable) {
        FeedSetPrivacyReq.Builder builder = new FeedSetPrivacyReq.Builder();
        builder.setType(actType);
        builder.setUuid(uid);
        builder.addAllUuidlist(dst_uid_list);
        builder.setActionType(tagType);
        builder.setIsEnable(enable);
        FeedSetPrivacyReq req = builder.build();

        PacketData data = new PacketData();
        data.setCommand("miliao.feed.setprivacyconfig");
        data.setData(req.toByteArray());
        // The request packet is replaced by the reply, or by null when sendSync returns none.
        data = PacketSender.getInstance().sendSync(data, 7000);
        if (data != null) {
            FeedSetPrivacyRsp rsp;
            try {
                rsp = FeedSetPrivacyRsp.parseFrom(data.getData());
                if (rsp != null) {
                    return rsp.retCode;
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.error("FeedPermissionApi", e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns the friend infos only when retCode is 0; a nonzero code, no reply or a parse
     * exception all give null, so a null result says nothing about whether the list would have
     * been empty.
     */
    public static List<FriendInfo> getPrivacyConfig(long uid, int actType, String feedId) {
        FeedGetPrivacyReq.Builder builder = new FeedGetPrivacyReq.Builder();
        builder.setType(actType);
        builder.setUuid(uid);
        builder.setFeedId(feedId);

        FeedGetPrivacyReq req = builder.build();

        PacketData data = new PacketData();
        data.setCommand("miliao.feed.getprivacyconfig");
        data.setData(req.toByteArray());
        data = PacketSender.getInstance().sendSync(data, 7000);
        if (data != null) {
            FeedGetPrivacyRsp rsp;
            try {
                rsp = FeedGetPrivacyRsp.parseFrom(data.getData());
                if (rsp.retCode == 0) {
                    return rsp.friendInfos;
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.error("FeedPermissionApi", e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the whole parsed response when retCode is 0, so the caller reads the privacy values
     * from it; otherwise null.
     */
    public static FeedGetOnePrivacyRsp getUserPrivacy(long uid, long targetUid) {
        FeedGetOnePrivacyReq.Builder builder = new FeedGetOnePrivacyReq.Builder();
        builder.setUuid(uid);
        builder.setTargetUuid(targetUid);

        FeedGetOnePrivacyReq req = builder.build();

        PacketData data = new PacketData();
        data.setCommand("miliao.feed.getUserPrivacyConfig");
        data.setData(req.toByteArray());
        data = PacketSender.getInstance().sendSync(data, 7000);
        if (data != null) {
            FeedGetOnePrivacyRsp rsp = null;
            try {
                rsp = FeedGetOnePrivacyRsp.parseFrom(data.getData());
                if (rsp.retCode == 0) {
                    return rsp;
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.error("FeedPermissionApi", e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
