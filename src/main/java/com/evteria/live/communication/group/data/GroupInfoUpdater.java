/*
 * Builds and sends a group-info update request when an Rx subscriber subscribes, then reports the
 * outcome through that subscriber. The constructor captures every input once. call hands the
 * subscriber to updateGroupInfo, which chooses from flag which fields of the group record to fill
 * and sends the request synchronously on the subscribing thread. On success it also copies an http
 * icon URL into the local group store. Because the work runs inside call, nothing is sent until
 * subscription, and each new subscription sends the request again.
 */
package com.evteria.live.communication.group.data;

import com.base.app.GlobalData;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.location.LocationInfo;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.image.TextHelper;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.channel.proto.MiliaoGroup.UpdateGroupInfoReq;
import com.xiaomi.channel.proto.MiliaoGroup.UpdateGroupInfoResp;
import com.xiaomi.channel.proto.NewGroupCommon.NearbyGroupSettingInfo;

import java.util.Collections;

import rx.Observable;
import rx.Subscriber;

final class GroupInfoUpdater implements Observable.OnSubscribe<Boolean> {
    /**
     * Decides which fields go into the request and is also sent as the request flag: 1 fills only
     * the announcement from text, 6 and 8 fill the profile fields, and any other value sends text
     * as the group name.
     */
    final int flag;
    final String text;
    final long groupId;
    final String icon;
    final String description;
    final String groupName;
    final String tags;
    final LocationInfo location;
    final long userId;

    GroupInfoUpdater(int flag, String text, long groupId, String icon, String description, String groupName, String tags, LocationInfo location, long userId) {
        this.flag = flag;
        this.text = text;
        this.groupId = groupId;
        this.icon = icon;
        this.description = description;
        this.groupName = groupName;
        this.tags = tags;
        this.location = location;
        this.userId = userId;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        updateGroupInfo(subscriber);
    }

    public void updateGroupInfo(Subscriber<? super Boolean> subscriber) {
        GroupBaseInfo info;
        if (flag == 1) {
            // A null text is replaced by an empty string rather than leaving the announcement
            // unset.
            if (text != null) {
                info = new GroupBaseInfo.Builder().setGroupId(groupId)
                        .setGroupAnnounce(text)
                        .build();
            } else {
                info = new GroupBaseInfo.Builder().setGroupId(groupId)
                        .setGroupAnnounce("")
                        .build();
            }
        } else if (flag == 6 ||
                flag == 8) {
            GroupBaseInfo.Builder builder = new GroupBaseInfo.Builder();
            if (icon != null) {
                builder.setGroupIcon(icon);
            }
            // Description is set even when null, unlike the other optional fields, which are
            // skipped when null (the name is also skipped when empty).
            builder.setDescription(description);
            if (groupName != null && groupName.length() > 0) {
                builder.setGroupName(groupName);
            }
            if (tags != null) {
                builder.setTags(tags);
            }
            if (location != null) {
                builder.setLocationInfo(location.getLocation());
                builder.setLatitude(location.getLatitude());
                builder.setLongitude(location.getLongitude());
            }
            // Group id and category 1 are set on every flag 6 or 8 request; only flag 8 adds the
            // nearby setting with visibility 1.
            builder.setGroupId(groupId).setGroupCategory(1);
            if (flag == 8) {
                builder.setNearbyGroupSettingInfo(new NearbyGroupSettingInfo.Builder().setVisibility(1).build());
            }
            info = builder.build();
        } else {
            // Any flag other than 1, 6 or 8 sends text as the new group name; for example,
            // updateGroupName passes flag 2 and lands here.
            info = new GroupBaseInfo.Builder().setGroupId(groupId)
                    .setGroupName(text)
                    .build();
        }

        UpdateGroupInfoResp resp = ProtoRequestSender.sendSync(new UpdateGroupInfoReq.Builder().setUserId(userId)
                .setInfo(info)
                .setFlag(flag)
                .build(), "miliao.groupmanage.updateGroupInfo", UpdateGroupInfoResp.ADAPTER);
        // A null response goes to onError with no onCompleted. Code 0 emits true. Codes 30031 and
        // 30033 show a toast and emit nothing. Any other code emits false. Every non-null response
        // ends with onCompleted.
        if (resp != null) {
            if (resp.getRetCode() == 0) {
                // 群头像更新成功后同步到本地
                if (TextHelper.isHttpUrl(icon)) {
                    GroupInfoModel model = GroupLocalDataStore.queryGroupInfoByGroupId(groupId);
                    if (model == null) {
                        model = new GroupInfoModel();
                        model.setGroupId(groupId);
                    }
                    model.setGroupIcon(icon);
                    GroupLocalDataStore.insertOrUpdateGroupInfo(Collections.singletonList(model));
                }
                subscriber.onNext(true);
            } else {
                if (resp.getRetCode() == 30031) {
                    ToastHelper2.showToast(GlobalData.app(), R.string.apply_group_nearby_limit);
                }else if (resp.getRetCode() == 30033){
                    ToastHelper2.showToast(GlobalData.app(), R.string.group_visible_conut_limit);
                }else{
                    subscriber.onNext(false);
                }
            }
            subscriber.onCompleted();
        } else {
            subscriber.onError(new Throwable("resp is null"));
        }
    }
}
