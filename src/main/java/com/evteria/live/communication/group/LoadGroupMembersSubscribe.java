/*
 * Loads every member of the manager's group when subscribed: cached rows from the local store
 * first, then server pages of up to 200, all merged into the manager's map and list. Each accepted
 * page is written back to the local store together with the advanced member timestamp. Subscribers
 * get a MemberPageResult marked true after the cached load and after each full page, and a final
 * one marked false before completion. Change events go out on the default EventBus.
 */
package com.evteria.live.communication.group;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.GroupServerDataStore;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.communication.group.data2.GroupDataHolder;
import com.xiaomi.channel.proto.MiliaoGroup.GetGroupMemInfoListResp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupMemBaseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

class LoadGroupMembersSubscribe implements Observable.OnSubscribe<CurrentGroupInfoManager.MemberPageResult> {
    final CurrentGroupInfoManager manager;
    LoadGroupMembersSubscribe(CurrentGroupInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Subscriber<? super CurrentGroupInfoManager.MemberPageResult> subscriber) {
        loadMembers(subscriber);
    }

    public void loadMembers(Subscriber<? super CurrentGroupInfoManager.MemberPageResult> subscriber) {
        // Starts empty so cached and server rows merge into a fresh map and list.
        manager.mGroupMemberMap.clear();
        manager.mGroupMemberList.clear();
        boolean changed = false;
        GetGroupMemInfoListResp response;
        List<GroupMemberModel> modelInDb = GroupLocalDataStore.queryGroupMemberByGroupId(manager.mGroupId);
        MyLog.infoWithTag("CurrentGroupInfoManager", "getAllGroupMember modelInDB.size=" + modelInDb.size());
        if (modelInDb != null && !modelInDb.isEmpty()) {
            manager.mergeMembers(modelInDb);
            EventBus.getDefault().post(new CurrentGroupInfoManager.MemberChangeEvent(manager.mGroupId));
            subscriber.onNext(new CurrentGroupInfoManager.MemberPageResult(true, manager.mGroupMemberList));
        }

        List<GroupMemberModel> modelInServer;
        boolean hasMore = true;
        do {
            // Each accepted page moves the stored member timestamp to the response's last update
            // time, and the next request in this loop sends that new value.
            response = GroupServerDataStore.getGroupMembersSync(manager.mGroupId, manager.mGroupDetail.getGroupMembersTs(), 200, false);
            // A missing or failed response ends paging; anything merged so far is kept.
            if (response == null || response.getRetCode() != 0) {
                break;
            }
            modelInServer = new ArrayList<GroupMemberModel>();
            // A response older than the stored timestamp is skipped, and its empty list then ends
            // the loop.
            if (response.getLastUpdateTime() >= manager.mGroupDetail.getGroupMembersTs()) {
                changed = true;
				List<GroupMemBaseInfo> list = response.getMemberInfoListList();
                if (list != null) {
					for (GroupMemBaseInfo memBaseInfo : list) {
						GroupMemberModel member = new GroupMemberModel();
						member.setGroupId(manager.mGroupId);
						member.updateFromBaseInfo(memBaseInfo);
						member.setMemberNick(memBaseInfo.getMemberNick());
						member.setEnabledChatTime(memBaseInfo.getEnabledChatTime());
						// For the current user's own row, the avatar timestamp and account nick
						// are overridden from UserInfoManager2 values when those are larger or
						// non-empty.
						if (member.getMemberId() == UserAccountManager.getInstance().getUid()) {
							if (member.getAvatarTs() < UserInfoManager2.getInstance().getAnchorLevel()) {
								member.setAvatarTs(UserInfoManager2.getInstance().getAnchorLevel());
							}
							if (!TextUtils.isEmpty(UserInfoManager2.getInstance().getAvatarUrl())) {
								member.setAccountNick(UserInfoManager2.getInstance().getAvatarUrl());
							}
						}
						modelInServer.add(member);
					}
                }
                MyLog.infoWithTag("CurrentGroupInfoManager", "getAllGroupMember modelInServer.size=" + modelInServer.size());
                manager.mergeMembers(modelInServer);
                GroupLocalDataStore.insertOrUpdateGroupMember(manager.mGroupId, modelInServer);
                manager.mGroupDetail.setGroupMembersTs(response.getLastUpdateTime());
                GroupLocalDataStore.insertOrUpdateGroupInfo(Collections.singletonList(manager.mGroupDetail));
            }

            // A page of exactly 200 continues the loop; for example, 450 members arrive as 200,
            // 200 and 50, with two interim emissions.
            hasMore = modelInServer.size() >= 200;
            if (hasMore) {
                subscriber.onNext(new CurrentGroupInfoManager.MemberPageResult(true, manager.mGroupMemberList));
            }
        } while (hasMore);

        if (changed) {
            GroupDataHolder.GroupMemberPage memberPage = new GroupDataHolder.GroupMemberPage(manager.mGroupId, manager.mGroupMemberList, manager.mGroupDetail.getGroupMembersTs(), manager.mGroupHasChanged);
            EventBus.getDefault().post(memberPage);
        }
        // Set even when paging stopped on a failed response.
        manager.mValidGroupMember = true;
        if (changed) {
            // 处理获取到的最新群成员信息
            manager.noticeGroupInfoChange();
            EventBus.getDefault().post(new CurrentGroupInfoManager.MemberChangeEvent(manager.mGroupId));
        }
        // The final emission is marked false and is sent whether or not anything changed.
        subscriber.onNext(new CurrentGroupInfoManager.MemberPageResult(false, manager.mGroupMemberList));
        subscriber.onCompleted();
    }
}
