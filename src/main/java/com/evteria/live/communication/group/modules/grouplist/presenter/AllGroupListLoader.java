/*
 * Fetches the user's member group list from the server page by page, on whichever thread
 * subscribes. Each entry becomes a GroupInfoModel with a search key, and all pages are emitted as
 * one combined list. The presenter's shared lastUpdateTime is the paging cursor. Each successful
 * response overwrites it, and an empty page or a null or failed response resets it to 0, so the
 * next full load starts over. The subscriber gets one onNext followed by onCompleted, or only
 * onError if anything throws.
 */
package com.evteria.live.communication.group.modules.grouplist.presenter;

import com.base.log.MyLog;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.image.SearchIndexUtils;
import com.xiaomi.channel.proto.MiliaoGroup.GetMemberGroupListResp;
import com.xiaomi.channel.proto.MiliaoGroup.UserGroupInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Serves as the OnSubscribe source of an Observable. The presenter supplies both the network call
 * and the cursor, so this loader keeps no paging state of its own.
 */
class AllGroupListLoader implements Observable.OnSubscribe<List<GroupInfoModel>> {
    final long userId;
    final GroupListPresenter presenter;
    AllGroupListLoader(GroupListPresenter presenter, long userId){
        this.presenter = presenter;
        this.userId = userId;
    }

    @Override
    public void call(Subscriber<? super List<GroupInfoModel>> subscriber) {
        fetchAllFromServer(subscriber);
    }

    public void fetchAllFromServer(Subscriber<? super List<GroupInfoModel>> subscriber){
        try {
            List<GroupInfoModel> modelList = new ArrayList();

            GetMemberGroupListResp resp = null;
            boolean hasNextPage = true;

            // pages of 150 until a short or empty page comes back
            while (hasNextPage) {
                long startTime = System.currentTimeMillis();
                // The cursor is read from the presenter on every pass, so the value stored from
                // the previous page's response drives the next request.
                resp = presenter.fetchMemberGroupList(userId, presenter.lastUpdateTime, 150);
                if (resp != null && resp.getRetCode() == 0) {
                    List<UserGroupInfo> groups = resp.getGroupInfoListList();
                    presenter.lastUpdateTime = resp.getLastUpdateTime();
                    MyLog.debugWithTag(presenter.tag, " getGroupListFromServer result:" + groups.size());
                    if (!groups.isEmpty()) {
                        Iterator<UserGroupInfo> iterator = groups.iterator();

                        while (iterator.hasNext()) {
                            UserGroupInfo userGroupInfo = iterator.next();
                            GroupInfoModel groupInfoModel = new GroupInfoModel();
                            groupInfoModel.updateFromUserGroupInfo(userGroupInfo);
                            groupInfoModel.setSearchKey(SearchIndexUtils.buildSearchKeywords(groupInfoModel.getGroupName()));
                            // Only models whose isInGroup() is false are collected, but every
                            // entry still counts toward the page-size check below.
                            if (!groupInfoModel.isInGroup()){
                                modelList.add(groupInfoModel);
                            }
                        }

                        // A page shorter than 150 ends the loop. For example, pages of 150, 150
                        // and 37 make three requests, while a page of exactly 150 always triggers
                        // one more request.
                        if (groups.size() < 150) {
                            hasNextPage = false;
                        }
                    } else {
                        // An empty page sends the cursor back to 0 and ends the loop.
                        presenter.lastUpdateTime = 0;
                        hasNextPage = false;
                    }

                    long endTime = System.currentTimeMillis();
                    MyLog.debugWithTag(presenter.tag, "  time cost " + (endTime - startTime));
                } else {
                    // A null response or a non-zero return code stops paging and resets the
                    // cursor, but the groups collected so far are still emitted below.
                    hasNextPage = false;
                    presenter.lastUpdateTime = 0;
                    MyLog.debugWithTag(presenter.tag, " getGroupListFromServer error: resp == null || resp.getRetCode() == 0" + resp);
                }
            }

            subscriber.onNext(modelList);
        } catch (Throwable e) {
            subscriber.onError(e);
            // The early return keeps onCompleted from following onError.
            return;
        }

        subscriber.onCompleted();
    }
}
