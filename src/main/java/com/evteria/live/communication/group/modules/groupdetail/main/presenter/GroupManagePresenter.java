/*
 * Presenter for the group member management screen. It holds its view only through a
 * WeakReference. It loads members through MemberListCallback, transfers the group with
 * ManageResultAction and ManageErrorAction handling the outcome, and removes members through
 * KickMembersOnSubscribe with JoinResultAction and JoinErrorAction. Server work runs on the io
 * scheduler and results arrive on the main thread. Each request is bound to the DESTROY event of
 * the view's activity, which requires the view to be a BaseActivity.
 */
package com.evteria.live.communication.group.modules.groupdetail.main.presenter;

import com.base.activity.BaseActivity;
import com.base.lifecycle.Lifecycle;
import com.trello.rxlifecycle.ActivityEvent;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.base.GroupMemberView;
import com.evteria.live.communication.group.data.GroupManageServerDataStore;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupManagePresenter implements Lifecycle {

    /**
     * Package-visible so that the helper actions and callbacks can reach the view. Each of them
     * checks both the reference and its target for null.
     */
    WeakReference<GroupMemberView> viewRef;

    private GroupInfoModel groupInfo;

    public GroupManagePresenter(GroupMemberView view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void setGroupInfo(GroupInfoModel groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void loadGroupMembers() {
        CurrentGroupInfoManager.getInstance().getAllGroupMembers(new MemberListCallback(this));
    }


    public void removeMember(long groupId, long uid, long selfUid) {
        // Returns without a request when the view is gone, because the lifecycle binding below
        // casts the view to an activity.
        if (null == viewRef || null == viewRef.get()) {
            return;
        }
        GroupManageServerDataStore.transferGroup(groupId, uid, selfUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) viewRef.get()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ManageResultAction(this), new ManageErrorAction(this));
    }


    public void updateMembers(final long groupId, final List<Long> memberList, final long selfUid, final int type) {
        // The OnSubscribe makes the server call and does the local cleanup synchronously when
        // subscribed. subscribeOn moves that work onto the io scheduler.
        Observable.create(new KickMembersOnSubscribe(this, groupId, memberList, selfUid, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) viewRef.get()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new JoinResultAction(this, type), new JoinErrorAction(this));
    }


    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        // Clearing the reference makes every later callback see a null view and skip its UI work.
        if (null != viewRef) {
            viewRef.clear();
        }
        groupInfo = null;
    }
}
