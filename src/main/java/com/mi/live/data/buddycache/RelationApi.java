/*
 * Static wrappers for relation commands sent to the server through PacketSender. Each method
 * builds a protobuf request, wraps it in a PacketData with a command string and calls sendSync
 * with 7000, which blocks the calling thread. The synchronous methods return the parsed response,
 * or null (false for block and unblock) when no response arrives or parsing fails. The Observable
 * methods hand their work to OnSubscribe or Callable classes, some of them pinned to
 * Schedulers.io(). Remark names travel as TimedKeyValue, whose timestamp carries the target uid
 * and whose key carries the remark text.
 */
package com.mi.live.data.buddycache;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.kv.model.TimedKeyValue;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.model.ItemInfo;
import com.mi.live.data.model.Record;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.BlockerList;
import com.mi.live.data.repository.remote.UserInfoRepository;
import com.mi.live.addfriend.DeleteFriendRsp;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.proto.Relation.BlockerListRequest;
import com.evteria.live.proto.Relation.BlockerListResponse;
import com.evteria.live.proto.Relation.FollowResponse;
import com.evteria.live.proto.Relation.FollowingListRequest;
import com.evteria.live.proto.Relation.FollowingListResponse;
import com.evteria.live.proto.Relation.QueryRemarkNameReq;
import com.evteria.live.proto.Relation.QueryRemarkNameRsp;
import com.evteria.live.proto.Relation.UnFollowResponse;
import com.evteria.live.proto.Relation.UpdateRemarkNameReq;
import com.evteria.live.proto.Relation.UpdateRemarkNameRsp;
import com.xiaomi.newmiliao.proto.ShakeFriendRsp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 关注 和 被关注
 */

public class RelationApi {
    public static final String TAG = "p";

    /**
     * Shared send path for block and unblock. Callers treat a null result as no response.
     */
    static PacketData sendRequest(byte[] data, String command) {
        PacketData packetData = new PacketData();
        packetData.setCommand(command);
        packetData.setData(data);
        return PacketSender.getInstance().sendSync(packetData, 7000);
    }


    public static Observable<FollowResponse> followUser(final long userId) {
        // No schedulers are applied, so the work runs on whichever thread subscribes.
        return Observable.create(new FollowSubscribe(userId));
    }

    public static Observable<UnFollowResponse> unfollowUser(long userId, long targetId) {
        // Like followUser, this runs on the subscribing thread.
        return Observable.create(new UnFollowByIdSubscribe(userId, targetId));
    }

    @Deprecated
    public static Observable<UnFollowResponse> unfollowUserRx(long userId) {
        // Here the work moves to Schedulers.io() and results are delivered on the Android main
        // thread.
        return Observable.create(new UnFollowSubscribe(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<DeleteFriendRsp> deleteFriend(long uuid) {
        // Same threading as unfollowUserRx: the request runs on io and delivery happens on the
        // main thread.
        return Observable.create(new DeleteFriendSubscribe(uuid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Blocks. Returns null when there is no response or parsing fails, and logs the failure.
     */
    public static BlockerListResponse getBlockerList(long userId) {
        BlockerListRequest request = new BlockerListRequest.Builder().setUserId(userId).build();
        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.relation.blockerlist");
        packetData.setData(request.toByteArray());
        MyLog.debugWithTag(TAG, "getBlockerListResponse request : \n" + request.toString());
        PacketData responseData = PacketSender.getInstance().sendSync(packetData, 7000);
        MyLog.debugWithTag(TAG, " responseData=" + responseData);
        if (responseData != null) {
            try {
                return BlockerListResponse.parseFrom(responseData.getData());
            } catch (InvalidProtocolBufferException e) {
                MyLog.logThrowable(e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static FollowingListResponse getFollowingList(long userId, int limit, int offset, boolean isBothway, long syncTime) {
        // A non-positive userId returns null without sending, the same result a failed request
        // gives.
        if (userId <= 0) {
            return null;
        }
        // ContactsStore calls this with limit 1000, isBothway true and syncTime 0.
        FollowingListRequest request = new FollowingListRequest.Builder().setUserId(userId).setLimit(limit).setIsBothway(isBothway).setOffset(offset).setSyncTime(syncTime).build();
        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.relation.followinglist");
        packetData.setData(request.toByteArray());
        PacketData responseData = PacketSender.getInstance().sendSync(packetData, 7000);
        if (responseData != null) {
            try {
                return FollowingListResponse.parseFrom(responseData.getData());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean block(long userId, long targetId) {
        PacketData responseData = sendRequest(new com.evteria.live.proto.Relation.BlockRequest.Builder().setUserId(Long.valueOf(userId)).setTargetId(Long.valueOf(targetId)).build().toByteArray(), "miliao.relation.block");
        try {
            if (responseData != null) {
                int code = com.evteria.live.proto.Relation.BlockResponse.parseFrom(responseData.getData()).getCode();
                // Only result code 0 counts as success, and only then is an ItemInfo for targetId
                // posted. A nonzero code, a null response or a parse error returns false after
                // logging.
                if (code == 0) {
                    ItemInfo itemInfo = new ItemInfo(1, targetId, null);
                    EventBus.getDefault().post(itemInfo);
                    return true;
                }
                MyLog.errorWithTag(TAG, " block error code = " + code);
            } else {
                MyLog.errorWithTag(TAG, " block responseData = null");
            }
        } catch (InvalidProtocolBufferException e) {
            MyLog.logThrowable(e);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean unblock(long userId, long targetId) {
        PacketData responseData = sendRequest(new com.evteria.live.proto.Relation.UnBlockRequest.Builder().setUserId(Long.valueOf(userId)).setTargetId(Long.valueOf(targetId)).build().toByteArray(), "miliao.relation.unblock");
        try {
            if (responseData != null) {
                int code = com.evteria.live.proto.Relation.UnBlockResponse.parseFrom(responseData.getData()).getCode();
                if (code == 0) {
                    // Mirrors block, but posts an ItemInfo whose first argument is 2 instead of 1.
                    ItemInfo itemInfo = new ItemInfo(2, targetId, null);
                    EventBus.getDefault().post(itemInfo);
                    return true;
                }
                MyLog.errorWithTag(TAG, " unBlock error code = " + code);
            } else {
                MyLog.errorWithTag(TAG, " unBlock responseData is null");
            }
        } catch (InvalidProtocolBufferException e) {
            MyLog.logThrowable(e);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the Observable from BlockerListSubscribe with userId, offset and limit. No schedulers
     * are set.
     */
    public static Observable<BlockerList> getFollowingPage(long userId, int offset, int limit) {
        return Observable.create(new BlockerListSubscribe(userId, offset, limit));
    }

    /**
     * Blocks. A null response is logged with the uid and returns null, as does a parse failure.
     */
    public static QueryRemarkNameRsp queryRemarkName(long uid) {
        QueryRemarkNameReq request = new QueryRemarkNameReq.Builder().setUuid(uid).build();
        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.relation.remark_query");
        packetData.setData(request.toByteArray());
        PacketData responseData = PacketSender.getInstance().sendSync(packetData, 7000);
        if (responseData != null) {
            try {
                return QueryRemarkNameRsp.parseFrom(responseData.getData());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MyLog.errorWithTag(TAG, "miliao.relation.remark_query resp is null and uuid is:" + uid);
        }
        return null;
    }

    /**
     * Builds one Remark for each non-null TimedKeyValue, taking the uuid from getTimestamp() and
     * the remark from getKey(). A null or empty list, or one holding only nulls, sends just the
     * uid. Returns null when there is no response or parsing fails.
     */
    static UpdateRemarkNameRsp updateRemarkNames(long uid, List<TimedKeyValue> list) {
        com.evteria.live.proto.Relation.UpdateRemarkNameReq.Builder builder = new com.evteria.live.proto.Relation.UpdateRemarkNameReq.Builder();
        builder.setUuid(uid);
        if (!(list == null || list.isEmpty())) {
            List arrayList = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                TimedKeyValue timedKeyValue = list.get(i);
                if (timedKeyValue != null) {
                    com.evteria.live.proto.Relation.Remark.Builder builder2 = new com.evteria.live.proto.Relation.Remark.Builder();
                    builder2.setUuid(timedKeyValue.getTimestamp());
                    builder2.setRemark(timedKeyValue.getKey());
                    arrayList.add(builder2.build());
                }
            }
            if (!arrayList.isEmpty()) {
                builder.addAllRemarks(arrayList);
            }
        }
        UpdateRemarkNameReq request = builder.build();
        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.relation.remark_update");
        packetData.setData(request.toByteArray());
        PacketData responseData = PacketSender.getInstance().sendSync(packetData, 7000);
        if (responseData != null) {
            try {
                return UpdateRemarkNameRsp.parseFrom(responseData.getData());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MyLog.infoWithTag(TAG, "QueryRemarkNameRsp responseData is null");
        }
        return null;
    }

    /**
     * The list must be non-empty, since element 0 is read after the loop. Each value is replaced
     * by the user's nickname, or by null when no profile is found. The cache is then updated and a
     * Record is posted for the first item only.
     */
    static void applyRemarkNames(List<TimedKeyValue> list) {
        for (TimedKeyValue timedKeyValue : list) {
            String nickname = null;
            UserProfile userInfo = UserInfoRepository.getUserInfo(timedKeyValue.getTimestamp());
            if (userInfo != null) {
                nickname = userInfo.getNickname();
            }
            timedKeyValue.setValue(nickname);
        }
        RemarkNameManager.getInstance().updateCache(list);
        // The remark wins and the nickname is the fallback: key "" with value "nick" posts "nick".
        String displayName = !TextUtils.isEmpty(list.get(0).getKey()) ? list.get(0).getKey() : list.get(0).getValue();
        MyLog.infoWithTag(TAG, "remarkModelList" + displayName);
        EventBus.getDefault().post(new Record(true, list.get(0).getTimestamp(), displayName));
    }

    public static Observable<UpdateRemarkNameRsp> updateRemarkNamesAsync(long uid, List<TimedKeyValue> list) {
        // Only subscribeOn is set, so subscribers receive the result on the io thread.
        return Observable.create(new RemarkNameUpdateSubscribe(uid, list)).subscribeOn(Schedulers.io());
    }

    public static Observable<ShakeFriendRsp> shakeFriend(long uid) {
        // fromCallable runs ShakeFriendCallable once per subscription on Schedulers.io(), and a
        // thrown exception becomes onError.
        return Observable.fromCallable(new ShakeFriendCallable(uid)).subscribeOn(Schedulers.io());
    }
}
