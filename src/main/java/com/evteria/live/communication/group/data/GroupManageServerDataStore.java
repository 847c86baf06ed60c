/*
 * Sends group-management requests to the server through ProtoRequestSender.sendRequest, which
 * returns the decoded response directly. removeGroupMembers runs on the caller's thread and
 * returns a boolean. The other methods return Observables that send only when subscribed and emit
 * one Boolean: onError for rejected arguments or a null response, true for retCode 0, and false
 * otherwise. Successful calls then update local state: GroupDataManager holds mute times, and
 * CurrentGroupInfoManager's current group detail holds join and search settings. Transfer and
 * dismiss are delegated to their own OnSubscribe classes.
 */
package com.evteria.live.communication.group.data;

import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.channel.proto.MiliaoGroup.PromoteOrDismissAdminReq;
import com.xiaomi.channel.proto.MiliaoGroup.PromoteOrDismissAdminResp;
import com.xiaomi.channel.proto.MiliaoGroup.RemoveGroupMemReq;
import com.xiaomi.channel.proto.MiliaoGroup.RemoveGroupMemResp;
import com.xiaomi.channel.proto.MiliaoGroup.UpdateGroupInfoReq;
import com.xiaomi.channel.proto.MiliaoGroup.UpdateGroupInfoResp;
import com.xiaomi.channel.proto.MiliaoGroup.UpdateMemberEnabledChatTimeReq;
import com.xiaomi.channel.proto.MiliaoGroup.UpdateMemberEnabledChatTimeResp;
import com.xiaomi.channel.proto.NewGroupCommon.JoinGroupWaySetting;
import com.xiaomi.channel.proto.NewGroupCommon.SearchGroupWaySetting;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class GroupManageServerDataStore {

    private final static String TAG = "GroupManageServerDataStore";

    /**
     * Blocks until sendRequest returns and yields true only for a response with retCode 0. A null
     * response yields false without a log, while a non-zero code yields false with the code and
     * message logged. existWay is passed through unchanged.
     */
    public static boolean removeGroupMembers(long handerId, List<Long> userIds, long groupId, int existWay) {
        if (handerId < 0 || userIds.size() < 0 || groupId < 0) {
            MyLog.errorWithTag(TAG, "addGroupMember failed ");
            return false;
        }
        RemoveGroupMemReq.Builder builder = new RemoveGroupMemReq.Builder();
        builder.setGroupId(groupId);
        builder.setHandlerId(handerId);
        builder.addAllUserIds(userIds);
        builder.setExistWay(existWay);
        RemoveGroupMemResp response = ProtoRequestSender.sendRequest(builder.build(), "miliao.groupmanage.removeGroupMember", RemoveGroupMemResp.ADAPTER);
        if (null != response && response.getRetCode() == 0) {
            return true;
        }
        if (null != response) {
            // Failures are logged under the addGroupMember text, so search for that string when
            // tracing removals.
            MyLog.errorWithTag(TAG, "addGroupMember faield :getRetCode = " + response.getRetCode() + " getRetMsg = " + response.getRetMsg());
        }
        return false;
    }

    public static Observable<Boolean> transferGroup(long groupId, final long ownerId, final long userId) {
        // The Observable is cold: the same OnSubscribe instance, holding the ids captured here,
        // runs again on every subscribe and resends the request each time.
        return Observable.create(new TransferGroupOnSubscribe(groupId, ownerId, userId));
    }

    public static Observable<Boolean> dismissGroup(long groupId, long userId) {
        return Observable.create(new DismissGroupOnSubscribe(groupId, userId));
    }

    /**
     * 增加或撤销管理员
     */
    public static Observable<Boolean> promoteOrDismissAdmin(final long groupId, final long operateorId, final List<Long> userIds, final int event) {
        // The log line is written when the Observable is created, not at subscribe, so a logged
        // call need not have sent anything.
        MyLog.infoWithTag(TAG, "sendPromoteOrDismissAdminReq groupId=" + groupId + " operateorId=" + operateorId + " userIds=" + userIds + " event=" + event);
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The request runs synchronously inside call, so the subscribing thread waits for
                // the whole network round trip.
                promoteOrDismissAdminInternal(groupId, operateorId, userIds, event, subscriber);
            }
        });
    }

    /**
     * Emits true on retCode 0 and false on any other code. It signals onError on bad arguments or
     * when no response comes back; onCompleted runs after every branch that sends the request.
     */
    private static void promoteOrDismissAdminInternal(long groupId, long operateorId, List<Long> userIds, int event, Subscriber<? super Boolean> subscriber) {
        // Only a null list is rejected; an empty list is passed to the builder as is.
        if (groupId < 0 || operateorId < 0 || userIds == null) {
            MyLog.errorWithTag(TAG, "sendPromoteOrDismissAdminReq failed ");
            subscriber.onError(new Throwable("params error"));
            return;
        }
        PromoteOrDismissAdminReq.Builder builder = new PromoteOrDismissAdminReq.Builder();
        builder.setGroupId(groupId);
        builder.setOperateorId(operateorId);
        builder.addAllUserIds(userIds);
        builder.setEvent(event);
        PromoteOrDismissAdminResp response = ProtoRequestSender.sendRequest(builder.build(), "miliao.groupmanage.promoteOrDismissAdmin", PromoteOrDismissAdminResp.ADAPTER);
        if (response == null) {
            subscriber.onError(new Throwable("sendPromoteOrDismissAdminReq faield"));
        } else if (response.getRetCode() == 0) {
            subscriber.onNext(true);
        } else if (response.getRetCode() == 30020) {
            ToastHelper2.showResId(R.string.can_sellect_adim_tips);
            subscriber.onNext(false);
        } else {
            subscriber.onNext(false);
        }
        subscriber.onCompleted();
    }

    /**
     * 设置禁言
     */
    public static Observable<Boolean> setForbidList(final long groupId, final long operateorId, final List<Long> userIds, final int event, final int banChatInterval) {
        MyLog.infoWithTag(TAG, "setForbidList groupId=" + groupId + " operateorId=" + operateorId + " userIds=" + userIds + " event=" + event);
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                setForbidListInternal(groupId, operateorId, userIds, banChatInterval, subscriber);
            }
        });
    }

    /**
     * Sends one interval for every listed member in a single request, so the whole list succeeds
     * or fails together as one Boolean. On retCode 0, onNext(true) fires before
     * GroupDataManager.extendMemberExpire updates the local expiry, so a subscriber that reads
     * that cache inside onNext still sees the old value.
     */
    private static void setForbidListInternal(long groupId, long operateorId, List<Long> userIds, final int banChatInterval, Subscriber<? super Boolean> subscriber) {
        if (groupId < 0 || operateorId < 0 || userIds == null) {
            MyLog.errorWithTag(TAG, "setForbidList failed ");
            subscriber.onError(new Throwable("params error"));
            return;
        }
        UpdateMemberEnabledChatTimeReq.Builder builder = new UpdateMemberEnabledChatTimeReq.Builder();
        builder.setGroupId(groupId);
        builder.setOperateorId(operateorId);
        builder.addAllUserIds(userIds);
        // the interval is always sent; 0 lifts the mute
        builder.setBanChatInterval((long) banChatInterval);
        UpdateMemberEnabledChatTimeResp response = ProtoRequestSender.sendRequest(builder.build(), "miliao.groupmanage.updateGroupMemEnabledChatTime", UpdateMemberEnabledChatTimeResp.ADAPTER);
        if (response == null) {
            subscriber.onError(new Throwable("setForbidList failed"));
        } else if (response.getRetCode() == 0) {
            subscriber.onNext(true);
            GroupDataManager.extendMemberExpire(groupId, userIds, banChatInterval);
        } else {
            subscriber.onNext(false);
        }
        subscriber.onCompleted();
    }

    /**
     * 设置加入的方式
     */
    public static Observable<Boolean> setJoinWay(final long groupId, final int firstJoinGroupWay, final int secondJoinGroupWay, final boolean on) {
        MyLog.infoWithTag(TAG, "set join way groupId=" + groupId);
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                setJoinWayInternal(groupId, firstJoinGroupWay, secondJoinGroupWay, on, subscriber);
            }
        });
    }

    private static void setJoinWayInternal(long groupId, int firstJoinGroupWay, int secondJoinGroupWay, boolean on, Subscriber<? super Boolean> subscriber) {
        if (groupId < 0) {
            MyLog.errorWithTag(TAG, "set join way failed ");
            subscriber.onError(new Throwable("params error"));
            return;
        }
        // The GroupBaseInfo carries only groupId and the join-way setting and is sent with flag 3.
        // The acting user's uid comes from UserInfoManager2, not from an argument.
        JoinGroupWaySetting setting = new JoinGroupWaySetting.Builder()
                .setFirstGateWay(firstJoinGroupWay)
                .setSecondGateWay(secondJoinGroupWay)
                .setOn(on).build();
        GroupBaseInfo info = new GroupBaseInfo.Builder().setGroupId(groupId).setJoinGroupWaySetting(setting).build();
        UpdateGroupInfoReq.Builder updateInfoBuilder = new UpdateGroupInfoReq.Builder();
        updateInfoBuilder.setUserId(UserInfoManager2.getInstance().getUid());
        updateInfoBuilder.setFlag(3);
        updateInfoBuilder.setInfo(info);
        UpdateGroupInfoResp response = ProtoRequestSender.sendRequest(updateInfoBuilder.build(), "miliao.groupmanage.updateGroupInfo", UpdateGroupInfoResp.ADAPTER);
        if (response == null) {
            subscriber.onError(new Throwable("set join way failed"));
        } else if (response.getRetCode() == 0) {
            // onNext(true) fires before the current group detail is updated, so a synchronous
            // subscriber reading CurrentGroupInfoManager in onNext sees the previous join-way
            // values.
            subscriber.onNext(true);
            GroupInfoModel model = CurrentGroupInfoManager.getInstance().getGroupDetail();
            model.getJoinWaySetting().setFirstGateWay(firstJoinGroupWay);
            // The cached on flag follows secondJoinGroupWay, not the on argument. A second way of
            // 2 stores true and 0 stores false, whatever on was sent.
            model.getJoinWaySetting().setOn(secondJoinGroupWay > 0);
            model.getJoinWaySetting().setSecondGateWay(secondJoinGroupWay);
        } else {
            subscriber.onNext(false);
        }
        subscriber.onCompleted();
    }

    /**
     * 设置查找方式
     */
    public static Observable<Boolean> setFindWay(long groupId, final int find, final boolean on) {
        MyLog.infoWithTag(TAG, "set find way groupId=" + groupId);
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The internal method takes on before find, the reverse of the public signature.
                setFindWayInternal(groupId, on, find, subscriber);
            }
        });
    }

    /**
     * Follows the same path as setJoinWayInternal but sends flag 4 with a SearchGroupWaySetting.
     * Here the local model is updated before onNext(true), and the cached values are exactly the
     * ones that were sent.
     */
    private static void setFindWayInternal(final long groupId, final boolean on, final int find, Subscriber<? super Boolean> subscriber) {
        if (groupId < 0) {
            MyLog.errorWithTag(TAG, "set find way failed ");
            subscriber.onError(new Throwable("params error"));
            return;
        }
        SearchGroupWaySetting setting = new SearchGroupWaySetting.Builder()
                .setCanSearach(on)
                .setSearchWay(find).build();
        GroupBaseInfo info = new GroupBaseInfo.Builder().setGroupId(groupId).setSearchWaySetting(setting).build();
        UpdateGroupInfoReq.Builder updateInfoBuilder = new UpdateGroupInfoReq.Builder();
        updateInfoBuilder.setUserId(UserInfoManager2.getInstance().getUid());
        updateInfoBuilder.setFlag(4);
        updateInfoBuilder.setInfo(info);
        UpdateGroupInfoResp response = ProtoRequestSender.sendRequest(updateInfoBuilder.build(), "miliao.groupmanage.updateGroupInfo", UpdateGroupInfoResp.ADAPTER);
        if (response == null) {
            subscriber.onError(new Throwable("set find way failed"));
        } else if (response.getRetCode() == 0) {
            GroupInfoModel model = CurrentGroupInfoManager.getInstance().getGroupDetail();
            model.getSearchWaySetting().setCanSearch(on);
            model.getSearchWaySetting().setSearchWay(find);
            subscriber.onNext(true);
        } else {
            subscriber.onNext(false);
        }
        subscriber.onCompleted();
    }
}
