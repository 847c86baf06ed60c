/*
 * A process-wide singleton caches the data of one group at a time: its detail, a sorted member
 * list with a matching map, a QR-code result and a boolean flag, each with its own validity state.
 * Callers select the group with setGroupId. Each loading method then answers from its cache when
 * that cache is valid (for the QR-code result, when it is non-null), or starts an RxJava load that
 * subscribes on the io scheduler and reports on the main thread. getAllGroupMembers first requests
 * the group detail when that is not valid. Paged member results are merged into memory, stored
 * locally and announced through EventBus, and clearGroup cancels every tracked load and resets all
 * state.
 */
package com.evteria.live.communication.group;

import android.os.Looper;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.thread.ThreadManager;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.BuddyCache;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.GroupServerDataStore;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.communication.group.data.model.QRCodeModel;
import com.evteria.live.communication.group.data2.GroupDataHolder;
import com.xiaomi.channel.proto.MiliaoGroup.GetGroupMemInfoListResp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupMemBaseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络获取和处理群相关数据（QRCodeModel、GroupMemberModel、GroupInfoModel)
 */

public class CurrentGroupInfoManager {
    public static final String TAG = "CurrentGroupInfoManager";
    //当前管理的群id
    long mGroupId;
    //管理群当前的二维码
    QRCodeModel mGroupInfo;

    /**
     * Validity of the member cache. It is set from the outcome of a paged load in
     * fetchMembersFromServer and cleared by invalidateMemberCache, refreshGroupInfo and
     * clearGroup.
     */
    boolean mValidGroupMember;
    /**
     * Validity of mGroupDetail. refreshGroupInfo clears it only when no detail load is running,
     * and clearGroup clears it unconditionally.
     */
    boolean mValidGroupDetail;
    /**
     * Validity of mFlag, the cached answer of queryValidFlag.
     */
    boolean mValidFlag;

    /**
     * Kept sorted by MemberPriorityComparator, and mergeMembers keeps it holding the same objects
     * as mGroupMemberMap. It is changed on the io thread inside fetchMembersFromServer and handed
     * by reference to main-thread callbacks.
     */
    List<GroupMemberModel> mGroupMemberList = new Vector<>();
    ConcurrentHashMap<Long, GroupMemberModel> mGroupMemberMap = new ConcurrentHashMap<>();

    /**
     * setGroupId replaces this and clearGroup sets it to null, so getGroupDetail returns null
     * between clearGroup and the next setGroupId.
     */
    GroupInfoModel mGroupDetail = new GroupInfoModel();
    boolean mFlag = true;

    /**
     * Page size for member requests. A page shorter than this ends the paged load.
     */
    static final int GROUP_MEMBER_QUERY_COUNT = 50;

    private CurrentGroupInfoManager() {
    }

    public void invalidateMemberCache() {
        mValidGroupMember = false;
    }

    public BuddyCache.BuddyCacheEntry getGroupMemberInfo(long userId, long groupId) {
        // For another group, or for a member not in the map, the buddy cache entry is returned
        // unchanged.
        if (groupId != mGroupId) {
            return BuddyCache.getInstance().getOrFetch(userId);
        }
        GroupMemberModel member = mGroupMemberMap.get(userId);
        if (member == null) {
            return BuddyCache.getInstance().getOrFetch(userId);
        } else {
            // 尝试从buddycache里取更新的头像timestamp
            BuddyCache.BuddyCacheEntry entry = BuddyCache.getInstance().getOrFetch(userId);
            if (entry.avatarTimestamp > member.getAvatarTs()) {
                member.setAvatarTs(entry.avatarTimestamp);
            }
            // 强制从buddycache里更新姓名
            if (entry.source == 8 && !entry.getNickname().equals(member.getAccountNick())) {
                member.setAccountNick(entry.getNickname());
            }
            // A new entry is built from the member after the merge, so the member's display name
            // and avatar timestamp are what the caller sees.
            BuddyCache.BuddyCacheEntry cacheEntry = new BuddyCache.BuddyCacheEntry(member.getMemberId(), member.getDisplayName(),
                    member.getAvatarTs());
            cacheEntry.source = 10;
            return cacheEntry;
        }
    }

    public GroupMemberModel getMember(long groupId, long memberId) {
        // Members are cached only for the current group, so any other id yields null.
        if (groupId != mGroupId) {
            return null;
        }
        return mGroupMemberMap.get(memberId);
    }

    public static final CurrentGroupInfoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and
     * class initialization runs that creation once.
     */
    private static class InstanceHolder {
        private static final CurrentGroupInfoManager INSTANCE = new CurrentGroupInfoManager();
    }

    /**
     * 设置当前处理的群id,如果groupId不相同,先清理原来的群
     */
    public void setGroupId(long groupId) {
        // Setting the same id keeps every cache.
        if (groupId == mGroupId) {
            return;
        }
        //清理该群的相关内容，群切换了
        clearGroup(mGroupId);
        mGroupId = groupId;
        // clearGroup left mGroupDetail null, and mergeMembers and fetchMembersFromServer write
        // into it. A new detail carrying the id must therefore exist before any load runs.
        mGroupDetail = new GroupInfoModel();
        mGroupDetail.setGroupId(mGroupId);
    }

    public long getGroupId() {
        return mGroupId;
    }

    public void clearGroup(long groudId) {
        // Only the current group can be cleared. For example, clearGroup(5) after a switch to
        // group 7 only logs.
        if (mGroupId != groudId) {
            MyLog.infoWithTag(TAG, "destroy but groupid not same,cancel");
            return;
        }
        // Unsubscribing each tracked load first stops its main-thread callbacks from running
        // against the reset state.
        for (Subscription s : mSubscriptions) {
            if (s != null) {
                s.unsubscribe();
            }
        }

        mGetGroupMemberCallbackList.clear();
        mGetGroupInfoCallbackList.clear();
        mSubscriptions.clear();

        mGroupMemberMap.clear();
        mGroupMemberList.clear();

        mGroupInfo = null;
        mGroupDetail = null;
        mFlag = true;

        mGroupId = 0L;

        // Dropping every validity field makes the next query reload from the server.
        mValidGroupMember = false;
        mValidGroupDetail = false;
        mValidFlag = false;
        mValidGroupMemberList = false;
        mGroupHasChanged = false;

    }

    public interface GroupMemberCallback {
        void onMembers(List<GroupMemberModel> members);

        void onMembersChanged(List<GroupMemberModel> membes);
    }

    public interface GroupDetailCallback {
        public void onGroupDetail(GroupInfoModel groupDetail);
    }

    /**
     * Plain ArrayLists of waiting callbacks. The query methods add to them, and clearGroup empties
     * them.
     */
    List<GroupMemberCallback> mGetGroupMemberCallbackList = new ArrayList<>();
    List<GroupDetailCallback> mGetGroupInfoCallbackList = new ArrayList<>();


    /**
     * Every load started here is added to this queue so that clearGroup can cancel it.
     */
    ConcurrentLinkedQueue<Subscription> mSubscriptions = new ConcurrentLinkedQueue<>();

    public void getGroupInfo(final GroupInfoCallback callback) {
        if (mGroupInfo != null) {
            callback.onGroupInfo(mGroupInfo);
            return;
        }
        // A one-element array lets the error and completion actions, which are built inside the
        // same expression, reach the subscription that subscribe returns.
        final Subscription[] subscriptions = new Subscription[1];
        subscriptions[0] = Observable.create(new GroupInfoSubscribe(this))
                .subscribeOn(Schedulers.io())      // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())  // 指定 Subscriber 的回调发生在主线程
                .subscribe(
                        new ResultCallbackAction(this, callback),
                        new ErrorUnsubscribeAction2(this, subscriptions),

                        new CompletionUnsubscribeAction2(this, subscriptions));

        mSubscriptions.add(subscriptions[0]);
    }

    //刷新群信息
    public void refreshGroupInfo(long groupId) {
        MyLog.infoWithTag(TAG, "makeGroupInfoChange");
        if (mGroupId != groupId) {
            return;
        }
        // The detail and member caches are invalidated only when no load of that kind is running.
        // The flag is always invalidated.
        if (mGetGroupInfoSuscription == null || mGetGroupInfoSuscription.isUnsubscribed()) {
            mValidGroupDetail = false;
        }
        if (mGetMembersSuscription == null || mGetMembersSuscription.isUnsubscribed()) {
            mValidGroupMember = false;
        }
        mValidFlag = false;
        //主线程修改
        if (Looper.myLooper() == Looper.getMainLooper()) {
            requestGroupDetail(null);
        } else {
            // requestGroupDetail always runs on the main thread, either directly or through a
            // GroupRefreshTask posted there. Its null callback means no caller waits, and the load
            // only refreshes the cache.
            ThreadManager.postMain(new GroupRefreshTask(this));
        }
    }

    /**
     * Applies a batch of member changes. Status 0 adds or replaces the member, and any other
     * status removes it from both the map and the list. On replacement the old object leaves the
     * list before the new one is added, so each member id stays in the list once. For the current
     * user, a non-zero role and the status are copied into mGroupDetail.
     */
    void mergeMembers(List<GroupMemberModel> updateList) {
        for (GroupMemberModel model : updateList) {
            if (model.getStatus() == 0) {
                //更新自己的权限
                if (model.getMemberId() == UserAccountManager.getInstance().getUid()) {
                    if (model.getMemberRole() != 0) {
                        mGroupDetail.setMyPrivilege(model.getMemberRole());
                    }
                    if (model.getStatus() >= 0) {
                        mGroupDetail.setMyStatusInGroup(model.getStatus());
                    }
                }
                GroupMemberModel oldModel = mGroupMemberMap.get(model.getMemberId());
                if (oldModel == null) {
                    mGroupMemberMap.put(model.getMemberId(), model);
                    mGroupMemberList.add(model);
                } else {
                    mGroupMemberMap.put(model.getMemberId(), model);
                    if (mGroupMemberList.contains(oldModel)) {
                        mGroupMemberList.remove(oldModel);
                    }
                    mGroupMemberList.add(model);
                }
            } else {
                // 已不是群成员
                if (mGroupMemberMap.containsKey(model.getMemberId())) {
                    GroupMemberModel oldModel = mGroupMemberMap.remove(model.getMemberId());
                    if (oldModel != null && mGroupMemberList.contains(oldModel)) {
                        mGroupMemberList.remove(oldModel);
                    }
                }
            }
        }
        // The sort runs once per batch. A page of 50 members therefore resorts the list once, not
        // 50 times.
        Collections.sort(mGroupMemberList, new MemberPriorityComparator(this));
    }


    // 异步获取群成员信息
    public void getAllGroupMembers(final GroupMemberCallback callback) {
        MyLog.infoWithTag(TAG, "getAllGroupMember valid = " + mValidGroupMember);
        // A valid cache answers synchronously with the live list.
        if (mValidGroupMember) {
            if (callback != null) {
                callback.onMembers(mGroupMemberList);
            }
            return;
        }
        // The callback is queued even while a load is already running, so a caller that arrives
        // mid-load still waits for that load.
        if (callback != null) {
            mGetGroupMemberCallbackList.add(callback);
            MyLog.infoWithTag(TAG, "getAllGroupMember waitGetGroupMemberCallbackList.size=" + mGetGroupMemberCallbackList.size());
        }
        // Members load only after the detail is valid. The detail is requested with a
        // ForwardingCallback, and this call returns without starting a member load.
        if (!mValidGroupDetail) {
            // wait until group detail is loaded
            requestGroupDetail(new ForwardingCallback(this, callback));
            return;
        }

        // At most one member load runs through mGetMembersSuscription, and later callers only
        // queue their callback.
        if (mGetMembersSuscription != null && !mGetMembersSuscription.isUnsubscribed()) {
            MyLog.infoWithTag(TAG, "getAllGroupMember one query is running now,cancel this");
            return;
        }

        mGetMembersSuscription = Observable.create(new LoadGroupMembersSubscribe(this))
                .subscribeOn(Schedulers.io())      // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())  // 指定 Subscriber 的回调发生在主线程
                .subscribe(
                        new EventDispatcher(this),
                        new ClearOnErrorAction(this),

                        new ClearGroupCacheAction(this)
                );
        mSubscriptions.add(mGetMembersSuscription);
    }

    /**
     * 获取群成员列表
     */
    Subscription mRefreshMembersSubscription;
    private boolean mValidGroupMemberList;

    /**
     * Unlike getAllGroupMembers, this cancels and restarts a running refresh instead of joining
     * it. The callback is not queued, so only this call's callback hears the result.
     * mValidGroupMemberList supplies the cached answer, and clearGroup resets it.
     */
    public void refreshAllGroupMembers(final GroupMemberCallback callback) {
        if (mValidGroupMemberList) {
            if (callback != null) {
                callback.onMembers(mGroupMemberList);
            }
            return;
        }

        if (mRefreshMembersSubscription != null && !mRefreshMembersSubscription.isUnsubscribed()) {
            mRefreshMembersSubscription.unsubscribe();
        }
        // Each page arrives through onNext on the main thread. Errors are only logged.
        mRefreshMembersSubscription = Observable.create(subscriber -> { fetchMembersFromServer(subscriber);})
                .subscribeOn(Schedulers.io())      // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())  // 指定 Subscriber 的回调发生在主线程
                .subscribe(
                        memberPageResult -> { notifyMemberResult(callback, (MemberPageResult) memberPageResult); },

                        throwable -> { logThrowable(throwable); });
        mSubscriptions.add(mRefreshMembersSubscription);
    }

    /**
     * Runs on the io thread. It restarts the member timestamp at 0 and requests pages of
     * GROUP_MEMBER_QUERY_COUNT, passing each response's last update time as the timestamp of the
     * next request. For example, 120 members arrive as pages of 50, 50 and 20, and the short third
     * page ends the loop. An early return on cancel or unsubscribe skips the validity update, the
     * events and onCompleted.
     */
    private void fetchMembersFromServer(Subscriber subscriber) {
        mGroupDetail.setGroupMembersTs(0L);

        boolean moreFlag = true;
        boolean result = true;
        boolean updated = false;

        while (moreFlag) {
            // The loop that sees the cancel request consumes it, so one cancelMemberLoad stops one
            // load.
            if (mIsCancelingAllMemberLoading) {
                mIsCancelingAllMemberLoading = false;
                return;
            }
            if (subscriber.isUnsubscribed()) {
                return;
            }

            GetGroupMemInfoListResp response = GroupServerDataStore.getGroupMembersSync(mGroupId, mGroupDetail.getGroupMembersTs(), GROUP_MEMBER_QUERY_COUNT, true);
            // Checked again after the blocking request, so a result that arrives after unsubscribe
            // is dropped before it changes any cache.
            if (subscriber.isUnsubscribed()) {
                return;
            }
            if (response != null && response.getRetCode() == 0) {
                List<GroupMemberModel> modelInServer = new ArrayList<>();
                // A response older than the current timestamp adds no members. Its page is then
                // empty, so the size check below also ends the loop.
                if (response.getLastUpdateTime() >= mGroupDetail.getGroupMembersTs()) {
                    List<GroupMemBaseInfo> list = response.getMemberInfoListList();
                    if (list != null) {
                        for (GroupMemBaseInfo item : list) {
                            GroupMemberModel model = new GroupMemberModel();
                            model.setGroupId(mGroupId);
                            model.updateFromBaseInfo(item);
                            model.setMemberNick(item.getMemberNick());
                            model.setEnabledChatTime(item.getEnabledChatTime());
                            if (model.getMemberId() == UserAccountManager.getInstance().getUid()) {
                                if (model.getAvatarTs() < UserInfoManager2.getInstance().getAnchorLevel()) {
                                    model.setAvatarTs(UserInfoManager2.getInstance().getAnchorLevel());
                                }
                                if (!TextUtils.isEmpty(UserInfoManager2.getInstance().getAvatarUrl())) {
                                    model.setAccountNick(UserInfoManager2.getInstance().getAvatarUrl());
                                }
                            }
                            modelInServer.add(model);
                        }
                    }
                    MyLog.infoWithTag(TAG, "getAllGroupMember modelInServer.size=" + modelInServer.size());
                    // The members are merged into memory first. They are then saved together with
                    // the detail, which carries the new timestamp.
                    mergeMembers(modelInServer);
                    GroupLocalDataStore.insertOrUpdateGroupMember(mGroupId, modelInServer);
                    mGroupDetail.setGroupMembersTs(response.getLastUpdateTime());

                    //群信息里面记录中群成员的timestamp
                    GroupLocalDataStore.insertOrUpdateGroupInfo(Collections.singletonList(mGroupDetail));
                    updated = true;
                }
                moreFlag = modelInServer.size() >= GROUP_MEMBER_QUERY_COUNT;
                // Each successful page emits the shared live list, not a copy. hasMore is false
                // only on the last page.
                subscriber.onNext(new MemberPageResult(moreFlag, mGroupMemberList));
            } else {
                // A failed or non-zero response stops paging and marks the member list as
                // untrusted.
                moreFlag = false;
                result = false;
            }
        }
        // 出现错误的话mGroupMemberList不可信。
        mValidGroupMember = result;
        mValidGroupMemberList = result;
        // Events are posted on the io thread, and only when at least one page was merged.
        if (updated) {
            EventBus.getDefault().post(new GroupDataHolder.GroupMemberPage(mGroupId, mGroupMemberList, mGroupDetail.getGroupMembersTs(), mGroupHasChanged));
            noticeGroupInfoChange();
            //更新Group成员变更
            EventBus.getDefault().post(new CurrentGroupInfoManager.MemberChangeEvent(mGroupId));
        }

        subscriber.onCompleted();
    }

    /**
     * One emission of the paged load: whether more pages follow, and the manager's member list.
     */
    static class MemberPageResult {
        boolean hasMore;
        List<GroupMemberModel> members;

        public MemberPageResult(boolean hasMore, List<GroupMemberModel> members) {
            this.hasMore = hasMore;
            this.members = members;
        }
    }

    private void notifyMemberResult(GroupMemberCallback callback, MemberPageResult memberPageResult) {
        // A failed request emits no result, so after an error this callback does not run.
        if (!memberPageResult.hasMore && callback != null) {
            callback.onMembers(mGroupMemberList); // 只在最后一次callback
        }
    }

    private static void logThrowable(Throwable throwable) {
        MyLog.warnWithTag(TAG, throwable.getMessage());
    }

    private boolean mIsCancelingAllMemberLoading = false;

    /**
     * Only sets a flag that fetchMembersFromServer checks before each page. A page request already
     * in flight still completes and is merged.
     */
    public void cancelMemberLoad() {
        mIsCancelingAllMemberLoading = true;
    }

    public GroupInfoModel getGroupDetail() {
        return mGroupDetail;
    }

    Subscription mGetMembersSuscription;

    /**
     * Follows the same pattern as getAllGroupMembers. A valid cache answers synchronously;
     * otherwise the callback queues and at most one detail load runs through
     * mGetGroupInfoSuscription. A null callback only triggers the load.
     */
    public void requestGroupDetail(final GroupDetailCallback callback) {
        MyLog.infoWithTag(TAG, "get group detail valid = " + mValidGroupDetail);
        if (mValidGroupDetail) {
            if (callback != null) {
                callback.onGroupDetail(mGroupDetail);
            }
            return;
        }
        if (callback != null) {
            mGetGroupInfoCallbackList.add(callback);
            MyLog.infoWithTag(TAG, "get group detail  waitGetGroupInfoCallbackList.size=" + mGetGroupInfoCallbackList.size());
        }

        if (mGetGroupInfoSuscription != null && !mGetGroupInfoSuscription.isUnsubscribed()) {
            MyLog.infoWithTag(TAG, "get group detail one query is running now,cancel this");
            return;
        }

        mGetGroupInfoSuscription = Observable.create(new LoadGroupDetailSubscribe(this))
                .subscribeOn(Schedulers.io())      // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())  // 指定 Subscriber 的回调发生在主线程
                .subscribe(
                        new NotifyListenersAction(this),
                        new ErrorCleanupAction(this),

                        new CompletionCleanupAction(this)
                );

        mSubscriptions.add(mGetGroupInfoSuscription);
    }

    Subscription mGetGroupInfoSuscription;
    /**
     * Passed along in GroupDataHolder.GroupMemberPage and reset by clearGroup.
     */
    boolean mGroupHasChanged;

    public interface ValidCallback {
        public void onResult(boolean flag);
    }

    // 获取flag
    public void queryValidFlag(final ValidCallback callback) {
        if (mValidFlag) {
            if (callback != null) {
                callback.onResult(mFlag);
            }
            return;
        }
        // Unlike the detail and member loads, there is no running-load check here. Each call made
        // while the flag is invalid starts its own load.
        final Subscription[] subscriptions = new Subscription[1];
        subscriptions[0] = Observable.create(new LoadGroupFlagSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new BooleanResultAction(this, callback),
                        new ErrorUnsubscribeAction(this, subscriptions),

                        new CompletionUnsubscribeAction(this, subscriptions));

        mSubscriptions.add(subscriptions[0]);
    }


    final void noticeGroupInfoChange() {
        MyLog.infoWithTag(TAG, "noticeGroupInfoChange mValidGroupMember=" + mValidGroupMember
                + " mValidGroupDetail=" + mValidGroupDetail);
        // The valid event needs both caches. A member load that finishes while the detail is
        // invalid posts nothing.
        if (mValidGroupMember && mValidGroupDetail) {
            EventBus.getDefault().post(new GroupValidEvent(mGroupId));
        }
    }

    public static class GroupValidEvent {
        public long groupId;

        public GroupValidEvent(long groupId) {
            this.groupId = groupId;
        }
    }

    public static class MemberChangeEvent {
        public long groupId;

        public MemberChangeEvent(long groudId) {
            this.groupId = groudId;
        }
    }

    public interface GroupInfoCallback {
        public void onGroupInfo(QRCodeModel info);
    }
}
