/*
 * Loads one batch of the user's groups from the server on the subscribing thread, turns each entry
 * into a GroupInfoModel with a search key, stores the batch locally and emits it. With refresh
 * set, the request starts from a per-user timestamp kept in preferences; otherwise it starts from
 * 0. After a zero return code, the response's last update time is saved under that same key, so
 * the next refresh continues from there. A null response or a non-zero code still emits an empty
 * list, while a thrown exception goes only to onError.
 */
package com.evteria.live.communication.group.modules.grouplist.presenter;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.Prefs;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.GroupServerDataStore;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.image.SearchIndexUtils;
import com.xiaomi.channel.proto.MiliaoGroup.GetMemberGroupListResp;
import com.xiaomi.channel.proto.MiliaoGroup.UserGroupInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class GroupListLoader implements Observable.OnSubscribe<List<GroupInfoModel>> {
    final boolean refresh;
    final long userId;
    final int limit;
    final GroupListPresenter presenter;

    GroupListLoader(GroupListPresenter presenter, boolean refresh, long userId, int limit) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.userId = userId;
        this.limit = limit;
    }

    @Override
    public void call(Subscriber<? super List<GroupInfoModel>> subscriber) {
        fetchFromServer(subscriber);
    }

    public void fetchFromServer(Subscriber<? super List<GroupInfoModel>> subscriber) {
        try {
            long ts = 0;

            // The key is the fixed prefix with the user id appended. If nothing is stored yet, the
            // timestamp is 0.
            if (refresh) {
                ts = Prefs.getLong3(GlobalData.getApplication(), "pref_key_group_list_last_update_time" + userId, 0L);
            }

            MyLog.info(presenter.tag, " getGroupListFromServer userId:" + userId + " ts : " + ts + " limit " + limit);
            // This is a blocking call, so it holds up whichever thread runs the subscription; the
            // presenter puts that on the IO scheduler.
            GetMemberGroupListResp resp = GroupServerDataStore.getMemberGroupListSync(userId, ts, limit);
            List<GroupInfoModel> modelList = new ArrayList();
            if (resp != null) {
                if (resp.getRetCode() == 0) {
                    List<UserGroupInfo> groups = resp.getGroupInfoListList();
                    MyLog.debugWithTag(presenter.tag, " getGroupListFromServer result:" + groups.size());
                    if (groups != null) {
                        Iterator<UserGroupInfo> iterator = groups.iterator();

                        while (iterator.hasNext()) {
                            UserGroupInfo userGroupInfo = iterator.next();
                            GroupInfoModel groupInfoModel = new GroupInfoModel();
                            groupInfoModel.updateFromUserGroupInfo(userGroupInfo);
                            groupInfoModel.setSearchKey(SearchIndexUtils.buildSearchKeywords(groupInfoModel.getGroupName()));
                            modelList.add(groupInfoModel);
                        }

                        // The local store and the saved timestamp are written only after a zero
                        // return code. An empty group list still saves the new timestamp.
                        GroupLocalDataStore.insertOrUpdateGroupInfo(modelList);
                        Prefs.putLong3(GlobalData.getApplication(), "pref_key_group_list_last_update_time" + userId, resp.getLastUpdateTime().longValue());

                    }
                } else {
                    MyLog.debugWithTag(presenter.tag, " getGroupListFromServer retcode:" + resp.getRetCode());
                }
            }

            // Null responses and non-zero codes reach here with an empty list, so subscribers see
            // them the same way as having no groups.
            subscriber.onNext(modelList);
        } catch (Throwable e) {
            subscriber.onError(e);
            return;
        }

        subscriber.onCompleted();
    }

}
