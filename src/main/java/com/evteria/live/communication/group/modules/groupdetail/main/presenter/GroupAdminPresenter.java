/*
 * Runs the admin screen's operations: loading members for two selection modes, changing admin
 * status, setting chat bans, and changing how the group can be joined or found. Loads go through
 * CurrentGroupInfoManager with a callback that reads this presenter's view field. Each server
 * request runs on the io scheduler, delivers on the Android main thread, and is bound to this
 * presenter's DESTROY event. Admin and ban results go to the view: onAdminOperated on true,
 * onSendFail on false or on error. The join and find settings report through toasts.
 */
package com.evteria.live.communication.group.modules.groupdetail.main.presenter;

import com.base.callback.ResultCallback;
import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.GroupManageServerDataStore;
import com.evteria.live.communication.group.modules.groupdetail.main.callback.AdminCallbacks;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 群管理员及禁言操作的presenter
 */
public class GroupAdminPresenter extends BasePresenter2 {
    /**
     * Package-visible so that the member callbacks in this package can deliver results to it.
     * Every use checks it for null first.
     */
    AdminCallbacks.AdminListener view;

    public GroupAdminPresenter(AdminCallbacks.AdminListener view) {
        this.view = view;
    }


    /**
     * Uses AllMembersCallback, which preselects members with role value 3.
     */
    public void loadAllMembers() {
        CurrentGroupInfoManager.getInstance().getAllGroupMembers(new AllMembersCallback(this));
    }

    /**
     * Uses EnableTimeMembersCallback, which preselects members who cannot chat yet and rank below
     * the current user.
     */
    public void loadEnableTimeMembers() {
        CurrentGroupInfoManager.getInstance().getAllGroupMembers(new EnableTimeMembersCallback(this));
    }

    /**
     * Acts on the member cache of the shared CurrentGroupInfoManager instance, not on this
     * presenter's own server requests.
     */
    public void cancelRequest() {
        CurrentGroupInfoManager.getInstance().invalidateMemberCache();
    }

    public void removeMembers(final long groupId, long selfUid, final List<Long> uids, final int type) {
        // type is passed unchanged to the server call and to the view callbacks, so the view can
        // tell which operation finished.
        GroupManageServerDataStore.promoteOrDismissAdmin(groupId, selfUid, uids, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(aBoolean -> onRemoveMembersResult(type, uids, aBoolean), e -> onRemoveMembersError(type, e));
    }

    private void onRemoveMembersResult(int type, List uids, Boolean b1) {
        if (view != null) {
            // A false result is handled like an error: the view gets onSendFail with the same
            // type.
            if (b1) {
                view.onAdminOperated(type, uids);
            } else {
                view.onSendFail(type);
            }
        }
    }

    private void onRemoveMembersError(int type, Throwable e) {
        if (view != null) {
            view.onSendFail(type);
        }
    }

    public void setMemberRoles(final long groupId, long selfUid, List<Long> uids, final int type, int time) {
        // time is passed straight to setForbidList together with the selected uids and type. The
        // result handling matches removeMembers.
        GroupManageServerDataStore.setForbidList(groupId, selfUid, uids, type, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(b1 -> onSetRoleResult(type, uids, b1), e -> onSetRoleError(type, e));

    }

    private void onSetRoleResult(int type, List uids, Boolean b1) {
        if (view != null) {
            if (b1) {
                view.onAdminOperated(type, uids);
            } else {
                view.onSendFail(type);
            }
        }
    }

    private void onSetRoleError(int type, Throwable e) {
        if (view != null) {
            view.onSendFail(type);
        }
    }

    /**
     * 设置邀请权限
     */
    public void setJoinWay(final long groupId, int uid, int inviteType, boolean isCameraColive) {
        // The result is reported only through a global toast and a group info refresh. The view
        // field is not used.
        GroupManageServerDataStore.setJoinWay(groupId, uid, inviteType, isCameraColive)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(b -> onSetJoinWayResult(groupId, b), GroupAdminPresenter::onSetJoinWayError);
    }

    private static void onSetJoinWayResult(long groupId, Boolean b) {
        ToastHelper2.showResId(b ? R.string.set_succ : R.string.set_fail);
        // On success, the group info is refreshed through CurrentGroupInfoManager. On failure,
        // only the fail toast is shown.
        if (b) {
            //刷新群信息部分数据
            CurrentGroupInfoManager.getInstance().refreshGroupInfo(groupId);
        }
    }

    private static void onSetJoinWayError(Throwable e) {
        ToastHelper2.showResId(R.string.set_fail);
        MyLog.verboseWithTagAndThrowable("GroupAdminPresenter", "setJoinWay error from observable", e);
    }

    /**
     * 设置群被查找的方式
     */
    public void setFindWay(final long groupId, int uid, final ResultCallback commonCallback, boolean isCameraColive) {
        // Unlike setJoinWay, the caller's ResultCallback is told of success, with a null argument.
        // False results and errors never reach it.
        GroupManageServerDataStore.setFindWay(groupId, uid, isCameraColive)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(b -> onSetFindWayResult(groupId, commonCallback, b), GroupAdminPresenter::onSetFindWayError);
    }

    private static void onSetFindWayResult(long groupId, ResultCallback commonCallback, Boolean b) {
        ToastHelper2.showResId(b ? R.string.set_succ : R.string.set_fail);
        if (b) {
            //刷新群信息部分数据
            CurrentGroupInfoManager.getInstance().refreshGroupInfo(groupId);
            // The callback is optional. With null, only the toast and the refresh happen.
            if (commonCallback != null) {
                commonCallback.onObtain(null);
            }
        }
    }

    private static void onSetFindWayError(Throwable e) {
        ToastHelper2.showResId(R.string.set_fail);
        MyLog.verboseWithTagAndThrowable("GroupAdminPresenter", "setFindWay error from observable", e);
    }

}
