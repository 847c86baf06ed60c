/*
 * Runs a full-text keyword search over one group's members and maps each hit's member id to the
 * GroupMemberModel held by CurrentGroupInfoManager. Hits without a matching model are logged and
 * skipped, and a null search result is logged and treated as no hits. A normal run emits one list,
 * possibly empty, then completes; an empty list makes showSearchResult show the empty view.
 */
package com.evteria.live.communication.group.modules.memberlist;

import com.base.log.MyLog;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.communication.groupmember.FTSGroupMemberDao;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class MemberSearchFetcher implements Observable.OnSubscribe<List<GroupMemberModel>> {

    final GroupMemberListExActivity activity;
    /**
     * Trimmed, lowercased text from SearchTextWatcher.
     */
    final String keyword;

    MemberSearchFetcher(GroupMemberListExActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }


    @Override
    public void call(Subscriber<? super List<GroupMemberModel>> subscriber) {
        fetchMatchingMembers(subscriber);
    }

    public void fetchMatchingMembers(Subscriber<? super List<GroupMemberModel>> subscriber) {
        List<FTSGroupMemberDao.FTSGroupMember> memberList = FTSGroupMemberDao.getInstance()
                .searchByKeywordInGroup(keyword, activity.groupId);
        List<GroupMemberModel> result = new ArrayList<>();
        // E.g. 3 hits where one member id has no model yields a list of 2.
        if (memberList != null) {
            for (FTSGroupMemberDao.FTSGroupMember member : memberList) {
                GroupMemberModel model = CurrentGroupInfoManager.getInstance().getMember(activity.groupId, member.gmId);
                if (model != null) {
                    result.add(model);
                } else {
                    MyLog.warnWithTag(activity.TAG, "getGroupMemberModelByMemberId return null"
                            + " groupId=" + activity.groupId + ",memberId=" + member.gmId);
                }
            }
        } else {
            MyLog.infoWithTag(activity.TAG, "queryGroupMemberByKeyWordAndGroupId result is null"
                    + " keyword=" + keyword + ",groupId=" + activity.groupId);
        }

        subscriber.onNext(result);
        subscriber.onCompleted();
    }

}
