/*
 * Supplies the member list that the group-icon pipeline turns into an icon, or ends the stream
 * early. Without storage write permission it errors and, while retryCount is below 5, schedules
 * IconRetryFirst after 5 seconds to restart the task with retryCount + 1. If the stored icon path
 * is an http URL it refreshes that path through the builder and completes without emitting.
 * Otherwise it loads the members and emits them, or errors and schedules IconRetrySecond when the
 * list is empty and retryCount is below 3.
 */
package com.evteria.live.communication.group.modules.icon;

import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.app.GlobalData;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.image.TextHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

/**
 * A observable emits group member list; retries later if storage permission or members are missing
 */
class IconCreator implements Observable.OnSubscribe<List<GroupMemberModel>> {

    final GroupIconCreator builder;
    /**
     * Attempt counter; each retry starts a new task with this value plus one, so the caps of 5 and
     * 3 end the chain.
     */
    final int retryCount;
    final long groupId;
    final String tag;

    IconCreator(GroupIconCreator builder, int retryCount, long groupId, String tag) {
        this.builder = builder;
        this.retryCount = retryCount;
        this.groupId = groupId;
        this.tag = tag;
    }

    @Override
    public void call(Subscriber<? super List<GroupMemberModel>> subscriber) {
        createIcon(subscriber);
    }

    public void createIcon(Subscriber<? super List<GroupMemberModel>> subscriber) {
        if (!PermissionUtils.checkWriteStorage(GlobalData.getApplication())) {
            // no sdcard write permission, should retry later
            if (retryCount < 5) {
                // The timer fires once after 5 seconds and its error handler only logs. The
                // current stream still errors at once, so the retry is a new task rather than a
                // resubscription; a task at 4 schedules one at 5, which schedules none.
                Observable.timer(5, TimeUnit.SECONDS)
                        .subscribe(new IconRetryFirst(this),
                                IconCreator::logError);
            }
            subscriber.onError(new Exception("no sdcard permission , deley, 5s check again"));
            return;
        }

        // if group icon exists,no need create again
        GroupInfoModel groupInfoModel = GroupLocalDataStore.queryGroupInfoByGroupId(groupId);
        // A local path does not short-circuit here; only an http URL is taken as final and handed
        // to the builder.
        if (groupInfoModel != null && groupInfoModel.getGroupIcon() != null) {
            String groupIconPath = groupInfoModel.getGroupIcon();
            if (TextHelper.isHttpUrl(groupIconPath)) {
                builder.updateGroupIconPath(groupId, groupIconPath);
                // Completes with no onNext, so the later steps receive no member list.
                subscriber.onCompleted();
                return;
            }
        }

        // get group member list
        List<GroupMemberModel> memberList = GroupDataManager.getMemberList(groupId, 50);

        MyLog.infoWithTag(tag, "begin createGroupIconAsync groupId=" + groupId + " memberList.size:" + memberList.size());

        // An empty list is an error rather than an empty emission, so no icon is built from zero
        // members.
        if (!memberList.isEmpty()) {
            // success, got member list to create
            subscriber.onNext(memberList);
            subscriber.onCompleted();
        } else {
            // Member lists get fewer retries than the permission check: a task at retryCount 2
            // schedules one at 3, which schedules none.
            if (retryCount < 3) {
                // no member list got, should retry to get
                Observable.timer(5, TimeUnit.SECONDS).subscribe(new IconRetrySecond(this));
            }
            subscriber.onError(new Exception("no member to create icon"));
        }
    }

    /**
     * Error handler for the permission retry timer; it only logs.
     */
    private static void logError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("GroupIconCreator", "createGroupIconAsync error from observable", throwable);
    }
}
