/*
 * Backs the group member page. It loads members with their roles as ranks, transfers the group to
 * another member, and dismisses the group. Each request runs on the io scheduler, reports on the
 * main thread and is bound to the DESTROY event. Every view callback first checks the view field
 * for null. Toasts for dismissal are shown even when no view is attached.
 */
package com.evteria.live.communication.group.modules.groupdetail.main.presenter;

import com.base.lifecycle.BasePresenter2;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.GroupManageServerDataStore;
import com.evteria.live.communication.group.modules.groupdetail.main.callback.MemberCallbacks;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 群成员管理页操作的presenter
 */
public class GroupMemberPresenter extends BasePresenter2 {
    /**
     * Read directly by SingleMembersCallback, which passes the loaded list to it.
     */
    MemberCallbacks.MemberListener view;

    public GroupMemberPresenter(MemberCallbacks.MemberListener view) {
        this.view = view;
    }

    public void loadMembers() {
        CurrentGroupInfoManager.getInstance().getAllGroupMembers(new SingleMembersCallback(this));
    }

    /**
     * 群主转让社区
     */
    public void removeMembers(long groupId, long uid, long selfUid) {
        GroupManageServerDataStore.transferGroup(groupId, uid, selfUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(this::onRemoveResult, this::onRemoveError);
    }

    /**
     * A true result calls showLoading and a false one calls hideLoading. Errors also end with
     * hideLoading.
     */
    private void onRemoveResult(Boolean b) {
        if (view != null) {
            if (b) {
                view.showLoading();
            } else {
                view.hideLoading();
            }
        }
    }

    private void onRemoveError(Throwable throwable) {
        if (view != null) {
            view.hideLoading();
        }
    }

    /**
     * 解散群
     */
    public void disbandGroup(long groupId, long uid) {
        GroupManageServerDataStore.dismissGroup(groupId, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(b -> onDisbandResult(groupId, b), this::onDisbandError);
    }

    /**
     * The success toast is shown only when the result is true.
     */
    private void onDisbandResult(long groupId, Boolean b) {
        if (b) {
            ToastHelper2.showResId(R.string.destroy_succ);
        }
        if (view != null) {
            if (b) {
                // On success, the cached chat thread for this group with target type 2 is looked
                // up and posted as a thread update before the view gets onLoadError. A false
                // result calls onLoadComplete instead.
                ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItem(groupId, 2);
                ChatMessageAndThreadProcessor.getInstance().postThreadUpdate(chatThreadItem);
                view.onLoadError();
            } else {
                view.onLoadComplete();
            }
        }
    }

    private void onDisbandError(Throwable e) {
        // Errors always show the generic failure toast, while a false result shows no toast.
        ToastHelper2.showResId(R.string.operate_failed);
        if (view != null) {
            view.onLoadComplete();
        }
    }
}
